/*
 * Robolectric builds AppActivity before each test, and the tests call its static JNI entry points
 * by reflection, then drain the main looper. Effects are checked through window flags, the engine
 * view's system UI visibility and the log lines the stubs write under the tags "AdSdk", "WxPay",
 * "game" and the empty tag. Logs from startup are copied aside and then cleared, so each test sees
 * only the lines its own calls produce. The stub's static paid flag is reset before and after
 * every test so that payments answer unpaid unless a test opts in.
 */
package org.telmefen.pop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Robolectric starts the app; the tests play the C++ game's JNI calls into AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * The exact visibility expected after startup and after focus returns; assertEquals compares
	 * every bit, so one flag too many or too few fails.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private ActivityController<AppActivity> controller;
	private AppActivity activity;
	private List<ShadowLog.LogItem> startLogs;

	@Before
	public void launch() {
		HyWxWapPay.setPaid(false);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		// Cancelled at once so nothing the timer schedules runs while a test is going.
		activity.timer.cancel();
		// Copied before reset() clears the log; the startup tests read these copies.
		startLogs = List.copyOf(ShadowLog.getLogs());
		ShadowLog.reset();
	}

	@After
	public void unpay() {
		HyWxWapPay.setPaid(false);
	}

	private static List<String> logs(String tag) {
		return logs(ShadowLog.getLogs(), tag);
	}

	/**
	 * The tag must match exactly, so logs(items, "") returns only lines that were written with an
	 * empty tag.
	 */
	private static List<String> logs(List<ShadowLog.LogItem> items, String tag) {
		return items.stream().filter(log -> log.tag.equals(tag)).map(log -> log.msg).collect(Collectors.toList());
	}

	/** A JNI call of the game's: a static method of AppActivity, then the UI thread runs. */
	private static void game(String method, int... arg) {
		// Zeroing the last click time makes every call through this helper count as a fresh click;
		// the double-click test calls payGold directly to keep this from happening.
		ReflectionHelpers.setStaticField(AppActivity.class, "mLastClickTime", 0L);
		// Only arg[0] is passed, and only when present; passing no ints calls the no-argument
		// overload.
		ReflectionHelpers.callStaticMethod(AppActivity.class, method,
				arg.length == 0 ? new ClassParameter<?>[0] : new ClassParameter<?>[] {ClassParameter.from(int.class, arg[0])});
		// Runs what the call posted to the UI thread, so its effects are visible when this
		// returns.
		shadowOf(getMainLooper()).idle();
	}

	private View engineView() {
		// The content frame's first child is the view the stub Cocos2dxActivity passes to
		// setContentView.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private boolean statusBarHidden() {
		// Drains pending UI-thread work first, because the flag may be set by a posted runnable.
		shadowOf(getMainLooper()).idle();
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	private void showStatusBar() {
		// Clearing the flag before each trigger lets the next check show whether that trigger
		// alone set it again.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void appStartLoadsGameAndInitialisesWeChatPay() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertEquals(List.of("init org.telmefen.pop [] []"), logs(startLogs, "WxPay"));
	}

	@Test
	public void gameScreenShowsEngineViewFullscreenAndInitialisesSdk() {
		View view = engineView();
		assertTrue(view instanceof Cocos2dxGLSurfaceView);
		// The chooser's six sizes are read by reflection; 5/6/5/0 is RGB565 with no alpha, with a
		// 16-bit depth buffer and an 8-bit stencil buffer.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		int[] config = new int[6];
		String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		for (int i = 0; i < names.length; i++) {
			config[i] = ReflectionHelpers.<Integer>getField(chooser, names[i]);
		}
		assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, config);
		assertEquals(IMMERSIVE, view.getSystemUiVisibility());
		assertTrue(statusBarHidden());
		// Reads startLogs because launch() reset the log after setup.
		assertEquals(List.of("debug true", "init 385 5283"), logs(startLogs, "AdSdk"));
	}

	@Test
	public void statusBarHiddenAgainOnPauseResumeAndTimerMessage() {
		showStatusBar();
		controller.pause();
		assertTrue(statusBarHidden());
		showStatusBar();
		controller.resume();
		assertTrue(statusBarHidden());
		showStatusBar();
		AppActivity.handler.sendEmptyMessage(100);
		assertTrue(statusBarHidden());
	}

	@Test
	public void regainedFocusHidesSystemUiAgain() {
		engineView().setSystemUiVisibility(0);
		// Losing focus must leave the cleared visibility at 0; only regaining focus restores
		// IMMERSIVE.
		activity.onWindowFocusChanged(false);
		assertEquals(0, engineView().getSystemUiVisibility());
		activity.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, engineView().getSystemUiVisibility());
	}

	@Test
	public void backKeyIsSwallowed() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown must report the key as consumed; the full down and up dispatch and the idle
		// then give any posted finish a chance to run.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, down));
		activity.dispatchKeyEvent(down);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(getMainLooper()).idle();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void configurationFillsSwitchesAndTablesAndKeepsDefaultsForMissingEntries() {
		// Index 0 holds values set up at startup; index 14 is expected to keep the defaults.
		assertArrayEquals(new int[] {1, 0, 0, 0}, new int[] {AppActivity.isButtonForBuy,
				AppActivity.giftBtnCloseIsShow, AppActivity.isLotteryDraw, AppActivity.allFlag});
		assertArrayEquals(new int[] {100, 120, 150, 20}, new int[] {AppActivity.free_Gift[0],
				AppActivity.buy1_Gift[0], AppActivity.buy2_Gift[0], AppActivity.price[0]});
		assertEquals(85, AppActivity.price[13]);
		assertArrayEquals(new int[] {100, 100, 100, 25}, new int[] {AppActivity.free_Gift[14],
				AppActivity.buy1_Gift[14], AppActivity.buy2_Gift[14], AppActivity.price[14]});

		// Calling parsePopupData with data "1-2-3" for key 13 must leave price[13] at 85.
		ReflectionHelpers.callInstanceMethod(activity, "parsePopupData",
				ClassParameter.from(int.class, 13), ClassParameter.from(String.class, "1-2-3"));
		assertEquals(85, AppActivity.price[13]);
	}

	@Test
	public void isMusicOnHandsTheGameItsConfiguration() {
		game("IsMusicOn");
		// The expected strings are built from the live arrays, so they follow the current values;
		// the check below also pins the first three prices.
		assertEquals(List.of("initData(1, 1, 0, 0)",
				"initGiftBagRate(" + Arrays.toString(AppActivity.free_Gift) + ", " + Arrays.toString(AppActivity.buy1_Gift)
						+ ", " + Arrays.toString(AppActivity.buy2_Gift) + ", 0)",
				"initPriceBGold(" + Arrays.toString(AppActivity.price) + ")"), logs("game"));
		assertTrue(logs("game").get(2).startsWith("initPriceBGold([20, 25, 30,"));
	}

	@Test
	public void giftCloseButtonHiddenOnlyForTypeZero() {
		// Key 2 must give true, and keys 3 and 14 must give false.
		assertTrue(AppActivity.neeedToHideGiftCloseButton(2));
		assertFalse(AppActivity.neeedToHideGiftCloseButton(3));
		assertFalse(AppActivity.neeedToHideGiftCloseButton(14));
	}

	@Test
	public void buyGoldUnpaidIsNotToldToTheGame() {
		// Gold 3 goes to WeChat pay for fee 600. The unpaid stub calls onError, which shows up as
		// doFail for key 3, and nothing reaches the "game" tag.
		game("payGold", 3);
		assertTrue(logs("WxPay").get(0).endsWith(" fee 600"));
		assertEquals(List.of("doFail-->:3:unpaid"), logs(""));
		assertEquals(List.of(), logs("game"));
	}

	@Test
	public void buyGoldPaidReachesTheGameAndSecondClickIsIgnored() throws InterruptedException {
		// Second call skips game(), so mLastClickTime keeps the first call's time; 5 ms later it
		// must be dropped, leaving one pay log and one payOK.
		HyWxWapPay.setPaid(true);
		game("payGold", 3);
		Thread.sleep(5);
		ReflectionHelpers.callStaticMethod(AppActivity.class, "payGold", ClassParameter.from(int.class, 4));
		shadowOf(getMainLooper()).idle();
		assertEquals(1, logs("WxPay").size());
		assertEquals(List.of("payOK(3)"), logs("game"));
	}

	@Test
	public void otherPayRoutes() {
		// Gold 8 is billed at fee 1500 and fails under key 6.
		game("payGold", 8);
		assertTrue(logs("WxPay").get(0).endsWith(" fee 1500"));
		// Gold 13 fails with a null pay key.
		game("payGold", 13);
		// With no plug-in registered for SDK 12, gold 3 must fail with "no SDK 12".
		ReflectionHelpers.setStaticField(com.daqu.sdk.control.SDKControl.class, "defaultSdkId", 12);
		game("payGold", 3);
		// SdkHelper maps SIM 46001 to operator 2, and SMS_SDK[2] is 5, so gold 1 is expected to
		// fail with "no SDK 5".
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		game("payGold", 1);
		assertEquals(List.of("doFail-->:6:unpaid", "doFail-->:NULL:payKey is NULL!", "doFail-->:3:no SDK 12",
				"doFail-->:1:no SDK 5"), logs(""));
	}

	@Test
	public void adsAtEachGamePosition() {
		// Each row pairs a position with the AdSdk calls it must make, in order; an empty list
		// means no ad call at all.
		Object[][] cases = {
				{AppActivity.ENTER_GAME, List.of("HideBanner", "bannerAd 2")},
				{AppActivity.CHALLENGE_GAME, List.of("HideBanner")},
				{AppActivity.NEW_LEVEL, List.of("HideBanner", "bannerAd 5")},
				{AppActivity.MAP_GAME, List.of("HideBanner", "bannerAd 19", "interstitialAd 10")},
				{AppActivity.PAUSE_GAME, List.of("interstitialAd 4")},
				{AppActivity.ROTARY_GAME, List.of("interstitialAd 9")},
				{AppActivity.ADDTIME_GAME, List.of("interstitialAd 16")},
				{AppActivity.OVER_GAME, List.of("HideBanner", "interstitialAd 6")},
				{AppActivity.SHOP_BILLING, List.of()}, {AppActivity.EXIST_GAME, List.of()},
				{AppActivity.NOVICE_GAME, List.of()}, {AppActivity.FREEGOLDCOUNT_GAME, List.of()},
				{AppActivity.NOVICE_MAP_GAME, List.of()}, {AppActivity.FUDAI_GAME, List.of()},
				{AppActivity.ADDBUY_GAME, List.of()}, {AppActivity.Mi_Main, List.of()}};
		for (Object[] c : cases) {
			// Reset per case so the assertion sees only this position's calls.
			ShadowLog.reset();
			game("showAdvertisement", (Integer) c[0]);
			assertEquals("position " + c[0], c[1], logs("AdSdk"));
		}
	}

	@Test
	public void showAdvertisementMiLogsTheId() {
		game("showAdvertisementMi", 2004);
		assertEquals(List.of("come in showAdvertisementMi id:2004"), logs(""));
	}

	@Test
	public void exitGameFinishesThenEndsTheProcessOnEitherPath() {
		// Permits everything except exit, which it turns into a SecurityException, so System.exit
		// can be caught here instead of stopping the test JVM.
		SecurityManager noExit = new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(noExit);
		try {
			for (int keyBackSelf : new int[] {1, 0}) {
				AppActivity.isKeyBack_Self = keyBackSelf;
				// A fresh activity for each value of isKeyBack_Self, since the previous one has
				// finished.
				activity = Robolectric.buildActivity(AppActivity.class).setup().get();
				game("exitGame");
				// Idling 499 ms and then 1 ms pins both the finish and the exit to exactly 500 ms
				// after the call.
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
				assertFalse(activity.isFinishing());
				try {
					shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
					fail("the process did not end");
				} catch (SecurityException e) {
					assertEquals("exit 0", e.getMessage());
				}
				assertTrue(activity.isFinishing());
			}
			// Never reset inside the loop, so this checks the empty-tag lines from both paths
			// together.
			assertTrue(logs("").contains("SDKControl.getNetOperator():0"));
		} finally {
			// Restored so that later tests can exit normally; isKeyBack_Self is static and would
			// otherwise carry over into them.
			System.setSecurityManager(null);
			AppActivity.isKeyBack_Self = 1;
		}
	}
}
