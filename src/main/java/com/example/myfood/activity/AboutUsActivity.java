/*
 * Shows a screen that fetches an article from the server each time it starts and renders its HTML
 * content in a WebView. onCreate sets the layout, adds the activity to the application's list and
 * wires the back view. onStart sends a GET request. When the JSON reply has a state of 1, the
 * callback stores data.content in text and loads it. The hardware back key closes the screen
 * directly, while the back view first starts MainFragmentActivity and then closes.
 */
package com.example.myfood.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.util.NetUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	private View abontusgoback;
	private String text;
	@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}	
		return false;
	}	

   /**
     * 载入HTML(标准网页)
     */
	private void loadHTML() {
	    // Reads the shared text field, so it must run only after the request callback has set
	    // text, which onStart's callback does just before calling this.
	    WebView wv = (WebView) findViewById(R.id.webView1);
	    wv.loadDataWithBaseURL("fake://not/needed", text, "text/html", "utf-8",
	            "");
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onStart() {
		// The request is built here rather than in onCreate, so the content is fetched again each
		// time the screen becomes visible.
		Map<String, String> map = new HashMap<String, String>();
		map.put("m", "Article");
		map.put("a", "index");
		map.put("keyword", "aboutus");
		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(
				R.string.domain_name) + "kaoapp2/index.php", map,
				new NetUitl.CallBack() {
					@Override
					public void handleResponse(String response) {
						response = response.trim();
						// Only brace-wrapped replies are parsed, so an error page or empty body is
						// skipped and the WebView keeps what it showed before.
						if (response.startsWith("{") && response.endsWith("}")) {
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getIntValue("state") == 1) {
								JSONObject data = jsonObject
										.getJSONObject("data");
								text = data.getString("content");
								loadHTML();
							}
						}
					}
				});
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abuot_us);
		TApplication.getInstance().list.add(this);
		TApplication.state = "home_person";
		// setupView must run before addListener, since addListener dereferences abontusgoback.
		setupView();
		addListener();
	}
	
	private void addListener() {
		abontusgoback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AboutUsActivity.this,MainFragmentActivity.class));
				AboutUsActivity.this.finish();
			}
		});
	}
	private void setupView() {
		abontusgoback=findViewById(R.id.btn_abuotus_rl_goback);
	}
}
