/*
 * Keeps app settings and user profile values as strings in one private preferences file. Callers
 * normally reach it through getInstance, which builds one shared object on first use. Each value
 * has a getter that returns a fixed default while its key has never been written. Each value also
 * has a setter that opens a new editor, puts that one value and commits it, so no setter writes
 * several keys together.
 */
package com.aldevan.app.shareference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "AldeVan" private preferences file; every value is stored as a String and every setter
 * commits synchronously, so a write is on disk before the setter returns.
 */
public class MyShareference {
	/**
	 * These key strings are what is stored on disk. Changing any of them leaves values saved under
	 * the old string unread, and the getter then returns its default.
	 */
	private static final String ISFIRST = "isfirst";
	private static final String UPDATE = "update";
	private static final String ISFIRSTREGISTER = "isfirstregister";
	private static final String BLUEADRESS = "blueadress";
	private static final String AGE = "age";
	private static final String HEIGHT = "height";
	private static final String SEX = "sex";
	private static final String ZH = "zh";
	private static final String USERIMG = "userimg";
	private static final String USEROTHER = "userother";
	/**
	 * The stored key is "userpss", not "usericon"; keep it so that icon values already saved stay
	 * readable.
	 */
	private static final String USERICON = "userpss";
	private static final String USERNAME = "username";
	private static final String USERID = "userid";
	/**
	 * Every setter reassigns this, so it only holds the editor of the latest write.
	 */
	private SharedPreferences.Editor mSPeditor;
	private SharedPreferences mSPpreferences;
	private Context context;
	/**
	 * The shared object set by getInstance; it is null until the first call.
	 */
	private static MyShareference mMyShareference = null;

	public MyShareference(Context context) {
		mSPpreferences = context.getSharedPreferences("AldeVan", Context.MODE_PRIVATE);
		this.context = context;
	}

	/**
	 * Only the first call's context is used; later calls return the cached object and ignore their
	 * argument. The constructor stays public, so other code can build more objects, and they all
	 * read the same file.
	 */
	public static MyShareference getInstance(Context context) {
		if (mMyShareference == null) {
			mMyShareference = new MyShareference(context);
		}
		return mMyShareference;
	}

	public String getUpdate() {
		// Returns "noCheck" until setUpdate stores a value.
		return mSPpreferences.getString(UPDATE, "noCheck");

	}

	public void setUpdate(String Update) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(UPDATE, Update);
		mSPeditor.commit();
	}
	

	/**
	 * 获取语言
	 * 
	 */
	public String getIfCHN() {
		// Reads the ISFIRST key and returns "CHN" when nothing is stored.
		return mSPpreferences.getString(ISFIRST, "CHN");

	}

	/**
	 * 设置语言
	 * 
	 */
	public void setIfCHN(String isfirst) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(ISFIRST, isfirst);
		mSPeditor.commit();
	}

	/**
	 * 获取注册的状态
	 * 
	 */
	public String getIfFirstRegister() {
		// Returns the string "true", not a boolean, until setIfFirstRegister stores another value.
		return mSPpreferences.getString(ISFIRSTREGISTER, "true");

	}

	/**
	 * 注册的状态
	 * 
	 */
	public void setIfFirstRegister(String isfirstRegister) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(ISFIRSTREGISTER, isfirstRegister);
		mSPeditor.commit();
	}

	/**
	 * 蓝牙地址
	 * 
	 */
	public String getBLUEADRESS() {
		// Returns an empty string, not null, when no address is stored; the other user getters
		// that default to "" behave the same way.
		return mSPpreferences.getString(BLUEADRESS, "");
	}

	public void setBLUEADRESS(String blueadress) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(BLUEADRESS, blueadress);
		mSPeditor.commit();
	}

	/**
	 * 用户头像地址
	 * 
	 */
	public String getUSERIMG() {
		return mSPpreferences.getString(USERIMG, "");
	}

	public void setUSERIMG(String userimg) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(USERIMG, userimg);
		mSPeditor.commit();
	}

	/**
	 * 用户Id
	 * 
	 */
	public String getUSERID() {
		return mSPpreferences.getString(USERID, "");
	}

	public void setUSERID(String userid) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(USERID, userid);
		mSPeditor.commit();
	}

	/**
	 * 用户名
	 * 
	 */
	public String getUSERNAME() {
		return mSPpreferences.getString(USERNAME, "");
	}

	public void setUSERNAME(String username) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(USERNAME, username);
		mSPeditor.commit();
	}

	/**
	 * 用户头像编号
	 * 
	 */
	public String getUSERICON() {
		return mSPpreferences.getString(USERICON, "");
	}

	public void setUSERICON(String usericon) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(USERICON, usericon);
		mSPeditor.commit();
	}

	public String getUSEROTHER() {
		return mSPpreferences.getString(USEROTHER, "");
	}

	public void setUSEROTHER(String userother) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(USEROTHER, userother);
		mSPeditor.commit();
	}

	/**
	 * 用户的性别
	 * 
	 */
	public String getSEX() {
		// Defaults to the string "true" rather than an empty string, unlike the other profile
		// fields.
		return mSPpreferences.getString(SEX, "true");
	}

	public void setSEX(String sex) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(SEX, sex);
		mSPeditor.commit();
	}

	/**
	 * 用户的年龄
	 * 
	 */
	public String getAGE() {
		// Age comes back as stored text, so callers must parse it and handle the empty default.
		return mSPpreferences.getString(AGE, "");
	}

	public void setAGE(String age) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(AGE, age);
		mSPeditor.commit();
	}

	/**
	 * 用户的身高
	 * 
	 */
	public String getHEIGHT() {
		return mSPpreferences.getString(HEIGHT, "");
	}

	public void setHEIGHT(String height) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(HEIGHT, height);
		mSPeditor.commit();
	}

	/**
	 * 单位中文还是英文
	 * 
	 */
	public String getZH() {
		// Returns "zh" when setZH has never been called.
		return mSPpreferences.getString(ZH, "zh");
	}

	public void setZH(String zh) {
		mSPeditor = mSPpreferences.edit();
		mSPeditor.putString(ZH, zh);
		mSPeditor.commit();
	}

}
