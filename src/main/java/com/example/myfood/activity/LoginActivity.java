package com.example.myfood.activity;

import android.app.Activity;

// Filled by the login work.
public class LoginActivity extends Activity {
}
