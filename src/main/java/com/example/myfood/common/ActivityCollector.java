/*
 * Closes every activity listed in TApplication that is not already finishing, empties that list,
 * then kills the app's own process.
 */
package com.example.myfood.common;

import android.app.Activity;

/**
 * 退出程序: 关闭所有记录的Activity, 然后结束进程
 */
public class ActivityCollector {

	public static void exit() {
		for (Activity activity : TApplication.getInstance().list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		TApplication.getInstance().list.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
