/*
 * Shows a picture and a title for one body-measurement topic chosen by the "from" intent extra.
 * The locale's country picks between two image sets: "cn" in any case uses the plain drawables,
 * and every other country uses the ones ending in _e. The title string is the same resource in
 * both sets. An unrecognized key leaves the layout's own image and text in place. Back, whether
 * from the header button or the hardware key, closes the screen.
 */
package com.aldevan.app.view.xiangguan;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EveryTypeActivity extends baseActivity{
	@ViewInject (R.id.guid_webview) private ImageView guid_image;
	@ViewInject(R.id.xiangguan_text) private TextView xiangguan_text;
	private String from = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_web);
		ViewUtils.inject(this);
		// Callers must supply this extra. When it is missing, from is null and the first
		// equalsIgnoreCase below throws a NullPointerException.
		from = getIntent().getStringExtra("from");
		// Only the country is checked, not the language; a zh-TW locale gives "TW" and therefore
		// takes the _e images.
		if(getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("cn"))
		{
			if(from.equalsIgnoreCase("weight"))
			{
				guid_image.setImageResource(R.drawable.tz);
				xiangguan_text.setText(R.string.weigtht);
			}
			else if(from.equalsIgnoreCase("fat"))
			{
				guid_image.setImageResource(R.drawable.zf);
				xiangguan_text.setText(R.string.fat);
			}
			else if(from.equalsIgnoreCase("bmi"))
			{
				guid_image.setImageResource(R.drawable.bm);
				xiangguan_text.setText(R.string.BMI);
			}
			else if(from.equalsIgnoreCase("muscle"))
			{
				guid_image.setImageResource(R.drawable.jr);
				xiangguan_text.setText(R.string.muscle);
			}
			else if(from.equalsIgnoreCase("water"))
			{
				guid_image.setImageResource(R.drawable.sfl);
				xiangguan_text.setText(R.string.water);
			}
			else if(from.equalsIgnoreCase("bone"))
			{
				guid_image.setImageResource(R.drawable.ggl);
				xiangguan_text.setText(R.string.bone);
			}
			else if(from.equalsIgnoreCase("nzzz"))
			{
				guid_image.setImageResource(R.drawable.neizangzhif);
				xiangguan_text.setText(R.string.NZ);
			}
			else if(from.equalsIgnoreCase("daixie"))
			{
				guid_image.setImageResource(R.drawable.jc);
				xiangguan_text.setText(R.string.JC);
			}
		}
		else
		{
			// Same keys and same title strings as the branch above; only the drawable differs.
			if(from.equalsIgnoreCase("weight"))
			{
				guid_image.setImageResource(R.drawable.tz_e);
				xiangguan_text.setText(R.string.weigtht);
			}
			else if(from.equalsIgnoreCase("fat"))
			{
				guid_image.setImageResource(R.drawable.zf_e);
				xiangguan_text.setText(R.string.fat);
			}
			else if(from.equalsIgnoreCase("bmi"))
			{
				guid_image.setImageResource(R.drawable.bm_e);
				xiangguan_text.setText(R.string.BMI);
			}
			else if(from.equalsIgnoreCase("muscle"))
			{
				guid_image.setImageResource(R.drawable.jr_e);
				xiangguan_text.setText(R.string.muscle);
			}
			else if(from.equalsIgnoreCase("water"))
			{
				guid_image.setImageResource(R.drawable.sfl_e);
				xiangguan_text.setText(R.string.water);
			}
			else if(from.equalsIgnoreCase("bone"))
			{
				guid_image.setImageResource(R.drawable.ggl_e);
				xiangguan_text.setText(R.string.bone);
			}
			else if(from.equalsIgnoreCase("nzzz"))
			{
				guid_image.setImageResource(R.drawable.neizangzhif_e);
				xiangguan_text.setText(R.string.NZ);
			}
			else if(from.equalsIgnoreCase("daixie"))
			{
				guid_image.setImageResource(R.drawable.jc_e);
				xiangguan_text.setText(R.string.JC);
			}
		}
	}
	@OnClick(R.id.xiangguan_back)
	private void OnClick(View v){
		switch(v.getId()){
		case R.id.xiangguan_back:
			finish();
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
	public void onDestroy() {
		super.onDestroy();
	}
}
