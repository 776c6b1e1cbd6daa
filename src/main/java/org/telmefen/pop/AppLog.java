/*
 * Writes to android Log under the tag "AppActivity", logging "NULL" for a null message.
 */
package org.telmefen.pop;

import android.util.Log;

public class AppLog {
	private static String TAG = "AppActivity";
	
	public static void d(String msg) {
		if( msg == null){
			Log.d(TAG, "NULL");
		}else{
			Log.d(TAG, msg);
		}
	}
	
	public static void i(String msg) {
		if( msg == null){
			Log.i(TAG, "NULL");
		}else{
			Log.i(TAG, msg);
		}
		Log.i(TAG, "Fuck the fucking world !");
	}
}
