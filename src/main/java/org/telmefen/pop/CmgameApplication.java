/*
 * Runs at process start, before any activity: it loads the native library and initializes
 * HyWxWapPay, which SdkXMWeiXin later uses to pay. getProcessName finds the current process's name
 * by matching its pid against the running-process list.
 */
package org.telmefen.pop;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.wxwap.HyWxWapPay;

import java.util.Iterator;
import java.util.List;

public class CmgameApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		String packageName = getApplicationInfo().packageName; 
		if(packageName.equals(getProcessName(this))){
		}
		
		System.loadLibrary("");
		HyWxWapPay.init(this, "", "");
	}
	
	private String getProcessName(Context context) {  
		String processName = null;  
		// getRunningAppProcesses may return null, which is handled by returning null.
		ActivityManager am = ((ActivityManager)context.getSystemService(ACTIVITY_SERVICE));   
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();  
		if (runningApps == null) {
			return processName;
		}
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();  
		while (iterator.hasNext()) {  
			ActivityManager.RunningAppProcessInfo info = iterator.next();  
			// Keeps searching if the matching entry has a null name, so the result is null when no
			// usable name is found.
			if (info.pid == android.os.Process.myPid()) {  
				if(info.processName != null){
					processName = info.processName;  
					break; 
				}
			}  
		}  
		return processName;  
	}
		
}
