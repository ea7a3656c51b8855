/*
 * Drives the login, registration and me-tab screens end to end under Robolectric, against the
 * in-process backend whose Db tables hold the server-side state each test checks. Every test
 * starts the server and resets Db first, so the seeded users, codes and feedback are the same each
 * time. The static TApplication toast and state fields are reset as well, because static fields
 * outlive any single activity. The helpers type into views, follow the next started activity and
 * read Db under its class lock. register() chains the code request, the code lookup and the form
 * submission in the order the registration screen needs them.
 */
package com.example.myfood.activity;

import static com.example.myfood.TestSupport.await;
import static com.example.myfood.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.Db;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Not among the seeded users: the refusal test expects Db.userByName to return null for it,
     * and the main test creates a new account under it.
     */
    private static final String PHONE = "13900000009";
    /** A + in a password must reach the server as it was typed. */
    private static final String PASSWORD = "secret+1";

    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        // Runs after start so each test sees only the seeded rows, whatever earlier tests wrote.
        Db.reset();
        TApplication.toast = 0;
        TApplication.state = "";
    }

    /**
     * Holding the Db.class monitor keeps the read from interleaving with any other code that locks
     * the same class while it changes the tables. The invite step below takes this lock directly.
     */
    private static <T> T db(Callable<T> read) throws Exception {
        synchronized (Db.class) {
            return read.call();
        }
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Pops the next started activity and fails unless it targets the expected class. A null intent
     * fails at getComponent, so each call also proves that something was started.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned screen is
     * already laid out.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Asks for a phone code, then registers with it (or with a wrong one) and the given passwords. */
    private static Regist0Activity register(Intent from, String phone, boolean rightCode) throws Exception {
        // The code row is written to Db only after the click is handled, so the lookup polls until
        // a row for this phone exists instead of reading once.
        Regist0Activity reg = open(Regist0Activity.class, from);
        type(reg, R.id.et_telnumber, phone);
        reg.findViewById(R.id.button1).performClick();
        await(() -> db(() -> Db.find(Db.codes, "phone", phone)) != null);
        String code = db(() -> Db.find(Db.codes, "phone", phone).getString("code"));
        // Appending a digit makes the wrong code one character longer than the issued one, so it
        // differs from it.
        type(reg, R.id.et_password1, rightCode ? code : code + "0");
        type(reg, R.id.EditText01, PASSWORD);
        type(reg, R.id.EditText02, PASSWORD);
        // The invitation code field; in the main test the new user counts as invited by user 1.
        type(reg, R.id.EditText03, "A1B2C3");
        reg.findViewById(R.id.btn_regist).performClick();
        return reg;
    }

    @Test
    public void registerLogInAndUseTheMeTab() throws Exception {
        // No one is logged in yet, so the me tab must start LoginActivity instead of showing its
        // page.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.btn_main_fragment_user).performClick();
        LoginActivity login = open(LoginActivity.class, next(main, LoginActivity.class));
        login.findViewById(R.id.btn_regist).performClick();

        // register with the code the server issued: the user exists, invited by user 1, and is logged in
        Regist0Activity reg = register(next(login, Regist0Activity.class), PHONE, true);
        // Registration ends in a dialog. The await waits for the dialog that holds img_per, and
        // clicking that image must start MainFragmentActivity.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.img_per) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_per).performClick();
        next(reg, MainFragmentActivity.class);
        JSONObject user = db(() -> Db.userByName(PHONE));
        // The new account starts with 10 points and the inviter, user 1, is checked at 120. The
        // new user id and login state 1 are stored in the userID and login_state preferences.
        assertEquals(10, user.getIntValue("point"));
        assertEquals(120, (int) db(() -> Db.user(1).getIntValue("point")));
        assertEquals(user.getIntValue("user_id"), prefs("userID").getInt("userid", -1));
        assertEquals(1, prefs("login_state").getInt("login_state", -1));

        // the me tab shows the name, points and balance
        main.findViewById(R.id.btn_main_fragment_user).performClick();
        // Runs pending main-looper work so the fragment for the tab is attached before its view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = main.findViewById(R.id.main_list_container);
        // The me page is taken as the container's last child, the view the tab click just added.
        View me = container.getChildAt(container.getChildCount() - 1);
        // Points come from the server after the page shows, so they are polled. Name and balance
        // are read once the points are there.
        await(() -> text(me, R.id.textView5).equals("10"));
        assertEquals(PHONE, text(me, R.id.tv_announce_tag));
        assertEquals("￥0.0", text(me, R.id.textView7));

        // logout: cart and me ask for a login again
        me.findViewById(R.id.button2).performClick();
        // Kept to reopen LoginActivity later. After logout the userID preference is back at its -1
        // default, and both the cart and me tabs redirect to login.
        Intent toLogin = next(main, LoginActivity.class);
        assertEquals(-1, prefs("userID").getInt("userid", -1));
        main.findViewById(R.id.btn_main_fragment_buy).performClick();
        next(main, LoginActivity.class);
        main.findViewById(R.id.btn_main_fragment_user).performClick();
        next(main, LoginActivity.class);

        // log in: stored, the me tab told by the broadcast, the screen closed
        login = open(LoginActivity.class, toLogin);
        type(login, R.id.et_login_username, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        login.findViewById(R.id.btn_login_into).performClick();
        // A successful login finishes the screen. The stored id must equal the one created at
        // registration.
        await(login::isFinishing);
        assertEquals(user.getIntValue("user_id"), prefs("userID").getInt("userid", -1));
        assertEquals(1, prefs("login_state").getInt("login_state", -1));
        assertEquals(PHONE, prefs("userloction").getString("username", ""));
        // The me page is updated without being reopened, so this polls the same view until the
        // name is back and Button021 is gone.
        await(() -> text(me, R.id.tv_announce_tag).equals(PHONE) && me.findViewById(R.id.Button021).getVisibility() == View.GONE);

        // about: the server's article
        me.findViewById(R.id.rl_abont).performClick();
        // rl_abont opens a choice dialog: item 0 leads to AboutUsActivity and item 1 to
        // JoinActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AboutUsActivity about = open(AboutUsActivity.class, next(main, AboutUsActivity.class));
        WebView article = about.findViewById(R.id.webView1);
        await(() -> shadowOf(article).getLastLoadDataWithBaseURL() != null);
        // The WebView must get exactly the aboutus article stored in Db, through
        // loadDataWithBaseURL.
        assertEquals(db(() -> Db.articles.getString("aboutus")), shadowOf(article).getLastLoadDataWithBaseURL().data);

        // join: the form, with the region picked in its dialog, reaches the server
        me.findViewById(R.id.rl_abont).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        JoinActivity join = open(JoinActivity.class, next(main, JoinActivity.class));
        // Name, phone and store name are typed; the address comes from the region dialog opened by
        // ll_adress.
        type(join, R.id.editText1, "李雷");
        type(join, R.id.et_yzm, PHONE);
        type(join, R.id.EditText06, "李雷水果店");
        join.findViewById(R.id.ll_adress).performClick();
        AlertDialog region = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) region.findViewById(R.id.editText1)).setText("世纪大道1号");
        region.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling finish before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        join.findViewById(R.id.btn_regest).performClick();
        // A single application row shows there was one submission; its fields are then checked one
        // by one.
        await(() -> db(() -> Db.joins.size()) == 1);
        JSONObject application = db(() -> Db.joins.get(0));
        assertEquals("上海市浦东新区世纪大道1号", application.getString("areas"));
        assertEquals("李雷水果店", application.getString("storename"));
        assertEquals(PHONE, application.getString("tel"));

        // invite: share tapped before the server has answered shows the network message; then the page for the user's code, shared to WeChat
        me.findViewById(R.id.relativeLayout6).performClick();
        // The screen is opened and the first share is clicked while this test holds the Db.class
        // lock that db() uses. That way the networking toast is asserted before the page data can
        // be read from Db.
        InviteFriendActivity invite;
        synchronized (Db.class) {
            invite = open(InviteFriendActivity.class, next(main, InviteFriendActivity.class));
            invite.findViewById(R.id.Button01).performClick();
            assertEquals(invite.getString(R.string.networking), ShadowToast.getTextOfLatestToast());
        }
        // The invitation page URL is built from the new user's invite_code. The WebView must load
        // exactly that URL before the second share.
        String page = backend.Server.BASE + "index.php?app=api_invitation&act=view&code=" + user.getString("invite_code");
        WebView web = invite.findViewById(R.id.webView1);
        await(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        invite.findViewById(R.id.Button01).performClick();
        // The share dialog's imageView1 sends a request in the session scene whose web page URL is
        // that same page.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.imageView1).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // feedback: a short text is refused, a long one stored and then listed
        me.findViewById(R.id.rl_join).performClick();
        // Kept to reopen the feedback screen later with the same intent.
        Intent toFeedback = next(main, FeedbackActivity.class);
        FeedbackActivity feedback = open(FeedbackActivity.class, toFeedback);
        type(feedback, R.id.et_idea, "太少了");
        feedback.findViewById(R.id.tv_send).performClick();
        // The short text is refused on the device with the feed_back_dear toast. The later count
        // of 2 is the one seeded row plus the long text, so the short one never reached Db.
        assertEquals(feedback.getString(R.string.feed_back_dear), ShadowToast.getTextOfLatestToast());
        String idea = "希望能多上一些进口水果";
        type(feedback, R.id.et_idea, idea);
        feedback.findViewById(R.id.tv_send).performClick();
        await(() -> db(() -> Db.feedback.size()) == 2);
        // Reopening must show the new text as the first listed entry, read through the window's
        // decor view.
        FeedbackActivity again = open(FeedbackActivity.class, toFeedback);
        await(() -> text(again.getWindow().getDecorView(), R.id.tv_feedback_one).equals(idea));
    }

    @Test
    public void feedbackRefusedByTheServerStaysWithItsText() throws Exception {
        // Logs user 1 in through the userID preference alone, without going through LoginActivity.
        prefs("userID").edit().putInt("userid", 1).commit();
        // opened while user 1 has no feedback of today; meanwhile three of today are sent from other screens
        FeedbackActivity late = open(FeedbackActivity.class, new Intent());
        View lateView = late.getWindow().getDecorView();
        // Waits for the seeded entry to show, so this screen has finished loading before the
        // others are sent.
        await(() -> text(lateView, R.id.tv_feedback_one).startsWith("希望增加更多水果种类"));
        for (int i = 1; i <= 3; i++) {
            FeedbackActivity f = open(FeedbackActivity.class, new Intent());
            type(f, R.id.et_idea, "第" + i + "条：希望能多上一些进口水果");
            f.findViewById(R.id.tv_send).performClick();
            int n = i;
            // One seeded row plus n sent, so the counts go 2, 3, 4. n copies i because the lambda
            // needs an effectively final value.
            await(() -> db(() -> Db.feedback.size()) == 1 + n);
        }
        String idea = "还想要更多的有机蔬菜品种";
        type(late, R.id.et_idea, idea);
        // This screen loaded before today's three were sent, so any refusal of this fourth one has
        // to come from the server.
        late.findViewById(R.id.tv_send).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The refusal surfaces as the dialog_inf toast. The screen stays open with the typed text,
        // and Db still holds 4 rows.
        assertEquals(late.getString(R.string.dialog_inf), ShadowToast.getTextOfLatestToast());
        assertFalse(late.isFinishing());
        assertEquals(idea, text(lateView, R.id.et_idea));
        assertEquals(4, (int) db(() -> Db.feedback.size()));
    }

    @Test
    public void registerRefusesAWrongCodeAndATakenName() throws Exception {
        // PHONE is tried with a wrong code, and 13800000001, a name that is already taken, with
        // the right code. Both attempts must end in the app_fail alert.
        for (String phone : new String[]{PHONE, "13800000001"}) {
            // Keeps the previous alert so the wait below notices a new one and not an old message.
            Dialog before = ShadowAlertDialog.getLatestAlertDialog();
            register(new Intent(), phone, !phone.equals(PHONE));
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_fail),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        assertNull(db(() -> Db.userByName(PHONE)));
        // The two seeded users are still all there are, and no one is logged in.
        assertEquals(2, (int) db(() -> Db.users.size()));
        assertEquals(-1, prefs("userID").getInt("userid", -1));
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // Both fields empty, then only the username: neither click may show a toast, which is
        // checked after settling for 300 ms.
        login.findViewById(R.id.btn_login_into).performClick();
        type(login, R.id.et_login_username, "13800000001");
        login.findViewById(R.id.btn_login_into).performClick();
        settle(300);
        assertNull(ShadowToast.getLatestToast());
        type(login, R.id.et_login_password, "abcdef");
        login.findViewById(R.id.btn_login_into).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // A wrong password gets the wrong toast, leaves the screen open, and writes neither the
        // user id nor anything under userloction.
        assertEquals(login.getString(R.string.wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(-1, prefs("userID").getInt("userid", -1));
        assertTrue(prefs("userloction").getAll().isEmpty());
    }
}
