package com.example.myfood.util;

public class StringUtil {

	/**
	 * 去掉地址片段前后的空格, 如 " Pudong" 得到 "Pudong"
	 */
	public static String getAddrString(String str) {
		return str.trim();
	}
}
