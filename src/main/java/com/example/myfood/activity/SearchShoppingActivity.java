/*
 * Shows the in-store product list by hosting a GoodListFragment in R.id.fragment, and show(id)
 * forwards a chosen category id to that fragment.
 */
package com.example.myfood.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.myfood.R;
import com.example.myfood.fragment.GoodListFragment;

/**
 * 店内搜索: 商品列表由GoodListFragment显示, 它从本界面的intent读取store_id等参数
 */
public class SearchShoppingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_shopping);
		// On recreation the fragment manager restores the fragment itself, and adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment, new GoodListFragment()).commit();
		}
	}

	// 侧边菜单选中的类别交给商品列表
	public void show(String id) {
		((GoodListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).show(id);
	}
}
