/*
 * Builds the CRM addresses from the crm.server property, which is read again on every call, so
 * setting or clearing it changes later URLs at once.
 */
package com.brarovan;

/**
 * CRM 服务器的地址
 * 
 * The address is the setting crm.server (a system property); without it the CRM server on this
 * machine, port 8080.
 */
public class Url {

	private static String server() {
		return System.getProperty("crm.server", "http://localhost:8080");
	}

	/**
	 * 首页
	 */
	public static String INDEX_URL() {
		return server() + "/";
	}

	/**
	 * 登录事件, the URL-encoded JSON of the event is appended to it
	 */
	public static String getLOGIN() {
		return server() + "/login?json=";
	}
}
