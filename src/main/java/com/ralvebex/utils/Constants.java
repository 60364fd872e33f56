package com.ralvebex.utils;

/**
 * Names the single preferences file and the keys under which the app stores its password, security
 * question and answer, remote PIN, last SMS sender, anti-theft switch, previous SIM serial and
 * five emergency contacts.
 */
public class Constants {
	
	public static final String APP_PREF = "AmtiTheft Pref";
	public static  String PREF_KEY_SET_PASWD = "setUp";
	public static  String PREF_KEY_PASWD = "passwd";
	public static  String PREF_KEY_QUES = "ques";
	public static  String PREF_KEY_ANS = "ans";
	public static boolean isOpen = false;
	
	public static String PREF_KEY_PIN="pin";
	public static String PREF_KEY_ORIGIN_NUMBER="origin";
	public static String PREF_KEY_ANTI_THEFT="anti-theft";
	public static String PREF_KEY_PREV_SERIAL = "prev";
	
	public static String PREF_KEY_FIRST = "first";
	public static String PREF_KEY_SECOND = "second";
	public static String PREF_KEY_THIRD = "third";
	public static String PREF_KEY_FOURTH = "fourth";
	public static String PREF_KEY_FIFTH = "fifth";
	public static String PREF_KEY_TOGGLE = "toggle";


	
}
