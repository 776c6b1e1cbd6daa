/*
 * Adapter the SDKControl payment framework drives as SDK id 19, the id AppActivity's handler
 * checks. init stores the context and the result callback and creates IAPHandler, so it must run
 * before doBilling or any lifecycle method, because they all post to mHandler. doBilling posts
 * START_PAY with the entity. The handler then calls miweixinpay, which submits a FeePurchase to
 * HyWxWapPay and reports success or failure to mCallBack under KEY_ID. The lifecycle methods post
 * codes 20000 to 20003, which the handler ignores.
 */
package org.telmefen.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.daqu.sdk.control.ISDKLoginCallBack;
import com.daqu.sdk.control.SDKControl;
import com.daqu.sdk.control.data.ConsumeCodeEntity;
import com.daqu.sdk.control.data.SdkEntity;
import com.daqu.sdk.control.sdk.SDKIFaceCallBack;
import com.daqu.sdk.control.sdk.SDKIFaceExitCallBack;
import com.daqu.sdk.control.sdk.SdkIFace;
import com.xiaomi.gamecenter.wxwap.HyWxWapPay;
import com.xiaomi.gamecenter.wxwap.PayResultCallback;
import com.xiaomi.gamecenter.wxwap.purchase.FeePurchase;

/**
 * 小米微信SDK实现
 */
public final class SdkXMWeiXin implements SdkIFace{
    // 标识,小米微信的ID（必须唯一）
    public static final int KEY_ID = 19;
    public static final String TAG = "SDK-XIAOMI-WEIXIN";
    
    /**
     * Receives every payment result, always tagged with KEY_ID.
     */
    private SDKIFaceCallBack mCallBack;
    /**
     * Cast to Activity in miweixinpay. A non-Activity context throws there, and the handler
     * reports it through doFail.
     */
    private Context mContext;
    /**
     * Created in init on the calling thread, so it binds to that thread's looper.
     */
    private IAPHandler mHandler;
    
    /**
     * The only message code IAPHandler acts on.
     */
    public static final int START_PAY = 10000;

    /**
     * 获取本SDK标识
     * 
     * @return 本SDK标识
     */
    public int getSdkId() {
        return KEY_ID;
    }

    /**
     * 是否开启界面静音
     * 
     * @return true - 开启界面静音，false - 关闭界面静音
     */
    public boolean doMute() {
    	return true;
    }

    /**
     * 退出游戏
     * 
     * @param context
     *            上下文
     * 
     * @param exitCallBack
     *            退出游戏时的回调
     * 
     * @return true - SDK会直接退出/false - SDK不处理，由游戏自己处理
     */
    public boolean doExitGame(Context context, final SDKIFaceExitCallBack exitCallBack) {
    	// Returns false, so the game handles its own exit.
    	return false;
    }
    
    public void doExit() {
        Message msg = Message.obtain();
        msg.what = 20003;
        // The handler has no case for 20003, so this message has no effect.
        mHandler.sendMessage(msg);
    }

    public void doMore() {
        Message msg = Message.obtain();
        msg.what = 20002;
        mHandler.sendMessage(msg);
    }
    
    public void doPause() {
        Message msg = Message.obtain();
        msg.what = 20000;
        mHandler.sendMessage(msg);
    }
    
    public void doResume() {
        Message msg = Message.obtain();
        msg.what = 20001;
        mHandler.sendMessage(msg);
    }
    
    /**
     * 调用SDK的登陆功能
     * 
     * @param loginCallBack
     *            回调接口，用来通知登陆结果
     */
    public void sdkLogin(ISDKLoginCallBack loginCallBack) {
    }
    
    /**
     * 初始化SDK
     * 
     * @param context
     *            上下文
     * @param sdkEntity
     *            SDK配置
     * @param billCallBack
     *            收费后的回调接口
     */
    public void init(Context context, SdkEntity sdkEntity, SDKIFaceCallBack billCallBack) {
        this.mContext = context;
        this.mCallBack = billCallBack;
        // Must exist before doBilling or the lifecycle methods, or they throw
        // NullPointerException.
        mHandler = new IAPHandler();
    }
    
    /**
     * 微信支付
     * 
     * @param consumeCodeEntity
     */
    private void miweixinpay(final ConsumeCodeEntity consumeCodeEntity) {
    	FeePurchase iapMi = new FeePurchase();          //需要创建此对象
    	// The order id is the current time in milliseconds, so two purchases in the same
    	// millisecond share one id.
    	iapMi.setCpOrderId(System.currentTimeMillis()+"");  //cp自己生成订单号
    	iapMi.setFeeValue(String.valueOf(consumeCodeEntity.getFeeNum()));

    	// The result arrives asynchronously through this callback, not as a return value.
    	HyWxWapPay.getInstance().pay((Activity)mContext, iapMi, new PayResultCallback() {
			@Override
			public void onError(int code, String msg) {
				// The numeric error code is dropped; only the message is passed on.
				mCallBack.doFail(KEY_ID, consumeCodeEntity.getKey(), msg);
			}

			@Override
			public void onSuccess(String cpOrderId) {
				mCallBack.doSuccess(KEY_ID, consumeCodeEntity.getKey());
			}
		});
    	
    }

    /**
     * UI线程中执行支付功能
     */
    private class IAPHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case START_PAY:
                ConsumeCodeEntity consumeCodeEntity = (ConsumeCodeEntity) msg.obj;
                // A billing request without an entity is reported as a failure under the key
                // "NULL".
                if (consumeCodeEntity == null) {
                    mCallBack.doFail(KEY_ID, "NULL", "payKey is NULL!");
                    return;
                }
                // Catches only exceptions thrown while starting the payment; later errors come
                // through onError.
                try {
                	miweixinpay(consumeCodeEntity);
                } catch (Exception e) {
                    mCallBack.doFail(KEY_ID, consumeCodeEntity.getKey(), "error:"
                            + e.getMessage());
                }
                break;
            }
        }
    }

    /**
     * 执行支付（UI线程）
     * 
     * @param consumeCodeEntity
     */
    public void doBilling(ConsumeCodeEntity consumeCodeEntity) {
        // Posting moves the payment start onto the handler's thread.
        Message msg = Message.obtain();
        msg.what = START_PAY;
        msg.obj = consumeCodeEntity;
        mHandler.sendMessage(msg);
    }
    
    // 支付类型：0 短信，1 更多游戏（SDK 12），2 微信
    private void pay(ConsumeCodeEntity consumeCodeEntity, int currentPayType) {
        // Type 0 pays through the current SMS SDK, 1 through SDK 12 and 2 through this adapter.
        // Any other type does nothing.
        if(currentPayType == 0){
            int sdkId = SDKControl.getCurrentSmsSdkId();
            // A non-positive id means no SMS SDK is available, which is reported as a failure.
            if(sdkId > 0){
                SDKControl.pay(sdkId, consumeCodeEntity.getKey(), "TELECOM_SDK");
            }else{
                mCallBack.doFail(KEY_ID, consumeCodeEntity.getKey(), "ERROR:当前没有支持SMS支付的SDK!");
            }
        }else if(currentPayType == 1){
            SDKControl.pay(12, consumeCodeEntity.getKey(), null);
        }else if(currentPayType == 2){
            miweixinpay(consumeCodeEntity);
        }
    }
}
