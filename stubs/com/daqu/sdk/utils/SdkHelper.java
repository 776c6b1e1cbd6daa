// Stand-in for the payment SDK's helper (the billing service is not rebuilt): the SIM operator.
package com.daqu.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SdkHelper {
	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or another. */
	public static int getNetOperator(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		switch (operator == null ? "" : operator) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return 1;
		case "46001": case "46006": case "46009":
			return 2;
		case "46003": case "46005": case "46011":
			return 3;
		default:
			return 0;
		}
	}
}
