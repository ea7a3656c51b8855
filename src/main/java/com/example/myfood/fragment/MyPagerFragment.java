/*
 * Builds the account page: it inflates the layout, binds its views and wires each row to a dialog,
 * a toast or another activity. On every start it reads the saved login flag from shared
 * preferences. When the flag is 1 it shows the stored name and the logout button, then fetches
 * points and balance with getData. A broadcast receiver, registered while the view exists, puts
 * the "data" extra into the name view and hides the login button. Logout resets the stored flag
 * and user id to -1 and opens the login screen, so the next start shows the logged-out state.
 */
package com.example.myfood.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.activity.AboutUsActivity;
import com.example.myfood.activity.FeedbackActivity;
import com.example.myfood.activity.GoodsListActivity;
import com.example.myfood.activity.InviteFriendActivity;
import com.example.myfood.activity.JoinActivity;
import com.example.myfood.activity.LoginActivity;
import com.example.myfood.activity.MyOrderActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.util.NetUitl;

import java.util.HashMap;
import java.util.Map;

public class MyPagerFragment extends Fragment {

	private RelativeLayout abontus;
	private RelativeLayout mycoll;
	private RelativeLayout myoderRL;
	private RelativeLayout qQservice;
	private TextView myJF;
	private TextView money;
	private LinearLayout ly_one;
	private TextView login;
	private Button exit;
	/**
	 * 1 means logged in and -1 means logged out; -1 is also what a missing key yields. With any
	 * other value onStart leaves the views as they are.
	 */
	private int login_state;
	private int userid;
	private String username;
	Button Button021;
	private RelativeLayout join;
	BroadcastReceiver broadcastReceiver;

	public static Fragment newInstance(String status) { 
		MyPagerFragment newFragment = new MyPagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("", "");
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onStart() {

		// Read on each start so that a login or logout done in another activity shows when the
		// user comes back to this page.
		login_state = getActivity()
				.getSharedPreferences("login_state", Activity.MODE_PRIVATE)
				.getInt("login_state", -1);
		if (login_state == 1) {
			username = getActivity()
					.getSharedPreferences("userloction", Activity.MODE_PRIVATE)
					.getString("username", "");

			userid = getActivity()
					.getSharedPreferences("userID", Activity.MODE_PRIVATE)
					.getInt("userid", -1);// 获取用户id

			// An empty stored name keeps whatever text the login view already has, such as a name
			// set earlier by the broadcast receiver.
			if (!username.equals("")) {
				login.setText(username);
			}
			exit.setVisibility(View.VISIBLE);
			Button021.setVisibility(View.GONE);
			// getData reads the user id from preferences again and fills the points and balance
			// views when its callback runs.
			getData();
		} else if (login_state == -1) {
			login.setText(TApplication.getInstance().getResources()
					.getString(R.string.not_logged_in));
			Button021.setVisibility(View.VISIBLE);
			myJF.setText("0");
		}

		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView so the activity does not keep a receiver
		// that points at this fragment's views, also when the view is made again.
		getActivity().unregisterReceiver(broadcastReceiver);

		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of the XML root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.activity_home_pager_three, null);
		// Adds the host activity to the list kept by the application object.
		TApplication.getInstance().list.add(getActivity());
		getActivity()
				.getSharedPreferences("userID", Activity.MODE_PRIVATE)
				.getInt("userid", -1);// 获取用户id

		// onReceive runs on the main thread, so it may touch the views directly. It needs login
		// and Button021 to be bound already.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				login.setText(intent.getExtras().getString("data"));
				Button021.setVisibility(android.view.View.GONE);
			}
		};
		// Only broadcasts with exactly this action string reach the receiver.
		IntentFilter filter = new IntentFilter("jason.broadcast.action");
		// Registering before setupView still works: onReceive is dispatched on the main thread, so
		// it cannot run before this method returns and the views are bound.
		getActivity().registerReceiver(broadcastReceiver, filter);
		setupView(view);
		addListener();
		return view;
	}

	private void addListener() {
		// 点击qq客服
		qQservice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order of the items matters, because onselect maps index 0 and index 1 to
				// these two entries.
				String items[] = {
						TApplication.getInstance().getResources().getString(R.string.qq_service),
						TApplication.getInstance().getResources().getString(R.string.phone_service) };
				AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.setIcon(android.R.drawable.btn_star)
						.setItems(items, onselect).create();
				dlg.show();
			}
		});

		// 点击会员信息
		ly_one.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getActivity(),
						TApplication.getInstance().getResources().getString(R.string.function),
						Toast.LENGTH_LONG).show();
			}
		});

		// 点击我的订单
		myoderRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(),
						MyOrderActivity.class);
				startActivity(intent);
			}
		});

		// 点击了关于
		abontus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 0 and index 1 here match the cases in onselect_two, so reordering the
				// items changes which screen opens.
				String items[] = {
						TApplication.getInstance().getResources().getString(R.string.introduction),
						TApplication.getInstance().getResources().getString(R.string.join_us) };
				AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.setIcon(android.R.drawable.btn_star)
						.setItems(items, onselect_two).create();
				dlg.show();
			}
		});

		// 点击了邀请好友
		mycoll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						InviteFriendActivity.class);
				startActivity(intent);
			}
		});

		// 点击了反馈信息
		join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						FeedbackActivity.class);
				startActivity(intent);
			}
		});

		// 点击退出
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the goods list screen before logging out, if its static instance is still
				// set.
				if (GoodsListActivity.instance != null) {
					GoodsListActivity.instance.finish();
				}
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				SharedPreferences mySharedPreferences = getActivity()
						.getSharedPreferences("login_state", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor1 = mySharedPreferences.edit();
				// commit writes synchronously, so the flag is already -1 when onStart next reads
				// it.
				editor1.putInt("login_state", -1);
				editor1.commit();

				// The stored user id is also reset to -1, the same value a missing key gives.
				editor1 = getActivity()
						.getSharedPreferences("userID", Activity.MODE_PRIVATE)
						.edit();
				editor1.putInt("userid", -1);
				editor1.commit();
				startActivity(intent);
				// Hides the logout button at once; the not-logged-in text and the login button
				// appear on the next onStart.
				exit.setVisibility(View.GONE);
			}
		}); 
		Button021.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setupView(View view) {
		myJF = (TextView) view.findViewById(R.id.textView5);
		ly_one = (LinearLayout) view.findViewById(R.id.ly_one);
		Button021 = (Button) view.findViewById(R.id.Button021);
		login = (TextView) view.findViewById(R.id.tv_announce_tag);
		exit = (Button) view.findViewById(R.id.button2);
		myoderRL = (RelativeLayout) view.findViewById(R.id.relativeLayout5);
		abontus = (RelativeLayout) view.findViewById(R.id.rl_abont);
		mycoll = (RelativeLayout) view.findViewById(R.id.relativeLayout6);
		join = (RelativeLayout) view.findViewById(R.id.rl_join);
		money = (TextView) view.findViewById(R.id.textView7);
		qQservice = (RelativeLayout) view.findViewById(R.id.RelativeLayout06);
	}

	/**
	 * Maps the choices of the about dialog by index: 0 opens AboutUsActivity and 1 opens
	 * JoinActivity. Any other index does nothing.
	 */
	DialogInterface.OnClickListener onselect_two = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				Intent intent = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intent);
				break;
			case 1:
				Intent intent_two = new Intent(getActivity(),
						JoinActivity.class);
				startActivity(intent_two);
				break;
			default:
				break;
			}
		}
	};

	DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				// startActivity throws ActivityNotFoundException when no installed app handles
				// this URL scheme. The catch shows a toast in that case instead of crashing.
				try {
					String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";// uin是发送过去的qq号码
					Intent intentc = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(intentc);
				} catch (Exception e) {
					Toast.makeText(getActivity(), TApplication.getInstance().getResources().getString(R.string.not_qq), Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				// ACTION_DIAL opens the dialer with the service number from the application's
				// system variables filled in. It does not place the call, so no call permission is
				// needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + TApplication.systemVariables.getService_tel()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	public void getData() {
		userid = getActivity()
				.getSharedPreferences("userID", Activity.MODE_PRIVATE).getInt("userid",1);
		// The query carries module=member_ext and the user id as a decimal string; for example, id
		// 42 is sent as "42".
		Map<String, String> params = new HashMap<String, String>();
		params.put("module", "member_ext");
		params.put("user_id", userid + "");
		NetUitl.requestByGet(
				TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php",
				params, new NetUitl.CallBack() {
					@Override
					public void handleResponse(String response) {
						// Only a trimmed body that starts with "{" and ends with "}" is parsed, so
						// an empty body or an HTML error page is skipped before fastjson sees it.
						String str = response.trim();
						if (str.startsWith("{") && str.endsWith("}")) {
							JSONObject jsonObject = JSON.parseObject(str);
							// The fields are shown only when msg is "yes". The point value is
							// shown as it is, and the money value gets the yuan sign in front, so
							// "12.50" displays as "￥12.50".
							if (jsonObject.getString("msg").equals("yes")) {
								JSONObject json = jsonObject
										.getJSONObject("retval");
								myJF.setText(json.getString("point"));
								money.setText("￥" + json.getString("money"));
							}
						}
					}
				});
	}
}
