// Stand-in for the payment SDK's plug-in result callback (the billing service is not rebuilt).
package com.daqu.sdk.control.sdk;

public interface SDKIFaceCallBack {
	void doSuccess(int sdkId, String payKey);

	void doFail(int sdkId, String payKey, String msg);
}
