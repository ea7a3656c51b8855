/*
 * Hosts the home, cart and "me" fragments in one container and switches between them with bottom
 * buttons; a fourth "screen" button opens GoodsListActivity. Every switch goes through showTab,
 * which reloads the login id, hides all fragments and resets every icon, then shows or creates the
 * chosen fragment. When showTab is called with isNotResume true, the cart and "me" tabs open
 * LoginActivity instead if no one is logged in. Other activities ask for a tab through
 * TApplication.state, which onCreate and onResume read and then clear. Pressing Back twice within
 * two seconds exits the app.
 */
package com.example.myfood.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.myfood.R;
import com.example.myfood.common.ActivityCollector;
import com.example.myfood.common.TApplication;
import com.example.myfood.fragment.HomePagerFragment;
import com.example.myfood.fragment.MyPagerFragment;
import com.example.myfood.fragment.ShoppingCartFragment;

/**
 * 主界面
 * 
 */
public class MainFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate to the most recently created instance so other classes can reach it.
	 */
	public static MainFragmentActivity instance = null;
	private Button btnHome;//首页
	private Button btnShoppingCart;
	private Button btnMyPage;
	private FragmentManager fm;
	private HomePagerFragment homePagerFragment;
	private ShoppingCartFragment shoppingCartFragment;
	private MyPagerFragment myPagerFragment;
	/**
	 * Time of the last Back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long exitTime = 0;
	/**
	 * Last id passed to showTab, recorded even when that call redirected to login; onResume uses
	 * it to decide which tab to keep.
	 */
	private int currentId;
	/**
	 * Refreshed from preferences on each showTab; -1 means no logged-in user.
	 */
	private int userId;
	private TextView tv_home;
	private TextView tv_screen;
	private TextView tv_buy;
	private TextView tv_user;
	private Button btn_main_fragment_screen;
	
	
	/**
	 * Exposed through isFromGoodsList; each state check in onCreate and onResume reassigns it.
	 */
	private boolean fromGoodsList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_pager);
		instance = this;
		// 按钮们
		btnHome = (Button) findViewById(R.id.btn_main_fragment_home);
		btnShoppingCart = (Button) findViewById(R.id.btn_main_fragment_buy);
		btnMyPage = (Button) findViewById(R.id.btn_main_fragment_user);
		btn_main_fragment_screen = (Button) findViewById(R.id.btn_main_fragment_screen);
		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_screen = (TextView) findViewById(R.id.tv_screen);
		tv_buy = (TextView) findViewById(R.id.tv_buy);
		tv_user = (TextView) findViewById(R.id.tv_user);
		// 设置监听
		btnHome.setOnClickListener(this);
		btnShoppingCart.setOnClickListener(this);
		btnMyPage.setOnClickListener(this);
		btn_main_fragment_screen.setOnClickListener(this);
		// 获取FragmentManager
		fm = getSupportFragmentManager();
		// "commodity" opens the cart and clears the state; any other value opens home, and the
		// home case of showTab also clears the state.
		if (fromGoodsList = "commodity".equals(TApplication.state)) {
			showTab(R.id.btn_main_fragment_buy, true);
			TApplication.state = "";
		} else {
				showTab(R.id.btn_main_fragment_home, true);
		}
	}

	@Override
	protected void onResume() {
		
		// Each resume on the cart tab builds a new cart fragment with isNotResume false, so no
		// login screen opens; this also runs right after onCreate has opened the cart.
		if (this.currentId == R.id.btn_main_fragment_buy)
			showTab(currentId, false);
		// After this chain, fromGoodsList is true when state was "commodity" or "home_person". Any
		// other state shows the home tab, unless the cart or me tab was shown to a user who is
		// still logged in: that tab stays (e.g. after leaving the app). Back from the goods list
		// shows home.
		if (fromGoodsList = "commodity".equals(TApplication.state)) {
			showTab(R.id.btn_main_fragment_buy, true);
			TApplication.state = "";

		} else if (fromGoodsList = "home_person".equals(TApplication.state)) {
			Log.e("--------------------------", TApplication.state);
			showTab(R.id.btn_main_fragment_user, true);
			TApplication.state = "";
		} else if (userId == -1 || getSharedPreferences("userID", MODE_PRIVATE).getInt("userid", -1) == -1
				|| currentId != R.id.btn_main_fragment_buy && currentId != R.id.btn_main_fragment_user) {
			showTab(R.id.btn_main_fragment_home, true);
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId(), true);
	}

	public void showTab(int id, boolean isNotResume) {
		SharedPreferences sp = getSharedPreferences("userID", MODE_PRIVATE);
		userId = sp.getInt("userid", -1);
		FragmentTransaction ft = fm.beginTransaction();
		// 先隐藏掉所有的Fragment
		hideAll(ft);
		// Recorded before the switch, so a tab that redirected to login still counts as current.
		currentId = id;
		// 判断点击的是哪个按钮，并更换显示不同的Fragment
		switch (id) {
		case R.id.btn_main_fragment_home:
			// Choosing home clears any pending tab request and re-enables the cart button.
			TApplication.state = "";
			btnShoppingCart.setEnabled(true);
			btn_main_fragment_screen.setBackgroundResource(R.drawable.screen_one);
			tv_buy.setTextColor(getResources().getColor(R.color.gray_home));

			btnHome.setBackgroundResource(R.drawable.icon_home_sel);
			tv_home.setTextColor(getResources().getColor(R.color.green_home));
			if (homePagerFragment == null) {
				homePagerFragment = new HomePagerFragment();
				ft.add(R.id.main_list_container, homePagerFragment);
			} else {
				ft.show(homePagerFragment);
			}
			break;
		case R.id.btn_main_fragment_screen:
			btnHome.setBackgroundResource(R.drawable.icon_home_sel);
			tv_home.setTextColor(getResources().getColor(R.color.green_home));
			if (homePagerFragment == null) {
				homePagerFragment = new HomePagerFragment();
				ft.add(R.id.main_list_container, homePagerFragment);
			} else {
				ft.show(homePagerFragment);
			}
			Intent intents = new Intent(this, GoodsListActivity.class);
			// REORDER_TO_FRONT brings a running goods list forward instead of stacking a second
			// one.
			if (GoodsListActivity.instance != null)
				intents.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intents);
			break;
		case R.id.btn_main_fragment_buy:
			btn_main_fragment_screen.setBackgroundResource(R.drawable.screen_one);
			tv_buy.setTextColor(getResources().getColor(R.color.gray_home));
			// 如果没有登陆
			if (userId == -1 && isNotResume) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				// The break still reaches the commit, so every fragment stays hidden while the
				// login screen opens.
				break;
			}
			// The button stays disabled while the cart is shown; the home and "me" cases turn it
			// back on.
			btnShoppingCart.setEnabled(false);
			// The cart is never reused: any previous fragment is removed and a new one is added on
			// every visit.
			if (shoppingCartFragment != null) {
				ft.remove(shoppingCartFragment);
				shoppingCartFragment = null;
			}

			shoppingCartFragment = new ShoppingCartFragment();
			ft.add(R.id.main_list_container, shoppingCartFragment);
			btnShoppingCart.setBackgroundResource(R.drawable.icon_cart_sel);
			tv_buy.setTextColor(getResources().getColor(R.color.green_home));
			break;
		case R.id.btn_main_fragment_user:
			btn_main_fragment_screen.setBackgroundResource(R.drawable.screen_one);
			tv_screen.setTextColor(getResources().getColor(R.color.gray_home));
			btnShoppingCart.setEnabled(true);
			if (userId == -1 && isNotResume) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			if (myPagerFragment == null) {
				myPagerFragment = new MyPagerFragment();
				ft.add(R.id.main_list_container, myPagerFragment);
			} else {
				ft.show(myPagerFragment);
			}
			btnMyPage.setBackgroundResource(R.drawable.icon_personal_sel);
			tv_user.setTextColor(getResources().getColor(R.color.green_home));
			break;
		}
		ft.commit();
	}

	// 监听返回键，退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only the ACTION_DOWN of Back is handled here, and onBackKeyDown always consumes it.
			return onBackKeyDown();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 双击Back退出程序
	 */
	public boolean onBackKeyDown() {
		// With a 2000 ms window, presses at 10000 and 11500 exit; a second press at 12500 instead
		// shows the hint again and restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			// The goods list activities are finished explicitly before ActivityCollector.exit is
			// called.
			if(GoodsListActivity.instance != null)
				GoodsListActivity.instance.finish();
			if(GoodsListChangeActivity.instance != null)
				GoodsListChangeActivity.instance.finish();
			ActivityCollector.exit();
		}
		return true;
	}

	/**
	 * Resets every tab icon and label to its unselected look and hides whichever fragments exist,
	 * so the caller then shows exactly one.
	 */
	private void hideAll(FragmentTransaction ft) {
		btnHome.setBackgroundResource(R.drawable.icon_home_nor);
		tv_home.setTextColor(getResources().getColor(R.color.gray_home));
		btnShoppingCart.setBackgroundResource(R.drawable.icon_cart_nor);
		tv_buy.setTextColor(getResources().getColor(R.color.gray_home));
		btnMyPage.setBackgroundResource(R.drawable.icon_personal);
		tv_user.setTextColor(getResources().getColor(R.color.gray_home));
		tv_screen.setTextColor(getResources().getColor(R.color.gray_home));
		if (homePagerFragment != null) {
			ft.hide(homePagerFragment);
		}
		if (shoppingCartFragment != null) {
			ft.hide(shoppingCartFragment);
		}
		if (myPagerFragment != null) {
			ft.hide(myPagerFragment);
		}
	}

	@Override
	protected void onDestroy() {
		TApplication.toast = 0;
		super.onDestroy();
	}

	public boolean isFromGoodsList() {
		return fromGoodsList;
	}

	public void show(String id) {
		// Needs homePagerFragment to exist, which only an earlier home or screen call to showTab
		// ensures.
		homePagerFragment.show(id);
	}

}
