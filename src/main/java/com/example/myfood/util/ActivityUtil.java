package com.example.myfood.util;

import android.content.Context;
import android.content.res.Configuration;

public class ActivityUtil {

	/**
	 * 判断屏幕是否是竖屏
	 */
	public static boolean isScreenOriatationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
}
