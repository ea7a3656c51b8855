package com.example.myfood.alipay;

import android.app.Activity;

// Filled by the Alipay payment work.
public class PayDemoActivity extends Activity {
}
