/*
 * Renders the HTML string passed in the "des" intent extra in a single WebView; the screen has no
 * other logic.
 */
package com.example.myfood.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.myfood.R;

/**
 * 显示商品的图文详情(HTML)
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		WebView wv = (WebView) findViewById(R.id.webView1);
		// 图片的相对路径相对于服务器地址
		wv.loadDataWithBaseURL(getString(R.string.domain_name), getIntent().getStringExtra("des"), "text/html", "utf-8", null);
	}
}
