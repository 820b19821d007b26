/*
 * Marks one of eight measurement buttons as selected by setting the title, the unit label and all
 * eight icons. Each case passes a highlighted drawable (the name ending in 2) only to the view
 * matching btnNum, so 1 selects the first view, 2 the second, and so on up to 8. The other seven
 * views are reset to their plain drawables. Callers get the helper through newinstance and pass in
 * the views to update.
 */
package com.aldevan.app.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevan.app.R;

@SuppressLint("NewApi")
public class MenuUtils {

	private static MenuUtils instance = null;
	private Context context;

	public MenuUtils(Context context) {
		this.context = context;
	}

	/**
	 * Creates the shared helper on the first call and keeps that first context; the arguments of
	 * later calls are ignored.
	 */
	public static MenuUtils newinstance(Context context) {
		if (instance == null)
			instance = new MenuUtils(context);
		return instance;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setMenuType(int btnNum, TextView weightType, TextView weightText, ImageView one, ImageView two,
			ImageView three, ImageView four, ImageView five, ImageView six,ImageView seven,ImageView eight) {

		// A btnNum outside 1 to 8 matches no case, so every view keeps what it was showing.
		switch (btnNum) {
		case 1:
			// Every case writes all ten views, so the result does not depend on the previous
			// selection.
			weightText.setText(R.string.weigtht);
			weightType.setText("");
			one.setImageResource(R.drawable.weight2);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water);
			break;
		// Fat and water (case 6) show the "%" unit; weight, BMI, muscle, bone and the case 8 view
		// show no unit.
		case 2:
			weightType.setText("%");
			weightText.setText(R.string.fat);
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat2);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water);
			break;
		case 3:
			weightType.setText("");
			// The BMI title is a literal rather than a string resource, so it is not translated.
			weightText.setText("BMI");
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi2);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water);
			break;
		case 4:
			weightText.setText(R.string.muscle);
			weightType.setText("");
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou2);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water);
			break;
						
		// The cases differ only in title, unit and which single icon uses its highlighted
		// drawable. Adding a button means adding that icon to every case.
		case 5:
			weightText.setText(R.string.bone);
			weightType.setText("");
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge2);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water);
			break;
		case 6:
			weightType.setText("%");
			weightText.setText(R.string.water);
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water2);
			break;
		// Case 7 is the only case with the "kcal" unit.
		case 7:
			weightType.setText("kcal");
			weightText.setText(R.string.JC);
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie2);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang);
			six.setImageResource(R.drawable.water);
			break;
		// The last case highlights the eighth view and leaves the unit empty.
		case 8:
			weightText.setText(R.string.NZ);
			weightType.setText("");
			one.setImageResource(R.drawable.weight);
			three.setImageResource(R.drawable.bmi);
			five.setImageResource(R.drawable.guge);
			seven.setImageResource(R.drawable.daixie);
			two.setImageResource(R.drawable.fat);
			four.setImageResource(R.drawable.jirou);
			eight.setImageResource(R.drawable.neizang2);
			six.setImageResource(R.drawable.water);
			break;			

		}
	}
}
