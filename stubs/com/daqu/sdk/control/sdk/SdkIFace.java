// Stand-in for the payment SDK's plug-in interface: what SDKControl calls on a plug-in.
package com.daqu.sdk.control.sdk;

import android.content.Context;

import com.daqu.sdk.control.data.ConsumeCodeEntity;
import com.daqu.sdk.control.data.SdkEntity;

public interface SdkIFace {
	void init(Context context, SdkEntity sdkEntity, SDKIFaceCallBack billCallBack);

	void doBilling(ConsumeCodeEntity consumeCodeEntity);
}
