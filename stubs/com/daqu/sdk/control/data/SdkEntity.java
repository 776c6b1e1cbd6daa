// Stand-in for the payment SDK's plug-in settings type (the billing service is not rebuilt).
package com.daqu.sdk.control.data;

public class SdkEntity {
}
