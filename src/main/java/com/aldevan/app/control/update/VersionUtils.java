/*
 * Reads this package's own PackageInfo from the package manager. A failed lookup yields 0 for the
 * code and an empty string for the name.
 */
package com.aldevan.app.control.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装版本: the installed versionCode and versionName.
 */
public class VersionUtils {

	public static int getversionCode(Context context) {
		try {
			// Flags 0 asks for no extra sections; versionCode and versionName are filled
			// regardless.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
