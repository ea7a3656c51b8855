package com.example.myfood.util;

// Filled by the goods list work.
public class CateSreachUtil {

	public static void getCate(String id, String storeId, NetUitl.CallBack callBack) {
	}
}
