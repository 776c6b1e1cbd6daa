// Stand-in for the payment SDK's consume code: a pay key and its fee.
package com.daqu.sdk.control.data;

public class ConsumeCodeEntity {
	private final String key;
	private final int feeNum;

	public ConsumeCodeEntity(String key, int feeNum) {
		this.key = key;
		this.feeNum = feeNum;
	}

	public String getKey() {
		return key;
	}

	public int getFeeNum() {
		return feeNum;
	}
}
