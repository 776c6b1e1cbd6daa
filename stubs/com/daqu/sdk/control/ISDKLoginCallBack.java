// Stand-in for the payment SDK's login callback type (the billing service is not rebuilt).
package com.daqu.sdk.control;

public interface ISDKLoginCallBack {
}
