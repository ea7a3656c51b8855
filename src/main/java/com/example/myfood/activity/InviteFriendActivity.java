/*
 * Shows an invitation page and lets the user share it through the WeChat SDK. onCreate reads the
 * stored user id and starts ShareAsyn, which fetches the share data over HTTP off the main thread.
 * Its onPostExecute fills the file, title, description and code fields and posts message 0 to the
 * handler, which loads the invitation page for that code in the WebView. The share button does
 * nothing useful until file is set; then it opens a dialog whose two images call share with scope
 * 0 or 1, and share sends a webpage message built from those same fields.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity {
	/**
	 * Read from the "userID" preferences, falling back to 1 when nothing is stored, and sent as
	 * the user_id query parameter.
	 */
	private int userid;
	/**
	 * URL of the shared web page; it stays null until a reply is parsed, and the share button
	 * checks it to tell whether data has arrived.
	 */
	private String file;
	private String title;
	private String description;
	/**
	 * Appended to the invitation page URL in loadHTML.
	 */
	private String code;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back finishes the activity; every key, Back included, returns false and is never passed
		// to super.
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_invite_friend);
		SharedPreferences sp = getSharedPreferences("userID", MODE_PRIVATE);
		userid = sp.getInt("userid", 1);
		// MainFragmentActivity.onResume reads this value and opens its "me" tab when it finds it.
		TApplication.state = "home_person";
		setupView();
		// The request starts before the listeners are attached, so the share fields can still be
		// null when the first tap comes.
		new ShareAsyn().execute("");
		addListener();

	}

	private void addListener() {
		findViewById(R.id.btn_goback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(
								InviteFriendActivity.this,
								MainFragmentActivity.class));
						finish();
					}
				});
		findViewById(R.id.Button01).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 分享内容还没取到(请求未完成或失败)时不分享
						if (file == null) {
							toast(resource.getString(R.string.networking));
							return;
						}
						AlertDialog dlg = new AlertDialog.Builder(
								InviteFriendActivity.this).create();
						// show() comes before setContentView because the dialog builds its own
						// content when first shown, which would replace a layout set earlier.
						dlg.show();
						Window window = dlg.getWindow();
						// 设置窗口的内容页面
						window.setContentView(R.layout.window_share_dialog);
						window.findViewById(R.id.imageView1).setOnClickListener(
								new View.OnClickListener() {


									@Override
									public void onClick(View v) {
										// Scope 0 sends to a chat session; the dialog is not
										// dismissed after either choice.
										share(0);
									}
								});
						window.findViewById(R.id.imageView2).setOnClickListener(
								new View.OnClickListener() {


									@Override
									public void onClick(View v) {
										share(1);
									}
								});
					}
				});
	}

	IWXAPI wxApi;

	/**
	 * Runs on the main thread; message 0 is the only one acted on, and it loads the page once
	 * share data is stored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				loadHTML();
			}
		};
	};

	/**
	 * A new IWXAPI is created and registered on every tap and kept in wxApi for wechatShare to
	 * use.
	 */
	protected void share(int scope) {

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		wechatShare(scope);
	}

	private void wechatShare(int scope) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = file;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;

		msg.description = description;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.myfoodlogo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 selects a chat session; any other scope, such as 1, posts to the timeline.
		if (scope == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		wxApi.sendReq(req);
	}

	private void setupView() {
		

	}

	private void loadHTML() {
		WebView wv = (WebView) findViewById(R.id.webView1);
		// For example, code "ab" ends the URL with "&code=ab"; a reply without a code gives an
		// empty value, since optString returns "" for missing keys.
		wv.loadUrl(TApplication.getInstance().getResources().getString(R.string.domain_name)
				+ "index.php?app=api_invitation&act=view&code=" + code);
	}

	class ShareAsyn extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// A failed request gives a null result, and a reply without "data" throws; both end
			// in the catch, which tells the user, and no page loads.
			try {
				JSONObject jsonObject = result.getJSONObject("data");
				// optString returns "" when a key is absent, so after any reply with a "data"
				// object file is non-null and sharing is allowed.
				file = jsonObject.optString("file_url");
				title = jsonObject.optString("title");
				description = jsonObject.optString("description");
				code = jsonObject.optString("code");
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				toast(resource.getString(R.string.networking));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;
			String Path = TApplication.getInstance().getResources().getString(R.string.domain_name)
					+ "kaoapp2/index.php?m=AppShare&a=index&category=1&user_id="
					+ userid;
			try {
				HttpGet request = new HttpGet(Path);
				// Asks that no cached copy be used, so each launch fetches current share data.
				request.addHeader(new BasicHeader("Cache-Control", "no-cache"));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(request);
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				// Any network or JSON failure leaves result null, which onPostExecute reports.
				result = new JSONObject(retSrc);
			} catch (Exception e) {

			}
			return result;
		}
	}
}
