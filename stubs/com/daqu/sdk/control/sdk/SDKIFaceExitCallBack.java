// Stand-in for the payment SDK's exit callback type (the billing service is not rebuilt).
package com.daqu.sdk.control.sdk;

public interface SDKIFaceExitCallBack {
}
