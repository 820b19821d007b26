package com.aldevan.app.model;

/**
 * 服务器返回的版本信息; JsonUtils fills each field from the JSON key of the same name.
 */
public class versionBean {
	private String versionNumber;
	private String versionName;
	private String versionPath;
	private String versionDate;

	/**
	 * There are no setters; JsonUtils fills the fields and is handed only this class's name.
	 */
	public versionBean() {
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionPath() {
		return versionPath;
	}

	public String getVersionDate() {
		return versionDate;
	}
}
