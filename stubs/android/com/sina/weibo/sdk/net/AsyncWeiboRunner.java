// Stand-in for the Weibo SDK (not served here): its asynchronous request runner, with the sign-in
// service behind it kept on this machine (nothing is sent). The service knows only the tokens
// issueToken() issued; its revoke endpoint revokes a known token once ({"result":"true"}) and
// answers an unknown or revoked one, or any other endpoint, with the service's error. The answer
// reaches the listener on the main thread.
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AsyncWeiboRunner {
    private static final String REVOKE_PATH = "/oauth2/revokeoauth2";
    private static final Set<String> sIssuedTokens = Collections.synchronizedSet(new HashSet<String>());

    /** Signs a user in: a new token the service knows. */
    public static Oauth2AccessToken issueToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        sIssuedTokens.add(token);
        return new Oauth2AccessToken(token);
    }

    public static void requestAsync(final String url, final WeiboParameters params, String httpMethod,
            final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!url.endsWith(REVOKE_PATH)) {
                    listener.onWeiboException(new WeiboException(
                            "{\"error\":\"request api not found\",\"request\":\"" + url + "\"}"));
                } else if (sIssuedTokens.remove(params.get("access_token"))) {
                    listener.onComplete("{\"result\":\"true\"}");
                } else {
                    listener.onWeiboException(new WeiboException(
                            "{\"error\":\"invalid_access_token\",\"error_code\":21332,\"request\":\"" + REVOKE_PATH + "\"}"));
                }
            }
        });
    }
}
