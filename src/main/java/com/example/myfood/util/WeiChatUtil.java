package com.example.myfood.util;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信：启动时向微信注册本应用
 */
public class WeiChatUtil {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static void init(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}
}
