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
 * The image id is kept in the arguments Bundle, so an instance the system recreates through the
 * empty constructor still gets it. The lint check on the second constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class MyFragment extends Fragment {

	public MyFragment() {
	}

	public MyFragment(Context context, int imgId) {
		Bundle args = new Bundle();
		args.putInt("imgId", imgId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view with the inflater's context, not a stored one.
		ImageView img = new ImageView(inflater.getContext());
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageResource(getArguments().getInt("imgId"));
		return img;
	}
}
