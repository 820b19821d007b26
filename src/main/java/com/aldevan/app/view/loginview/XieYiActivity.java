/*
 * Shows the user-agreement image, choosing the Chinese artwork when the locale's country is cn and
 * the English one otherwise. The xy_back button closes the screen.
 */
package com.aldevan.app.view.loginview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.aldevan.app.MyApplication;
import com.aldevan.app.R;
import com.aldevan.app.baseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户协议
 *
 */
@ContentView(R.layout.xieyi_view)
public class XieYiActivity extends baseActivity {
	@ViewInject(R.id.xieyi_image)
	private ImageView xieyi_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection fills xieyi_image and binds the click handler, so it must run before the
		// locale check touches the view.
		ViewUtils.inject(this);
		MyApplication.getApp().addActivity(this);
		// The comparison ignores case: country CN selects xy, while US selects xy_en.
		if (getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("cn")) {
			xieyi_image.setImageResource(R.drawable.xy);
		} else {
			xieyi_image.setImageResource(R.drawable.xy_en);
		}
	}
	
	@OnClick({ R.id.xy_back })
	private void OnClick(View v) {
		switch (v.getId()) {
		case R.id.xy_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
