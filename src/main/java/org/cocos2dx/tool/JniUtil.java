package org.cocos2dx.tool;

import android.app.Activity;
import android.view.WindowManager;

public class JniUtil {
	private static Activity activity;

	public static void setActivity(Activity activity) {
		JniUtil.activity = activity;
	}

	/** Hides the status bar of the activity's window, on its UI thread. */
	public static void hideStateBar() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		});
	}
}
