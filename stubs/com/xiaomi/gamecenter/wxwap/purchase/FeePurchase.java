// Stand-in for the WeChat pay SDK's purchase: an order id and its fee.
package com.xiaomi.gamecenter.wxwap.purchase;

public class FeePurchase {
	private String cpOrderId;
	private String feeValue;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setFeeValue(String feeValue) {
		this.feeValue = feeValue;
	}

	public String getFeeValue() {
		return feeValue;
	}
}
