/*
 * Lets the user read past feedback and send new feedback to the server's api_advise endpoint.
 * onCreate reads the stored user id, wires the views and at once requests past entries. That reply
 * fills up to three text views, or, on "too_frequently", shows a blocking dialog whose button
 * closes the screen. The send view checks the text length before send issues a GET with the user
 * id and content. A reply with msg "success" shows a dialog that also closes the screen.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.util.NetUitl;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
	private TextView tv_on_back,tv_send;
	private EditText et_idea;
	private TextView tv_feedback_one;
	private TextView tv_feedback_two;
	private TextView tv_feedback_three;
	/**
	 * Read from the "userid" preference, -1 when none is stored, and sent as user_id in both
	 * requests.
	 */
	private int userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		TApplication.state="home_person";
		SharedPreferences sp=getSharedPreferences("userID", MODE_PRIVATE);
		userId=sp.getInt("userid", -1);
		// Views must be found before addListener and getFeedback, since both use them.
		setupView();
		addListener();
		getFeedback();
	}
	private void setupView() {
		et_idea=(EditText)findViewById(R.id.et_idea);
		tv_send=(TextView)findViewById(R.id.tv_send);
		tv_on_back=(TextView)findViewById(R.id.tv_on_back);
		tv_feedback_one = (TextView) findViewById(R.id.tv_feedback_one);
		tv_feedback_two = (TextView) findViewById(R.id.tv_feedback_two);
		tv_feedback_three = (TextView) findViewById(R.id.tv_feedback_three);
	}
	private void addListener() {
		tv_on_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going back reopens MainFragmentActivity before finishing, rather than only
				// closing this screen.
				startActivity(new Intent(FeedbackActivity.this,MainFragmentActivity.class));
				FeedbackActivity.this.finish();
				
			}
		});
		tv_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text must be longer than 10 characters. For example, "abcdefghij" (10) is
				// refused with a toast, while 11 characters pass. The empty check is already
				// covered by the length test.
				if(et_idea.getText().toString().equals("") ||et_idea.getText().toString().length()<=10 ){
					toast(resource.getString(R.string.feed_back_dear));
				}else {
					send();
				}
			}
		});
	}
	private void send() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "api_advise");
		// Both requests use the same app and user_id parameters, and only the added content
		// parameter tells a submission apart from a read.
		map.put("user_id", ""+userId);
		map.put("content",et_idea.getText().toString());
		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map,
				new NetUitl.CallBack() {
					@Override
					public void handleResponse(String response) {
						response = response.trim();
						// Only a "success" reply means the feedback was saved; any other reply, or
						// none, leaves the screen and the typed text as they are.
						if (!response.startsWith("{") || !response.endsWith("}")
								|| !"success".equals(JSON.parseObject(response).getString("msg"))) {
							toast(resource.getString(R.string.dialog_inf));
							return;
						}
						// It cannot be cancelled, so its button is the only way out, and that
						// closes the screen.
						new AlertDialog.Builder(FeedbackActivity.this)
								.setTitle(resource.getString(R.string.app_tip))
								.setMessage(resource.getString(R.string.feed_back_success))
								.setIcon(android.R.drawable.ic_dialog_info)
								.setCancelable(false)
								.setNegativeButton(resource.getString(R.string.app_tip), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										FeedbackActivity.this.finish();
									}
								}).show();
					}
				});
	}
	private void getFeedback() {
		Map<String,String> map = new HashMap<String, String>();
		map.put("app","api_advise");
		map.put("user_id",""+userId);
		// An empty, non-JSON or unrecognised reply changes nothing and leaves the three views as
		// laid out.
		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php", map,
				new NetUitl.CallBack() {
					@Override
					public void handleResponse(String response) {
						response = response.trim();
						if (response.startsWith("{")&&response.endsWith("}")){
							JSONObject jsonObject = JSON.parseObject(response);
							String msg = jsonObject.getString("msg");
							if ("ok".equals(msg)){
								// retval is read as an array here. Only its first three entries
								// are shown, and fewer entries leave the remaining views
								// untouched.
								JSONArray jsonArray = jsonObject.getJSONArray("retval");
								for(int i=0;i<jsonArray.size();i++){
									if(i==0){
										tv_feedback_one.setText(jsonArray.getString(i));
									}
									if(i==1){
										tv_feedback_two.setText(jsonArray.getString(i));
									}
									if(i==2){
										tv_feedback_three.setText(jsonArray.getString(i));
									}
								}
							}else if ("too_frequently".equals(msg)){
								// Here retval is read as a message string. The dialog cannot be
								// cancelled, so its exit button, which closes the screen, is the
								// only way out.
								new AlertDialog.Builder(FeedbackActivity.this)
										.setTitle(
												resource.getString(R.string.app_tip))
										.setMessage(jsonObject.getString("retval"))
										.setIcon(android.R.drawable.ic_dialog_info)
										.setCancelable(false)
										.setNegativeButton(resource.getString(R.string.exit), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												FeedbackActivity.this.finish();
											}
										}).show();
							}


						}
					}
				});
	}
	
}
