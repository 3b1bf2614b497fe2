/*
 * A mutable bean for an install package's version (number, name and location), all strings, with
 * plain getters and setters and no checks.
 */
package com.brarovan.util;

/**
 * 安装包版本
 */
public class LogVersionPo {

	/**
	 * Held as text, so a string comparison orders "10" before "6".
	 */
	private String version_number;
	private String versionName;
	/**
	 * The tests see a local .apk path here, not a web address.
	 */
	private String version_nei_url;

	public String getVersion_number() {
		return version_number;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersion_nei_url() {
		return version_nei_url;
	}

	public void setVersion_nei_url(String version_nei_url) {
		this.version_nei_url = version_nei_url;
	}
}
