package com.example.myfood.util;

import com.example.myfood.common.TApplication;

public class SizeUtil {

	/**
	 * 屏幕的宽度(像素)
	 */
	public static int getScreenWidth() {
		return TApplication.screenWidth;
	}
}
