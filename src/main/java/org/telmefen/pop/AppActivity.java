/*
 * Hosts the Cocos2d-x game and connects it to the SDKControl payment framework and the ad SDKs,
 * all through static state shared with native code. onCreate stores the activity in context,
 * starts a daemon timer that re-hides the status bar every 4 s, fills the popup tables with
 * defaults and then starts SDKControl. Only after the SDK reports a loaded config are the switch
 * flags and the per-popup ratio and price tables read from popup entities. IsMusicOn passes those
 * values to native code, so it reflects SDK config only once doConfigSuccess has run. payGold
 * sends a key through the shared handler, and a successful payment reports currentPayKey back
 * through payOK.
 */
package org.telmefen.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.daqu.sdk.ad.core.OppoNMFactory;
import com.daqu.sdk.ad.face.XMAdSdk;
import com.daqu.sdk.control.ISDKResultCallBack;
import com.daqu.sdk.control.SDKControl;
import com.daqu.sdk.control.data.PopupEntity;
import com.daqu.sdk.utils.SdkHelper;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.tool.JniUtil;

@SuppressLint("NewApi")
public class AppActivity extends Cocos2dxActivity {
	static{
		System.loadLibrary("");
	}

	/**
	 * Native receiver for the four switch values, in the order back-key mode, buy button, lottery,
	 * gift close button.
	 */
	public native static void initData(int keyBackSelf, int buttonForBuy,
			int lotteryDraw,int giftBtnCloseIsShow);

	/**
	 * Called from doSuccess with currentPayKey, not with the key string the SDK reports.
	 */
	public native static void payOK(int index);

	public native static void initGiftBagRate(int[] free_gift, int[] buy1_gift,
			int[] buy2_gift,int showSpecialActivity);

	/**
	 * Receives the per-popup gold price table, indexed by popup id 0 to POP_MAX - 1.
	 */
	public native static void initPriceBGold(int[] price);
//	Mi 常量
	static final int Mi_Main = 2001;
	static final int Mi_Challenge = 2002;
	static final int Mi_Map = 2003;
	static final int Mi_Pause = 2004;
	static final int Mi_Run = 2005;
	static final int Mi_Result = 2006;
	  // 流程常量
	  static final int ENTER_GAME = 1001; // 游戏进入
	  /**
	   * Position codes compared in showAdvertisement; only some of them show or hide ads there.
	   */
	  static final int NEW_LEVEL = 1002; // 打开新关卡
	  static final int PAUSE_GAME = 1003; // 暂停界面
	  static final int SHOP_BILLING = 1004; // 支付VIP
	  static final int EXIST_GAME = 1005; // 游戏退出
	  static final int NOVICE_GAME = 1006;
	  static final int ROTARY_GAME = 1007;
	  static final int MAP_GAME = 1008;
	  static final int ADDTIME_GAME = 1009; // 加时界面
	  static final int CHALLENGE_GAME = 1010; // 挑战模式
	  // 要新加计费点 自己改
	  static final int OVER_GAME = 1011; //游戏结束
	  static final int ADDBUY_GAME = 1012; //添加购买弹窗
	  static final int NOVICE_MAP_GAME = 1013; //新手指引关卡地图
	  static final int FREEGOLDCOUNT_GAME = 1014; // 免费金币
	  static final int FUDAI_GAME = 1015; //祝福符袋
	  
	/**
	 * Stays -1 until the first payGold. Each later call overwrites it, so a success is reported
	 * against the most recent key.
	 */
	static int currentPayKey = -1;
	  /**
	   * Length of the four tables below and the number of popup ids (0 to 14) read by
	   * initPopupData; the switch popups 20 to 22 lie outside this range.
	   */
	  static final int POP_MAX = 15;
	  /**
	   * Default 1; initSwitch replaces it with the close button type of popup 20.
	   */
	  protected static int giftBtnCloseIsShow = 1;
	  static int isKeyBack_Self = 1;
	  static int isButtonForBuy = 0;//0不显示 1显示
	  static int isLotteryDraw = 1;//lottery draw ：1 enable 0 unvilid
	  /**
	   * Set from the data of popup 21 and passed to native code as the showSpecialActivity
	   * argument.
	   */
	  static int allFlag = 1;
	  
	  /**
	   * Set in onCreate. The static helpers dereference it, so calling them before onCreate throws
	   * NullPointerException.
	   */
	  private static Activity context;
	  /**
	   * Filled with defaults by initVal, then overwritten per popup by parsePopupData.
	   */
	  final static int price[] = new int[POP_MAX];
	  final static int free_Gift[] = new int[POP_MAX];
	  final static int buy1_Gift[] = new int[POP_MAX];
	  final static int buy2_Gift[] = new int[POP_MAX];
	  /**
	   * Starts at 0, so the first isFastClick call is always accepted.
	   */
	  private static long mLastClickTime;
	  public static boolean isGetLocation = false;
	  static View container66 = null;

	  private Cocos2dxGLSurfaceView glSurfaceView;
	  Timer timer;

	  /**
	   * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
	   * initializes this class.
	   */
	  static final Handler handler = new Handler(){
		  @Override
		public void handleMessage(Message msg) {
			// what 100 is the timer's status-bar tick. Any other value is treated as a pay key.
			int payKey = msg.what;
			if (payKey == 100) {
				JniUtil.hideStateBar();
			}
			else {
				int sdkID = SDKControl.getDefaultSdkId();
				String payKeyTmp = String.valueOf(payKey);
				// A request arriving within 500 ms of the last accepted one is dropped, with no
				// callback.
				if(!isFastClick()){
					// Key 8 is sent to the SDK as "6"; every other key is sent as its own number.
					if(payKey == 8){
						payKeyTmp = String.valueOf(6);
					}
					// SDK 12 / 19 直接支付，否则按运营商选择短信 SDK
					if (sdkID == 12 && payKey!=1) {
						SDKControl.pay(12, payKeyTmp, "1");
					}else if(sdkID == SdkXMWeiXin.KEY_ID){
						SDKControl.pay(SdkXMWeiXin.KEY_ID, payKeyTmp, "2");
						
					}else {
						// Operator 1 pays through SDK 3, operator 2 through SDK 5 and operator 3
						// through SDK 4. Any other result pays nothing and gives no callback.
						int netOperationType = SdkHelper.getNetOperator(context);
						if (netOperationType == 1) {
							SDKControl.pay(3, payKeyTmp, "");
						}else if (netOperationType == 2) {
							SDKControl.pay(5, payKeyTmp, "");
						}else if (netOperationType == 3) {
							SDKControl.pay(4, payKeyTmp, "");
						}
					}
				}
			}
			super.handleMessage(msg); 
		}
	  };
	  
	  /**
	   * Returns true only when the popup exists and its close button type is 0. A missing popup
	   * gives false.
	   */
	  public static boolean neeedToHideGiftCloseButton(int key) {
			boolean isNeedHide = false;
			PopupEntity popEntity = SDKControl.getPopupEntity(key);
			if (popEntity == null) {
			AppLog.d(key+"   \ufffd\u02f5\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd \ufffd\ufffd");
			} else {
			int buttonType = popEntity.getCloseButtonType();
			//默认显示关闭按钮
			isNeedHide = buttonType == 0;
			AppLog.d(key+"" + (isNeedHide ? "" : ""));
			}
			return isNeedHide;
			}
	  
	  /**
	   * Reads popups 20, 22 and 21. Integer.valueOf throws NumberFormatException if their data is
	   * not numeric.
	   */
	  private static void initSwitch() {
			PopupEntity popEntity = SDKControl.getPopupEntity(20);
			if (popEntity == null) {
			AppLog.d("Don't found the propEntity !");
			} else {
				String number = popEntity.getData();
				if (number == null) {
				AppLog.d("ButtonType data is null !");
				} else {
				/********** must responce your game define ************/
					isButtonForBuy = Integer.valueOf(number);
				AppLog.d("ButtonType data is " + (isButtonForBuy == 0 ? "" : "\ufffd\ufffd\ufffd\ufffd"));
				}
				// The close button type is read even when the data string is null.
				giftBtnCloseIsShow = popEntity.getCloseButtonType();
				AppLog.d("" + (giftBtnCloseIsShow == 1 ? "" : "") +"");
			}
			
			popEntity = SDKControl.getPopupEntity(22);
		 if(popEntity == null){
			 AppLog.d("Don't found the propEntity !");
		 }else{
			 String number = popEntity.getData();
			 if(number == null){
				 AppLog.d("Lottery data is null !");
			 }else{
				 /********** must responce your game define ************/
				 isLotteryDraw = Integer.valueOf(number);
				 AppLog.d("Lottery data is " + (isLotteryDraw == 0 ? "" : "\ufffd\ufffd\ufffd\ufffd"));
			 }
		 }
		 
		 popEntity = SDKControl.getPopupEntity(21);
		 if(popEntity == null){
			 AppLog.d("Don't found the propEntity !");
		 }else{
			 String number = popEntity.getData();
			 if(number == null){
				 AppLog.d("ButtonType data is null !");
			 }else{
				 allFlag = Integer.valueOf(number);
				 AppLog.d("ButtonType data is " + (allFlag == 0 ? "" : ""));
			 }
		 }
		 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before initSDK, because the SDK callbacks and the handler use it.
		context = this;
		JniUtil.setActivity(this);
		JniUtil.hideStateBar();
		// The timer runs on its own thread, so it posts message 100 and the handler hides the bar.
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 100;
				handler.sendMessage(message);
			}
		};
		timer = new Timer(true);
		// First run after 1000 ms, then every 4000 ms. The daemon timer does not keep the process
		// alive and is cancelled in onDestroy.
		timer.schedule(task, 1000, 4000);

		// Defaults must exist before doConfigSuccess can overwrite entries for configured popups.
		initVal();
		// SDK
		initSDK();
	}

	private void initSDK() {
		SDKControl.initSDK(context, new ISDKResultCallBack() {

			public void doSuccess(String payKey) {
				 payOK(currentPayKey);
			}

			public void doFail(String payKey, String msg) {
				Log.w("","doFail-->:"+payKey + ":" + msg);
			}

			public void doConfigSuccess() {
				 // Reads the switches first, then the per-popup tables.
				 initSwitch();
				 initPopupData();
				OppoNMFactory.debug(true);
				OppoNMFactory.init(context, 385, 5283); // 初始化
			}

			public void doCancel(String payKey) {
				Log.w("","doCancel--->:"+payKey);
			}
		});
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
		hideSystemUI();
		// RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The flags are re-applied each time the window regains focus.
			hideSystemUI();
		}
	}

	private void hideSystemUI() {
		glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JniUtil.hideStateBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JniUtil.hideStateBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	/**
	 * Only an accepted click updates the timestamp. Clicks at 1000, 1300 and 1600 ms: 1000 is
	 * accepted, 1300 (300 ms later) is rejected, 1600 (600 ms after 1000) is accepted. A zero or
	 * negative gap is also accepted.
	 */
	public static boolean isFastClick() {
	    long curClickTime = System.currentTimeMillis();
	    long timeD = curClickTime - mLastClickTime;
	    if (0 < timeD && timeD < 500) {   
	        return true;   
	    }   
	    mLastClickTime = curClickTime; 
	    return false;   
	}
	
	private void initPopupData() {
		 // Popups missing from the config keep their initVal defaults.
		 for(int i=0; i<POP_MAX; i++){
		 PopupEntity popEntity = SDKControl.getPopupEntity(i);
		 if(popEntity == null){
		 AppLog.d("Don't found the propEntity !");
		 }else{
		 parsePopupData(i,popEntity.getData());
		 }
		 }
		 }
	
	private static void initVal() {
		 for (int i = 0; i < POP_MAX; i++) {
		 //防止没有配置赋初值
		 price[i] = 25;
		 free_Gift[i] = 100;
		 buy1_Gift[i] = 100;
		 buy2_Gift[i] = 100;
		 }
		 }
	
	/**
	 * Needs exactly four dash-separated fields. For example, "80-50-30-25" sets free 80, buy1 50,
	 * buy2 30 and price 25. Any other field count keeps the existing values, and a non-numeric
	 * field throws.
	 */
	private void parsePopupData(int index,String number) {
		 //data: 免费礼包比例-付费礼包1比例-付费礼包2比例-单次消耗金币数量
		 if(number != null ){
		 String[] tag = number.split("-");
		 if(tag != null && tag.length == 4){
		 free_Gift[index] = Integer.valueOf(tag[0]);
		 buy1_Gift[index] = Integer.valueOf(tag[1]);
		 buy2_Gift[index] = Integer.valueOf(tag[2]);
		 price[index] =  Integer.valueOf(tag[3]);
		 }

		 }
		 }
	
	/**
	 * Sends the current static flags and tables to native code in one pass.
	 */
	private static void IsMusicOn() {
		 initData(isKeyBack_Self, isButtonForBuy,isLotteryDraw,
		 giftBtnCloseIsShow);
		 initGiftBagRate(free_Gift, buy1_Gift, buy2_Gift, allFlag);
		 initPriceBGold(price);
		 }
	
	//购买金币
	private static void payGold(final int index){
		// Stored before posting, because both the handler and doSuccess read this field rather
		// than the index.
		currentPayKey = index;
		context.runOnUiThread(new Runnable() {
		@Override
		public void run() {
		// Sends whatever currentPayKey holds when the Runnable runs, which may be a later key.
		handler.sendEmptyMessage(currentPayKey);
		}
		});
		}
	//退出游戏
	private static void exitGame() {
		GameLog.d("onKeyDown -----> exitGame()");
		// Back-key mode 0 goes to mgExitGame, any other value to channelExitGame. Both finish the
		// activity and then end the process.
		if(isKeyBack_Self == 0){
		mgExitGame();
		}else{
		channelExitGame();
		}
		}
	/**
	 * Main-thread timing for the delayed exits.
	 */
	static Handler exitHandler = new Handler();

	/**
	* if channel don't exitSDK you must do this
	*/
	private static void channelExitGame() {
	// After 500 ms, finishes the activity and ends the whole process with System.exit.
	exitHandler.postDelayed(new Runnable() {
	@Override
	public void run() {
	context.finish();
	System.exit(0);
	}
	}, 500);
	}

	/**
	 * Cleared at OVER_GAME and otherwise only logged at ENTER_GAME.
	 */
	static boolean flag = true;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// 屏蔽返回键
	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
		// The back key is consumed here, so it never reaches the framework's default finish.
		return true;
	}
	return super.onKeyDown(keyCode, event);
	}

	private static void mgExitGame() {
	/********** must responce your game define ************/
	GameLog.d("SDKControl.getNetOperator():" + SDKControl.getNetOperator(context));
	// Same 500 ms delayed finish and process exit as channelExitGame.
	exitHandler.postDelayed(new Runnable() {
	@Override
	public void run() {
	context.finish();
	System.exit(0);
	}
	}, 500); // 延迟
	// 游戏退出
	AppLog.d("game exit yes");

	}

	private static void phone(){
		/********** must responce your game define ************/
	}

	private static void adsAPI(int ads_type){
		/********** must responce your game define ************/
	}
	
	/*
	 * 广告展示
	 */
	public static void showAdvertisement(final int position){
		// Every branch runs on the UI thread. Banner positions hide the current banner first, so
		// the new one replaces it, and a HideBanner exception is caught so the show still happens.
		GameLog.d("===============>position+:"+position);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (position == ENTER_GAME) {
					GameLog.d("============>main install:"+flag);
					//游戏进入 banner
					try {
						XMAdSdk.HideBanner();
					} catch (Exception e) {
						e.printStackTrace();
					}

					OppoNMFactory.bannerAd(context, 2, null, null);
				}else if(position == CHALLENGE_GAME){

					//挑战模式：隐藏 banner
					try {
						XMAdSdk.HideBanner();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (position == NEW_LEVEL) {

					//新关卡 banner
					try {
						XMAdSdk.HideBanner();
					} catch (Exception e) {
						e.printStackTrace();
					}

					OppoNMFactory.bannerAd(context, 5, null, null);

				}else if (position == MAP_GAME) {

					//地图 banner + 插屏
					try {
						XMAdSdk.HideBanner();
					} catch (Exception e) {
						e.printStackTrace();
					}

					OppoNMFactory.bannerAd(context, 19, null, null);
					OppoNMFactory.interstitialAd(context, 10, null, null);


				}
				else if (position == PAUSE_GAME) {
					//暂停插屏
					OppoNMFactory.interstitialAd(context, 4, null, null);
				}
				else if (position == SHOP_BILLING) {
					//支付VIP
				}
				else if (position == EXIST_GAME) {
					//游戏退出
				}else if (position == NOVICE_GAME) {
					//新手指引
				}else if (position == ROTARY_GAME) {
					//转轮插屏
					OppoNMFactory.interstitialAd(context, 9, null, null);
				}else if (position == ADDTIME_GAME) {
					//加时插屏
					OppoNMFactory.interstitialAd(context, 16, null, null);
				}
				else if (position == OVER_GAME) {
					//游戏结束：隐藏 banner，弹插屏
					flag = false;
					// Hides the banner before the game-over interstitial.
					try {
						XMAdSdk.HideBanner();
					} catch (Exception e) {
						e.printStackTrace();
					}
					OppoNMFactory.interstitialAd(context, 6, null, null);
				}
				else if (position == FREEGOLDCOUNT_GAME) {
					//免费金币
				}
				else if (position == NOVICE_MAP_GAME) {
					//新手指引关卡地图
				}
				else if (position == FUDAI_GAME) {
					//祝福符袋
				}
				else if (position == ADDBUY_GAME) {
					//添加购买弹窗
				}
			}
		});
		
		
		
	}
	
	
	
/**
 * Only logs the id; no ad is shown.
 */
public static void showAdvertisementMi(int mi_id){
	Log.w("", "come in showAdvertisementMi id:"+mi_id);
}
}
