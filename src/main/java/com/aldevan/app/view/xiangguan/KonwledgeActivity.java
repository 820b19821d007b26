/*
 * Menu of eight measurement topics. Each button opens EveryTypeActivity with a lower-case "from"
 * key, which that screen matches case-insensitively to choose its picture and title. The layout
 * comes from the xUtils @ContentView annotation, which ViewUtils.inject applies together with the
 * click bindings.
 */
package com.aldevan.app.view.xiangguan;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView (R.layout.xiangguan_view)
public class KonwledgeActivity extends baseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection also supplies the layout, since onCreate never calls setContentView; the
		// activity is then registered in the application's list.
		ViewUtils.inject(this);
		MyApplication.getApp().addActivity(this);
	}
	@OnClick({R.id.xiangguan_back,R.id.WEIGHT,R.id.FAT,R.id.BMI,R.id.MUSCLE,R.id.WATER,R.id.BONE,R.id.NZZZ,R.id.DX})
	private void OnClick(View v){
		Intent i;
		switch(v.getId()){
		case R.id.xiangguan_back:
			finish();
			break;
		case R.id.WEIGHT:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "weight");
			startActivity(i);
			break;
		case R.id.FAT:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "fat");
			startActivity(i);
			break;
		case R.id.BMI:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "bmi");
			startActivity(i);
			break;
		case R.id.MUSCLE:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "muscle");
			startActivity(i);
			break;
		case R.id.WATER:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "water");
			startActivity(i);
			break;
		case R.id.BONE:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "bone");
			startActivity(i);
			break;
		case R.id.NZZZ:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			i.putExtra("from", "nzzz");
			startActivity(i);
			break;
		case R.id.DX:
			i = new Intent(KonwledgeActivity.this,EveryTypeActivity.class);
			// DX sends "daixie", a key that does not follow from its id.
			i.putExtra("from", "daixie");
			startActivity(i);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the superclass teardown runs.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	
}
