/*
 * Holds public, non-final static strings that any class can read or overwrite. Five of the six
 * service names share one value; only SKIPTOYDBQ differs.
 */
package com.brarovan.util;

/**
 * 用于MAM的URL
 * 
 */
public class MAMUrl {

	// 回到MAM
	public static String RETURNTOMAM = "com.returntoappstore.CpicAppstoreService";
	// 跳转到理赔云
	public static String SKIPTOLLF = "com.returntoappstore.CpicAppstoreService";
	// 跳转到集合式
	public static String SKIPTOJHS = "com.returntoappstore.CpicAppstoreService";
	// 跳转到理记工猫
	public static String SKIPTOLJGM = "com.returntoappstore.CpicAppstoreService";
	// 跳转到业代留痕
	public static String SKIPTOYDLP = "com.returntoappstore.CpicAppstoreService";
	// 跳转到业代保全
	public static String SKIPTOYDBQ = "com.turntochild.bxgj.turnToChildAppService";	
	
	/**
	 * The session token, random value and user id all start empty until some code assigns them.
	 */
	public static String sessionToken = "";
	
	public static String sessionRamdom = "";

	public static String useid = "";

}
