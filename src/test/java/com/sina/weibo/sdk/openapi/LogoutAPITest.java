/*
 * Tests LogoutAPI's logout against the Weibo request runner under Robolectric. The helper collects
 * whatever reaches the listener, expects nothing before the main looper runs, then drains it and
 * expects exactly one answer. A token from AsyncWeiboRunner.issueToken is revoked by the first
 * logout and rejected with invalid_access_token on the second; a token never issued is rejected at
 * once.
 */
package com.sina.weibo.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutAPITest {
    /**
     * Filled by both listener callbacks and cleared at the start of each logout call, so the
     * second call in a test sees only its own answer.
     */
    private final List<String> answers = new ArrayList<>();

    /** Logs out with the token and returns what reached the listener: the answer, or "error " + the error. */
    private String logout(Oauth2AccessToken token) {
        answers.clear();
        new LogoutAPI(RuntimeEnvironment.getApplication(), "app-key", token).logout(new RequestListener() {
            @Override
            public void onComplete(String response) {
                answers.add(response);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                answers.add("error " + e.getMessage());
            }
        });
        // The listener must not have been called inside logout itself; its answer is expected only
        // once the main looper runs.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback is expected, so two answers, or an answer plus an error, fail here.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void issuedTokenIsRevokedOnce() {
        Oauth2AccessToken token = AsyncWeiboRunner.issueToken();
        assertEquals("{\"result\":\"true\"}", logout(token));
        // The first call used up the token, so the same token now gets the error; startsWith
        // leaves the rest of the error text free.
        assertTrue(logout(token).startsWith("error {\"error\":\"invalid_access_token\""));
    }

    @Test
    public void unknownTokenGetsTheError() {
        assertTrue(logout(new Oauth2AccessToken("unknown")).startsWith("error {\"error\":\"invalid_access_token\""));
    }
}
