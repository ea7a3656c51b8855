// Stand-in for the Weibo SDK (not served here): an access token. Tokens the sign-in service
// knows are issued by AsyncWeiboRunner.issueToken(); any other is unknown to it.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String mToken;

    public Oauth2AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
