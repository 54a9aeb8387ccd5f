/*
 * Holds app-wide mutable static settings: a dialog theme value, the speech language tag, a prop
 * code, and flags for start sound, end sound and volume display. The two setters turn a small
 * index into a language tag or prop code and store the index too, so each code and its index
 * getter stay in step.
 */
package com.cydafen.config;

public class Config {
	public static int DIALOG_THEME = 16777217;
	public static String CURRENT_LANGUAGE = "cmn-Hans-CN";
	public static int CURRENT_PROP = 20000;
	private static int CURRENT_PROP_INDEX = 0;
	public static String getCurrentLanguage() {
		return CURRENT_LANGUAGE;
	}

	public static int getCurrentLanguageIndex() {
		return CURRENT_LANGUAGE_INDEX;
	}

	private static int CURRENT_LANGUAGE_INDEX = 0;
	
	public static boolean PLAY_START_SOUND = true;
	public static  boolean PLAY_END_SOUND = true;
	public static  boolean SHOW_VOL = true;
	/**
	 * Indices 0 to 2 each pick a tag; any other value, for example 7, sets the Mandarin tag and
	 * stores index 0, so the stored index is always one of 0, 1 or 2.
	 */
	public static void setCurrentLanguageIndex(int index){
		switch(index){
			case 0:
				CURRENT_LANGUAGE ="cmn-Hans-CN";//普通话
				break;
			case 1:
				CURRENT_LANGUAGE ="yue-Hans-CN";//粤语
				break;
			case 2:
				CURRENT_LANGUAGE ="en-GB";//英语
				break;
			default: 
				CURRENT_LANGUAGE ="cmn-Hans-CN";//普通话
				index = 0;
			break;
		}
		CURRENT_LANGUAGE_INDEX = index;
	}
	
	public static int getCurrentPropIndex() {
		return CURRENT_PROP_INDEX;
	}
	/**
	 * Indices 0 to 6 each map to one code; anything else, such as -1, sets CURRENT_PROP to 20000
	 * and stores index 0.
	 */
	public static void setCurrentPropIndex(int index) {
		switch(index){
			case 0:
				CURRENT_PROP = 20000;//常见标点
				break;
			case 1:
				CURRENT_PROP = 10005;//轻拍
				break;
			case 2:
				CURRENT_PROP = 1;//英文标点
				break;
			case 3:
				CURRENT_PROP = 10001;//网址域名输入
				break;
			case 4:
				CURRENT_PROP = 10002;//电话号码输入
				break;
			case 5:
				CURRENT_PROP = 10003;//编号输入
				break;
			case 6:
				CURRENT_PROP = 10004;//验证码输入
				break;
			default: 
				CURRENT_PROP = 20000;//常见标点
				index = 0;
			break;
		}
		CURRENT_PROP_INDEX = index;
	}
}
