/*
 * Logs every message at warning level under TAG while isOpen is true.
 */
package org.telmefen.pop;

import android.util.Log;

public class GameLog {
	
	private static String TAG = "";
	private static boolean isOpen = true;

	public static void d(String msg) {
		
		if (isOpen) {
			Log.w(TAG, msg);
		}
	}
}
