// Stand-in for the WeChat pay SDK's result callback (the billing service is not rebuilt).
package com.xiaomi.gamecenter.wxwap;

public interface PayResultCallback {
	void onError(int code, String msg);

	void onSuccess(String cpOrderId);
}
