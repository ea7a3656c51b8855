package com.example.myfood.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * 时间戳(秒)转为 "yyyy-MM-dd HH:mm" 格式的时间
	 */
	public static String getStrTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(Long.valueOf(time) * 1000L));
	}

	/**
	 * "Y年M月D日H时" 格式的时间转为时间戳(秒)
	 */
	public static String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
		try {
			return String.valueOf(sdf.parse(time).getTime() / 1000);
		} catch (ParseException e) {
			return "";
		}
	}
}
