/*
 * Collects a registration form and posts it to the server. setupView binds the views and
 * addListener wires three controls: back, submit and an address picker that writes its choice into
 * text_address. On submit, getData copies every field into the String members on the main thread
 * and then starts a thread that runs jointhread. jointhread posts those values as a UTF-8 form and
 * reports the outcome to the handler as message 0 or 1, which shows a matching dialog. The copies
 * are needed because the worker thread reads the String members and never the views.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JoinActivity extends BaseActivity {

	private RelativeLayout joingoback;
	private Button regest;
	private LinearLayout address;
	private TextView text_address;
	private EditText username;
	private EditText idcard;
	private EditText tel;
	private EditText jingyingfanwei;
	private EditText years;
	private EditText storename;
	private EditText note;

	/**
	 * These copies are written by getData before the worker thread starts and are only read by
	 * jointhread; Thread.start makes the writes visible to that thread.
	 */
	private String usernameValue;
	private String idcardValue;
	private String telValue;
	private String jingyingfanweiValue;
	private String yearsValue;
	private String storenameValue;
	private String noteValue;
	/**
	 * Sent as "areas"; it is whatever text_address shows, including its initial layout text if the
	 * picker was never confirmed.
	 */
	private String text_addressValue;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dialogs are shown here on the main thread, because the worker thread cannot touch
			// views. Message 0 means the server returned state 1; message 1 means any other state or a
			// failed request.
			if (msg.what == 0) {
				new AlertDialog.Builder(JoinActivity.this)
						.setTitle(R.string.dialog_mesg)

						.setPositiveButton(R.string.app_ok, null).show();
			} else if (msg.what == 1) {
				new AlertDialog.Builder(JoinActivity.this)
						.setTitle(R.string.dialog_inf)

						.setPositiveButton(R.string.app_ok, null).show();
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back finishes the activity; every key returns false and none is passed to super.
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		TApplication.getInstance().list.add(this);
		// MainFragmentActivity.onResume treats this value as a request to show its "me" tab.
		TApplication.state = "home_person";
		setupView();
		addListener();

	}

	private void addListener() {
		// 返回
		joingoback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(JoinActivity.this,
						MainFragmentActivity.class));
				JoinActivity.this.finish();
			}
		});
		// 提交入驻信息
		regest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is checked before sending; empty fields go as empty strings.
				getData();

			}
		});
		// 选择地址
		address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.sheng_shi_qu_dialog,
						(ViewGroup) findViewById(R.id.dialog));
				final EditText et = (EditText) layout
						.findViewById(R.id.editText1);
				final Spinner sp = (Spinner) layout.findViewById(R.id.spinner3);
				new AlertDialog.Builder(JoinActivity.this)
				.setTitle("选择地区")
				.setView(layout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								String detail = et.getText()
										.toString();
								String selected = sp
										.getSelectedItem()
										.toString();
								// The spinner item and the typed detail are joined with no
								// separator, e.g. "A" and "12 Road" give "A12 Road".
								text_address.setText(selected+detail);
							}
						}).show();
			}
		});
	}
	protected void getData() {
		usernameValue = username.getText().toString();
		text_addressValue = text_address.getText().toString();
		idcardValue = idcard.getText().toString();
		telValue = tel.getText().toString();
		jingyingfanweiValue = jingyingfanwei.getText().toString();
		yearsValue = years.getText().toString();
		storenameValue = storename.getText().toString();
		noteValue = note.getText().toString();
		// Each tap starts a new thread, so repeated taps send repeated requests and each one later
		// shows its own dialog.
		new Thread() {

			@Override
			public void run() {
				jointhread();
			}
		}.start();
	}

	protected void jointhread() {
		String action = TApplication.getInstance().getResources().getString(R.string.domain_name)
				+ "kaoapp2/index.php?m=Form&a=index";
		// Logs the full request URL at error level.
		Log.e("-----", action);
		// 创建HttpPost对象。
		HttpPost httpRequest = new HttpPost(action);
		// 创建一个List来放入请求参数
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// 添加请求参数
		params.add(new BasicNameValuePair("username", usernameValue));
		params.add(new BasicNameValuePair("idcard", idcardValue));
		params.add(new BasicNameValuePair("tel", telValue));
		// The form names differ from the view names: the address goes as "areas" and
		// jingyingfanwei as "scope".
		params.add(new BasicNameValuePair("areas", text_addressValue));
		params.add(new BasicNameValuePair("scope", jingyingfanweiValue));
		params.add(new BasicNameValuePair("years", yearsValue));
		params.add(new BasicNameValuePair("storename", storenameValue));
		params.add(new BasicNameValuePair("note", noteValue));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// 设置http的请求参数
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// 执行HTTP POST请求
			HttpResponse httpResponse = client
					.execute(httpRequest);
			// A status other than 200, or any exception, is reported as a failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取从Response中获取返回的结果。
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				// optInt gives 0 when "state" is missing or not a number, so that counts as
				// failure; a body that is not JSON throws and also ends as message 1.
				int state = new JSONObject(strResult).optInt("state");
				if (state == 1) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(1);
		} finally {
			// 关闭连接, 未读完的回复也一并释放
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The view ids do not follow the field names, e.g. tel is bound to et_yzm and username to
	 * editText1.
	 */
	private void setupView() {
		joingoback = (RelativeLayout) this.findViewById(R.id.rl_back);
		regest = (Button) this.findViewById(R.id.btn_regest);
		address = (LinearLayout) this.findViewById(R.id.ll_adress);
		text_address = (TextView) this.findViewById(R.id.TextView1);
		username = (EditText) this.findViewById(R.id.editText1);
		idcard = (EditText) this.findViewById(R.id.EditText01);
		tel = (EditText) this.findViewById(R.id.et_yzm);
		jingyingfanwei = (EditText) this.findViewById(R.id.EditText04);
		years = (EditText) this.findViewById(R.id.EditText05);
		storename = (EditText) this.findViewById(R.id.EditText06);
		note = (EditText) this.findViewById(R.id.EditText07);
	}

}
