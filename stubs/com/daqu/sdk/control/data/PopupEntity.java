// Stand-in for the payment SDK's popup entry: a close-button type and its data.
package com.daqu.sdk.control.data;

public class PopupEntity {
	private final int closeButtonType;
	private final String data;

	public PopupEntity(int closeButtonType, String data) {
		this.closeButtonType = closeButtonType;
		this.data = data;
	}

	public int getCloseButtonType() {
		return closeButtonType;
	}

	public String getData() {
		return data;
	}
}
