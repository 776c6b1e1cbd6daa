/*
 * Defines integer codes for where an event happened and which action occurred, plus one callback,
 * notifyEvent, that takes one code of each with an app id and message.
 */
package com.obsator.weoi.urra;

public interface ISmartListener {
	public static int EVENT_LOC_RC = 1;
	public static int EVENT_LOC_POINTWALL = 2;
	public static int EVENT_LOC_ICON = 3;
	public static int EVENT_LOC_NM = 4;
	public static int EVENT_LOC_STRIP = 5;
	public static int EVENT_LOC_SSP = 6;
	public static int EVENT_LOC_SR = 7;
	public static int EVENT_LOC_UNINSTALL = 8;
	public static int EVENT_LOC_FTB = 10;
	public static int EVENT_LOC_FXB = 11;
	public static int EVENT_LOC_SPOT = 12;
	public static int EVENT_LOC_SSR = 13;
	public static int EVENT_LOC_LAUNCH = 14;
	public static int EVENT_LOC_BROWSER = 15;


	/**
	 * Action codes group by tens per stage; values 11 to 14 also appear as location codes, so read
	 * each only in its own argument.
	 */
	public static int EVENT_ACTION_SHOW_AD = 11;
	public static int EVENT_ACTION_CLICK_AD = 12;
	public static int EVENT_ACTION_CLOSE_AD = 13;
	public static int EVENT_ACTION_SHOW_FAIL = 14;

	/**
	 * From here each stage ends in 1 for success and 2 for failure.
	 */
	public static int EVENT_ACTION_DL_SUCC = 21;
	public static int EVENT_ACTION_DL_FAIL = 22;
	
	public static int EVENT_ACTION_INSTALL_SUCC = 31;
	public static int EVENT_ACTION_INSTALL_FAIL = 32;
	
	public static int EVENT_ACTION_LOAD_SUCC = 41;
	public static int EVENT_ACTION_LOAD_FAIL = 42;
	
	public static int EVENT_ACTION_REQUEST_SUCC = 51;
	public static int EVENT_ACTION_REQUEST_FAIL = 52;
	
	public void notifyEvent(int loc, String appId, int event, String msg);
}
