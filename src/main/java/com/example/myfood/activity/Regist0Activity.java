/*
 * Registers a new account by phone number. One button requests an SMS code and runs a one-minute
 * countdown on itself; the other posts the phone, password, SMS code and optional extra code from
 * a plain thread. Results travel through the handler as message codes: 0 after a "success" reply
 * starts LoginAsyn, 2 shows a failure dialog, and LoginAsyn's reply picks 1 or 3. Message 1 shows
 * a dialog whose image, when tapped, stores the login data in shared preferences and opens the
 * main screen; message 3 opens the main screen directly. Inputs are copied into string fields on
 * click, and the background code reads those copies.
 */
package com.example.myfood.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Regist0Activity extends BaseActivity{
	/**
	 * Enum holds the SMS code, sent as phone_code; Eyqm is sent as code and may be left empty.
	 */
	private EditText Epwd1, Epwd2, Eyqm, Enum;
	private RelativeLayout btn_regst_goback;
	private Button btn_regist;
	EditText editText_tel;

	private Button clickBtn;
	/**
	 * Seconds left in the countdown; each code-button click sets it to 60 before the task is
	 * scheduled.
	 */
	private int time = 120;
	/**
	 * One timer thread serves every countdown task; the tasks only post work to the UI thread.
	 */
	private Timer timer = new Timer();
	TimerTask task;
	/**
	 * Snapshots of the inputs taken on the UI thread at click time; querena and the AsyncTasks
	 * read these rather than the views.
	 */
	private String tel = "", pwd1 = "", pwd2 = "", yqm = "";
	/**
	 * Value of state from the LoginAsyn reply; above zero it is saved as userid when the dialog
	 * image is tapped.
	 */
	int state = 0;
	private String num = "";
	private int state1 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist0);

		Epwd1 = (EditText) findViewById(R.id.EditText01);
		Epwd2 = (EditText) findViewById(R.id.EditText02);
		Eyqm = (EditText) findViewById(R.id.EditText03);
		btn_regst_goback = (RelativeLayout) findViewById(R.id.btn_regst_goback);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		editText_tel = (EditText) findViewById(R.id.et_telnumber);
		clickBtn = (Button) findViewById(R.id.button1);
		Enum = (EditText) findViewById(R.id.et_password1);
		btn_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tel = editText_tel.getText().toString();
				num = Enum.getText().toString();
				pwd1 = Epwd1.getText().toString();
				pwd2 = Epwd2.getText().toString();
				yqm = Eyqm.getText().toString();
				// Registration goes ahead only when the SMS code and both passwords are non-empty,
				// the passwords match and have at least six characters; e.g. "abc12" (length 5)
				// shows the not_enough toast, "abc123" passes.
				if (num.equals("") || pwd1.equals("") || pwd2.equals("")) {

				} else {
					if (pwd1.equals(pwd2)) {
						if (pwd1.length() > 5) {
							// The network call blocks, so it runs off the UI thread; querena
							// reports back only through the handler.
							new Thread() {
								@Override
								public void run() {
									querena();
								}
							}.start();

						} else {
							Toast.makeText(Regist0Activity.this,
									resource.getString(R.string.not_enough), Toast.LENGTH_LONG)
									.show();
						}
					} 
				}
			}
		});
		btn_regst_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		clickBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabling the button keeps a second task from starting while one is still
				// counting.
				clickBtn.setEnabled(false);
				// Countdown on the button until the verification code can be requested again
				task = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (time <= 0) {
									clickBtn.setEnabled(true);
									clickBtn.setText(resource
											.getString(R.string.code));
									task.cancel();
								} else {
									clickBtn.setText(time + "");
								}
								time--;
							}
						});
					}

				};
				time = 60;
				timer.schedule(task, 0, 1000);
				// The countdown starts even when the phone field is empty; the code request is
				// sent only when it is not.
				tel = editText_tel.getText().toString();
				if(!tel.equals("")){
					new getNumberAsyn().execute();
				}
			}
		});
	}

	/**
	 * Second step after a successful registration: a GET to test.php with register=3 and the phone
	 * and password; the state field of the JSON reply decides between the dialog (message 1) and
	 * going straight to the main screen (message 3).
	 */
	class LoginAsyn extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			// If the request failed, result is null and optInt throws into the empty catch, so no
			// message is sent.
			try {
				state = result.optInt("state");
				// A state of, say, 42 sends message 1 and later saves 42 as userid; 0 or any
				// negative state sends message 3.
				if (state > 0) {
					handler.sendEmptyMessage(1);
				}
				else if (state == 0 || state < 0) {
					handler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;

			// Both values are URL-encoded as UTF-8 so characters such as & or spaces cannot break
			// the query string.
			try {
				String Path = TApplication.getInstance().getResources().getString(R.string.domain_name) + "test.php?register=3&user_name="
						+ URLEncoder.encode(tel, "UTF-8") + "&password=" + URLEncoder.encode(pwd1, "UTF-8");
				HttpGet request = new HttpGet(Path);
				request.addHeader(new BasicHeader("Cache-Control", "no-cache"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(request);
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				result = new JSONObject(retSrc);

			} catch (Exception e) {
				// doInBackground runs off the UI thread, so the toast is posted to it; result
				// stays null.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),resource.getString(R.string.networking), Toast.LENGTH_SHORT).show();
					}
				});
			}

			return result;
		}

	}

	/**
	 * Created while the activity is built on the main thread, so it binds to the main looper and
	 * every branch runs there even when querena sends from its worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				LayoutInflater inflater = LayoutInflater
						.from(Regist0Activity.this);
				final LinearLayout layout = (LinearLayout) inflater.inflate(
						R.layout.per_dialog, null);
				Dialog dialog = new AlertDialog.Builder(Regist0Activity.this)
						.create();
				dialog.show();
				dialog.getWindow().setContentView(layout);
				ImageView img_per = (ImageView) layout
						.findViewById(R.id.img_per);
				img_per.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Regist0Activity.this,
								MainFragmentActivity.class);
						startActivity(intent);

						// Three preference files are written: userloction keeps phone and
						// password, userID the server state as userid, and login_state a flag of
						// 1.
						SharedPreferences mySharedPreferences = 
								getSharedPreferences("userloction",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						editor.putString("username", tel);
						editor.putString("password", pwd1);
						editor.commit();
						
						SharedPreferences mSharedPreferences = 
								getSharedPreferences("userID",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor11 = mSharedPreferences
								.edit();
						editor11.putInt("userid", state);
						editor11.commit();

						SharedPreferences mySharedPreferencess = getSharedPreferences(
								"login_state", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor21 = mySharedPreferencess
								.edit();
						editor21.putInt("login_state", 1);
						editor21.commit();

						finish();
					}
				});
			}
			// An AsyncTask must be started on the UI thread, so querena's worker thread asks for
			// the login step through message 0 instead of starting it itself.
			if (msg.what == 0) {
				new LoginAsyn().execute("");
			}
			if (msg.what == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Regist0Activity.this);
				builder.setTitle(resource.getString(R.string.app_tip)).setMessage(resource.getString(R.string.app_fail))
						.setNegativeButton("\u786e\u8ba4", null).show();
			}
			if (msg.what == 3) {
				Intent intent = new Intent(Regist0Activity.this,
						MainFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		}

	};

	/**
	 * Asks the server to send an SMS code to tel; the reply is parsed but not used, and any
	 * failure is ignored.
	 */
	class getNumberAsyn extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
		
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = null;

			try {
				String Path = TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php?app=api_member&act=get_phone_code&phone="
						+ URLEncoder.encode(tel, "UTF-8");
				HttpGet request = new HttpGet(Path);
				request.addHeader(new BasicHeader("Cache-Control", "no-cache"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse httpResponse = client.execute(request);
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				result = new JSONObject(retSrc);

			} catch (Exception e) {
			}

			return result;
		}

	}

	/**
	 * Blocking POST of the form-encoded fields, run on the thread started by the register button.
	 * Only an HTTP 200 reply is parsed: msg equal to "success" sends message 0 and any other msg
	 * sends 2; other status codes and exceptions send nothing.
	 */
	protected void querena() {
		String action = TApplication.getInstance().getResources().getString(R.string.domain_name)
				+ "index.php?app=api_member&act=register";
		HttpPost httpRequest = new HttpPost(action);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_name", tel));
		params.add(new BasicNameValuePair("password", pwd1));
		params.add(new BasicNameValuePair("phone_code", num));
		params.add(new BasicNameValuePair("code", yqm));
		try {
			HttpEntity httpentity = new UrlEncodedFormEntity(params, "UTF-8");
			httpRequest.setEntity(httpentity);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse httpResponse = client.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				String msg = jsonObject.optString("msg");
				Log.e("msgxmx", strResult);
				if (msg.equals("success")) {

					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(2);
				}

			}
		} catch (Exception e1) {
			Log.e("----", e1.toString());

		}
	}
}
