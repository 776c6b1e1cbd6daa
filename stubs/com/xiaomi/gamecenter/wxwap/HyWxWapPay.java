// Stand-in for the WeChat pay SDK (the billing service is not rebuilt). It logs each call and
// answers unpaid (onError) unless a test's own call to setPaid has set it paid.
package com.xiaomi.gamecenter.wxwap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.wxwap.purchase.FeePurchase;

public class HyWxWapPay {
	private static final String TAG = "WxPay";
	private static HyWxWapPay instance;
	private static boolean paid;

	public static void init(Context context, String appId, String appKey) {
		instance = new HyWxWapPay();
		Log.i(TAG, "init " + context.getPackageName() + " [" + appId + "] [" + appKey + "]");
	}

	public static HyWxWapPay getInstance() {
		return instance;
	}

	/** For tests only. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void pay(Activity activity, FeePurchase purchase, PayResultCallback callback) {
		Log.i(TAG, "pay order " + purchase.getCpOrderId() + " fee " + purchase.getFeeValue());
		if (paid) {
			callback.onSuccess(purchase.getCpOrderId());
		} else {
			callback.onError(-1, "unpaid");
		}
	}
}
