/*
 * Base screen for activities: onCreate caches the app's Resources in a protected field, and toast
 * shows a short message in one call.
 */
package com.example.myfood.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {
	/**
	 * Null until onCreate has run, so subclasses must call super.onCreate before reading it.
	 */
	protected Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resource = getResources();
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
