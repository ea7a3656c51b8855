/*
 * Logs a user in. When both fields are non-empty, LoginAsyn sends them URL-encoded in a GET query
 * built on the domain_name resource and parses the JSON reply. A positive "state" is taken as the
 * user id: it is saved with the credentials and a login flag in SharedPreferences, a broadcast
 * carries the username, and the screen closes. Failures show a toast and keep the screen open.
 */
package com.example.myfood.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 登录: 用户名(手机号)和密码, 与注册后登录用同一个接口
 */
public class LoginActivity extends BaseActivity {
	private EditText et_login_username, et_login_password;
	private String username = "", password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login_into).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				username = et_login_username.getText().toString();
				password = et_login_password.getText().toString();
				// 与注册页一样, 有空项时什么都不做
				if (!username.equals("") && !password.equals("")) {
					// A new task is made for each click, since an AsyncTask instance can run only
					// once; doInBackground never reads the "" argument.
					new LoginAsyn().execute("");
				}
			}
		});
		// 新用户注册
		findViewById(R.id.btn_regist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, Regist0Activity.class));
			}
		});
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	class LoginAsyn extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;
			try {
				// URL encoding keeps characters such as & or spaces in the inputs from splitting
				// the query; for example, "a&b" is sent as "a%26b".
				String Path = TApplication.getInstance().getResources().getString(R.string.domain_name)
						+ "test.php?register=3&user_name=" + URLEncoder.encode(username, "UTF-8")
						+ "&password=" + URLEncoder.encode(password, "UTF-8");
				HttpGet request = new HttpGet(Path);
				request.addHeader(new BasicHeader("Cache-Control", "no-cache"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(request);
				result = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
			} catch (Exception e) {
			}
			// Stays null when any step above throws, for example with no network or a non-JSON
			// body, and onPostExecute then shows the networking toast.
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				toast(resource.getString(R.string.networking));
				return;
			}
			// state 为用户id, 0 表示用户名或密码不对
			int state = result.optInt("state");
			// optInt gives 0 when "state" is missing or not a number, so such replies count as a
			// wrong login. A reply with state 42 passes, and 42 becomes the stored user id.
			if (state <= 0) {
				toast(resource.getString(R.string.wrong));
				return;
			}
			SharedPreferences.Editor editor = getSharedPreferences("userloction", Activity.MODE_PRIVATE).edit();
			editor.putString("username", username);
			editor.putString("password", password);
			editor.commit();
			getSharedPreferences("userID", Activity.MODE_PRIVATE).edit().putInt("userid", state).commit();
			getSharedPreferences("login_state", Activity.MODE_PRIVATE).edit().putInt("login_state", 1).commit();
			// 通知"我的"页面显示用户名
			Intent intent = new Intent("jason.broadcast.action");
			intent.putExtra("data", username);
			sendBroadcast(intent);
			finish();
		}
	}
}
