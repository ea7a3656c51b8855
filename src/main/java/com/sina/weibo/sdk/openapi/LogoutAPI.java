package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * This class is a simple demo of how to create a subclass of{@link AbsOpenAPI}.
 */
public class LogoutAPI extends AbsOpenAPI {
    // revokeoauth2, appKey
    private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    /**
     * Revokes authorization through the revoke endpoint with a POST. The request is asynchronous,
     * and the result is delivered to listener.
     */
    public void logout(RequestListener listener) {
        //  Be sure to use POST, and carry HTTPBODY data
        WeiboParameters params = new WeiboParameters(mAppKey);
        requestAsync(REVOKE_OAUTH_URL, params, "POST", listener);
    }
}
