/*
 * Holds a user's profile: an int id and eight strings for phone, icon, picture, name, sex, age and
 * heights. Age and both heights are kept as text, so callers parse them when they need numbers.
 * The getters and setters only read and write the fields.
 */
package com.aldevan.app.model;

import java.io.Serializable;

public class userBean implements Serializable{
	private int UserId; 
	private String UserPhone;
	private String UserIcon;
	private String UserPic;
	private String UserName;
	private String UserSex;
	private String UserAge;
	/**
	 * Height is kept both in centimetres and in inches as separate strings, with no conversion
	 * between them.
	 */
	private String UserHeightCm;
	private String UserHeightIn;

	/**
	 * Leaves UserId at 0 and every string field null, so callers that read a string field straight
	 * after this constructor get null.
	 */
	public userBean() {
		super();
 
	}

	/**
	 * Eight string parameters follow the id in field order; the compiler cannot catch swapped
	 * strings, such as userIcon and userPic.
	 */
	public userBean(int userId, String userPhone, String userIcon, String userPic,
			String userName, String userSex, String userAge,
			String userHeightCm, String userHeightIn) {
		super();
		UserId = userId;
		UserPhone = userPhone;
		UserIcon = userIcon;
		UserPic = userPic;
		UserName = userName;
		UserSex = userSex;
		UserAge = userAge;
		UserHeightCm = userHeightCm;
		UserHeightIn = userHeightIn;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String userIcon) {
		UserIcon = userIcon;
	}

	public String getUserPic() {
		return UserPic;
	}

	public void setUserPic(String userPic) {
		UserPic = userPic;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserSex() {
		return UserSex;
	}

	public void setUserSex(String userSex) {
		UserSex = userSex;
	}

	public String getUserAge() {
		return UserAge;
	}

	public void setUserAge(String userAge) {
		UserAge = userAge;
	}

	public String getUserHeightCm() {
		return UserHeightCm;
	}

	public void setUserHeightCm(String userHeightCm) {
		UserHeightCm = userHeightCm;
	}

	public String getUserHeightIn() {
		return UserHeightIn;
	}

	public void setUserHeightIn(String userHeightIn) {
		UserHeightIn = userHeightIn;
	}

}
