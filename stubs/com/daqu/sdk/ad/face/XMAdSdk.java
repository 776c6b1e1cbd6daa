// Stand-in for the ad SDK's banner control (the ad service is not rebuilt): it logs each call.
package com.daqu.sdk.ad.face;

import android.util.Log;

public class XMAdSdk {
	public static void HideBanner() {
		Log.i("AdSdk", "HideBanner");
	}
}
