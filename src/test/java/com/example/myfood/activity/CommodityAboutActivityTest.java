/*
 * Drives the goods detail screen for goods 1 against the backend replacement: quantity buttons,
 * adding to the cart, and the description, comments, store and share links, each opened as its own
 * activity. Cart contents are checked in the backend's Db under its class lock, and messages are
 * read from the latest alert dialog. Every step that depends on a reply awaits a condition while
 * idling the main looper.
 */
package com.example.myfood.activity;

import static com.example.myfood.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.Db;

@RunWith(RobolectricTestRunner.class)
public class CommodityAboutActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets the server data and clears the static goods list and TApplication fields, which
        // outlive activity instances, so an earlier test cannot leak goods or a store name in;
        // user id 1 makes the screen act as logged in.
        backend.Server.start();
        Db.reset();
        GoodsListActivity.goodsList.clear();
        GoodsListActivity.index_store = 0;
        TApplication.cate_id_two = "";
        TApplication.store_name = "";
        TApplication.screenInches = 0;
        app.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().clear().putInt("userid", 1).commit();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int inCart() {
        // Db.carts is read under the Db.class lock because requests are served off the test
        // thread; the result is 0 when user 1 has no row for goods 1.
        synchronized (Db.class) {
            for (JSONObject c : Db.carts) if (c.getIntValue("user_id") == 1 && c.getIntValue("goods_id") == 1) return c.getIntValue("quantity");
        }
        return 0;
    }

    private static String dialogMessage() {
        // Returns null until some alert dialog has been shown, so the await conditions stay false
        // instead of throwing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent rather than peeking, so each call consumes one launch, and
        // the assert fails if something else was opened first.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void detailCartDescriptionCommentsStoreAndShare() throws Exception {
        // the goods list opens the detail with the row's Goods_id
        Intent intent = new Intent(app, CommodityAboutActivity.class).putExtra("Goods_id", "1");
        CommodityAboutActivity a = Robolectric.buildActivity(CommodityAboutActivity.class, intent).setup().get();
        await(() -> "红富士苹果".equals(text(a, R.id.good_names)));
        assertEquals("12.8", text(a, R.id.TextView03));
        assertEquals("50", text(a, R.id.textView6));
        assertEquals("120", text(a, R.id.textView12));
        assertEquals("12", text(a, R.id.comment));
        // 7 / 12 = 0.5833, shown as a percentage with one decimal.
        assertEquals("58.3", text(a, R.id.textView8)); // 7 good of 12
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());

        a.findViewById(R.id.btn_jian).performClick();
        a.findViewById(R.id.btn_jian).performClick();
        a.findViewById(R.id.btn_jia).performClick();
        assertEquals("2", text(a, R.id.et_count));
        // The await checks the server's cart row for the 2 in et_count, not the screen, before
        // waiting for the success dialog.
        a.findViewById(R.id.add_cart).performClick();
        await(() -> inCart() == 2);
        await(() -> a.getString(R.string.succeed).equals(dialogMessage()));
        ((TextView) a.findViewById(R.id.et_count)).setText("51");
        // 51 is more than the 50 in stock shown in textView6, so the add is refused with the
        // under-stock dialog and the cart keeps 2.
        a.findViewById(R.id.add_cart).performClick();
        await(() -> a.getString(R.string.under_stock).equals(dialogMessage()));
        assertEquals(2, inCart());
        ((TextView) a.findViewById(R.id.et_count)).setText("");
        a.findViewById(R.id.btn_jia).performClick(); // minus on a cleared quantity
        assertEquals("1", text(a, R.id.et_count));
        ((TextView) a.findViewById(R.id.et_count)).setText("");
        a.findViewById(R.id.btn_jian).performClick(); // plus on a cleared quantity
        assertEquals("1", text(a, R.id.et_count));

        a.findViewById(R.id.relativeLayout2).performClick();
        WebViewActivity web = next(a, WebViewActivity.class);
        // The description screen receives the goods' HTML through loadDataWithBaseURL, so its data
        // must equal the backend's description for goods 1.
        assertEquals(Db.goods(1).getString("description"),
                shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);

        a.findViewById(R.id.user_say).performClick();
        UserSayActivity say = next(a, UserSayActivity.class);
        // These totals come from the first comment page only; loading page 2 raises good to 7 and
        // medium to 3, for 12 in all.
        await(() -> "好评(6)".equals(text(say, R.id.tv_nice)));
        assertEquals("中评(2)", text(say, R.id.tv_center));
        assertEquals("差评(2)", text(say, R.id.tv_bad));
        ListView comments = say.findViewById(R.id.elv_goods_classify);
        say.findViewById(R.id.bad).performClick(); // page 2 loads under a rating tab
        GoodsListActivityTest.scrollToFooter(comments);
        await(() -> "好评(7)".equals(text(say, R.id.tv_nice)));
        assertEquals("中评(3)", text(say, R.id.tv_center));
        assertEquals("差评(2)", text(say, R.id.tv_bad));
        int[][] tabs = {{R.id.nice, 7}, {R.id.centre, 3}, {R.id.bad, 2}, {R.id.all, 12}};
        for (int[] tab : tabs) {
            say.findViewById(tab[0]).performClick();
            // Each tab's adapter holds the matching comments plus one footer row, hence the minus
            // one; 7 + 3 + 2 = 12 for the all tab.
            assertEquals(tab[1], comments.getAdapter().getCount() - 1);
        }

        a.findViewById(R.id.store_name).performClick();
        GoodsListActivity store = next(a, GoodsListActivity.class);
        await(() -> GoodsListActivity.goodsList.size() == 10);
        assertEquals("鲜果园(陆家嘴店)", text(store, R.id.store_n));
        for (Goods g : GoodsListActivity.goodsList) assertEquals("鲜果园(陆家嘴店)", g.getStore_name());

        // Keeping the previous request lets the await detect a new send, since WXAPIFactory keeps
        // its last request across tests.
        BaseReq before = WXAPIFactory.getLastReq();
        a.findViewById(R.id.ImageView01).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.imageView1).performClick();
        await(() -> WXAPIFactory.getLastReq() != before);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertEquals(app.getString(R.string.domain_name) + "index.php?app=api_goods&goods_id=1&act=share", link);
        // Fetches the share page from the backend replacement and decodes it as UTF-8 only once
        // every byte is read, so multibyte characters are never split.
        try (InputStream in = new URL(link).openStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) page.write(b);
            assertTrue(page.toString("UTF-8").contains("红富士苹果"));
        }
    }
}
