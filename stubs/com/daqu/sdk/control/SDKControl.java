// Stand-in for the payment SDK's controller (the billing service is not rebuilt). It reads the
// config that ships in assets/sdk_config.properties, registers the plug-ins that it names and
// hands each payment to the plug-in of the SDK id asked for.
package com.daqu.sdk.control;

import android.content.Context;

import com.daqu.sdk.control.data.ConsumeCodeEntity;
import com.daqu.sdk.control.data.PopupEntity;
import com.daqu.sdk.control.data.SdkEntity;
import com.daqu.sdk.control.sdk.SDKIFaceCallBack;
import com.daqu.sdk.control.sdk.SdkIFace;
import com.daqu.sdk.utils.SdkHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKControl {
	private static final String CONFIG = "sdk_config.properties";
	/** SMS SDK id of each operator that SdkHelper.getNetOperator answers. */
	private static final int[] SMS_SDK = {0, 3, 5, 4};

	private static Context context;
	private static ISDKResultCallBack resultCallBack;
	private static Properties config = new Properties();
	private static int defaultSdkId;
	private static final Map<Integer, SdkIFace> plugins = new HashMap<>();
	private static final Map<Integer, PopupEntity> popups = new HashMap<>();

	public static void initSDK(Context activity, final ISDKResultCallBack callBack) {
		context = activity;
		resultCallBack = callBack;
		config = new Properties();
		try (InputStream in = activity.getAssets().open(CONFIG)) {
			config.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + CONFIG, e);
		}
		defaultSdkId = Integer.parseInt(config.getProperty("default.sdk"));
		SDKIFaceCallBack billCallBack = new SDKIFaceCallBack() {
			public void doSuccess(int sdkId, String payKey) {
				callBack.doSuccess(payKey);
			}

			public void doFail(int sdkId, String payKey, String msg) {
				callBack.doFail(payKey, msg);
			}
		};
		plugins.clear();
		popups.clear();
		for (String name : config.stringPropertyNames()) {
			String value = config.getProperty(name);
			if (name.startsWith("sdk.")) {
				try {
					SdkIFace plugin = (SdkIFace) Class.forName(value).getDeclaredConstructor().newInstance();
					plugin.init(activity, new SdkEntity(), billCallBack);
					plugins.put(Integer.parseInt(name.substring(4)), plugin);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot create " + value, e);
				}
			} else if (name.startsWith("popup.")) {
				String[] entry = value.split(",", 2);
				popups.put(Integer.parseInt(name.substring(6)), new PopupEntity(Integer.parseInt(entry[0]), entry[1]));
			}
		}
		callBack.doConfigSuccess();
	}

	public static PopupEntity getPopupEntity(int key) {
		return popups.get(key);
	}

	public static int getDefaultSdkId() {
		return defaultSdkId;
	}

	public static int getNetOperator(Context context) {
		return SdkHelper.getNetOperator(context);
	}

	/** The operator's SMS SDK when a plug-in is registered for it, else 0. */
	public static int getCurrentSmsSdkId() {
		int sdkId = SMS_SDK[getNetOperator(context)];
		return plugins.containsKey(sdkId) ? sdkId : 0;
	}

	public static void pay(int sdkId, String payKey, String extra) {
		SdkIFace plugin = plugins.get(sdkId);
		if (plugin == null) {
			resultCallBack.doFail(payKey, "no SDK " + sdkId);
			return;
		}
		String fee = config.getProperty("fee." + payKey);
		plugin.doBilling(fee == null ? null : new ConsumeCodeEntity(payKey, Integer.parseInt(fee)));
	}
}
