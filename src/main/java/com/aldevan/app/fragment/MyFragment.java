package com.aldevan.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Arguments arrive through a constructor instead of a Bundle, so an instance the system recreates
 * would not get them. This is why the lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class MyFragment extends Fragment {
	private int imgId;
	private Context context;

	public MyFragment(Context context, int imgId) {
		this.imgId = imgId;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view with the context passed in, not the inflater's.
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(imgId);
		return img;
	}
}
