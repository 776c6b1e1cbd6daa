// Stand-in for the payment SDK's result callback (the billing service is not rebuilt).
package com.daqu.sdk.control;

public interface ISDKResultCallBack {
	void doSuccess(String payKey);

	void doFail(String payKey, String msg);

	void doConfigSuccess();

	void doCancel(String payKey);
}
