package com.aldevan.app.utils;

import android.annotation.SuppressLint;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class MainUtils {
	/**
	 * SimpleDateFormat is not thread-safe; these shared instances should only be used from one
	 * thread at a time.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	public static SimpleDateFormat create_date_format = new SimpleDateFormat("yyyy/MM/dd");
	public static SimpleDateFormat create_time_format = new SimpleDateFormat("HH:mm:ss");
	/**
	 * The key is the date plus a random 00 to 99, so keys on the same day can collide; for example,
	 * "20240105" plus 7 gives "2024010507". It must stay within an int: registerActivity parses it.
	 */
	public static String getPrimaryKeyByDate(){
		Random r = new Random();
		double d = r.nextDouble();
		return sdf.format(new Date())+String.format(Locale.US, "%02d", (int)(d*100));
	}
	
    public static String getStringFromTextView(TextView text){
		// Treats either placeholder hint text as no input, returning "".
		if(text.getText().toString().trim().equalsIgnoreCase("请输入昵称") || text.getText().toString().trim().equalsIgnoreCase("please enter a nickname")){
			return "";
		}else{
			return text.getText().toString().trim();
		}
		
	}

}
