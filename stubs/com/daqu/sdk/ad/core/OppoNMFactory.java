// Stand-in for the ad SDK (the ad service is not rebuilt): it logs each call with its arguments.
package com.daqu.sdk.ad.core;

import android.content.Context;
import android.util.Log;

public class OppoNMFactory {
	private static final String TAG = "AdSdk";

	public static void debug(boolean debug) {
		Log.i(TAG, "debug " + debug);
	}

	public static void init(Context context, int appId, int channelId) {
		Log.i(TAG, "init " + appId + " " + channelId);
	}

	public static void bannerAd(Context context, int id, Object container, Object listener) {
		Log.i(TAG, "bannerAd " + id);
	}

	public static void interstitialAd(Context context, int id, Object container, Object listener) {
		Log.i(TAG, "interstitialAd " + id);
	}
}
