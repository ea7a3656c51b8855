package com.example.myfood.activity;

import android.support.v4.app.FragmentActivity;

// Filled by the store search work.
public class SearchShoppingActivity extends FragmentActivity {
}
