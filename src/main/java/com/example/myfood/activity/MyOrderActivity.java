/*
 * Shows the signed-in buyer's orders as a list that loads 10 at a time. onCreate fetches page 1,
 * scrolling to the footer fetches the next page, and the status dialog or a return with willPay
 * set reloads from page 1. getData sends a GET request; its callback appends parsed orders to the
 * shared TApplication.mOrderList, which the adapter reads. page, hasMore and that shared list are
 * state shared with other classes, so each reload clears the list and resets page before fetching.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.adapter.OrderAdapter;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Order;
import com.example.myfood.entity.ShoppingCartGoods;
import com.example.myfood.entity.ShoppingCartStore;
import com.example.myfood.util.NetUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{

	private TextView tv_order_state; 
	/**
	 * Request "type" value: "nor" pairs with the unfinished label and "done" with the finished
	 * label in the status dialog.
	 */
	private String order_state = "nor";
	private LinearLayout ly_back;
	private int userId;
	private int ye;
	private TextView textView ;
	ProgressBar pb;
	View footer;
	private ListView listView;
	/**
	 * Static, so every instance and other classes see one page counter.
	 */
	public static int page = 1;
	int visibleLastIndex = 0; 
	/**
	 * 1 only after a response returned a full page of 10; getData sets it to 0 first, so a fetch
	 * still in flight cannot trigger another page load.
	 */
	public static int hasMore = 0;
	OrderAdapter orderAdapter  = null;
	private boolean willPay = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		TApplication.state = "home_person";
		listView = (ListView) findViewById(R.id.elv_goods_classify);
		tv_order_state = (TextView) findViewById(R.id.order_state);
		ly_back = (LinearLayout) findViewById(R.id.ly_back);
		tv_order_state.setOnClickListener(this);
		ly_back.setOnClickListener(this);
		// The adapter wraps the shared list itself, so later adds and clears show after
		// notifyDataSetChanged.
		orderAdapter = new OrderAdapter(this,1,TApplication.mOrderList);	
		footer  = getLayoutInflater().inflate(R.layout.load, null);
		// The footer is added before setAdapter, as older ListView versions require.
		listView.addFooterView(footer);
		textView = (TextView)footer.findViewById(R.id.textView1);
		pb = (ProgressBar)footer.findViewById(R.id.progressBar1);
		listView.setAdapter(orderAdapter);
		listView.setOnScrollListener(this);
		TApplication.mOrderList.clear();
		page = 1;
		getData(page);
		
	}
	
	/*
	 *
	 * 上拉加载
	 **/
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// The footer is the row after the last order, so the indexes match only when the footer is
		// visible. With 10 orders the count is 10; first visible row 3 and 8 visible rows give
		// 3+8-1=10, so page 2 loads once scrolling stops.
		if(visibleLastIndex == orderAdapter.getCount() && scrollState == this.SCROLL_STATE_IDLE){
			if(hasMore==1){
				page++;
				getData(page);	
			}
		}	
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}
	
	public void setWillPay(boolean willPay){
		this.willPay = willPay;
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// willPay is set from outside through setWillPay; on the next start the list is rebuilt
		// from page 1 and the flag is cleared so it happens once.
		if(willPay){
			TApplication.mOrderList.clear();
			willPay = false;
			page = 1;
			getData(page);
		}
	}
	

	
	public void getData(int page) {
		
		SharedPreferences sp = getSharedPreferences("userID", Context.MODE_PRIVATE);
		// Falls back to -1 when no user id has been stored.
		userId = sp.getInt("userid", -1);
		hasMore = 0;
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "api_buyer_order");
		map.put("type", order_state);
		map.put("buyer_id", "" + userId);
		map.put("page", "" + page);

		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php",
				map, new NetUitl.CallBack() {
					@SuppressWarnings("static-access")
					public void handleResponse(String json) {
						
						json = json.trim();
						Log.e("Test", json);
						if (json.startsWith("{") && json.endsWith("}")) { 
							JSONObject jsonObject = JSON.parseObject(json);
							// Only a msg of "some" carries orders in "retval"; any other msg
							// clears the footer text and leaves hasMore at 0.
							if (jsonObject.getString("msg").equals("some")) {
								JSONArray jsonArray = jsonObject.getJSONArray("retval");
								// Orders in this response; it decides below whether another page
								// may exist.
								ye = jsonArray.size();
								
								for (int index = 0; index < jsonArray.size(); index++) {
									Order order = new Order();
									List<ShoppingCartGoods> shoppingCartGoods = new ArrayList<ShoppingCartGoods>();
									ShoppingCartStore shoppingCartStore = new ShoppingCartStore();
									JSONObject position_item = jsonArray.getJSONObject(index);
									
									shoppingCartStore.setStoreName(position_item.getString("seller_name"));
									shoppingCartStore.setOrder_id(position_item.getString("order_id"));
									shoppingCartStore.setStatus(position_item.getString("status"));
									shoppingCartStore.setCancel_state(position_item.getString("cancel_state"));
									shoppingCartStore.setOrder_amount(position_item.getString("order_amount"));
									shoppingCartStore.setGoods_quantities(position_item.getIntValue("goods_quantities"));
									shoppingCartStore.setNot_third(position_item.getString("not_third"));
							
									JSONArray goods = position_item.getJSONArray("order_goods");
									for(int i=0;i<goods.size();i++){
										ShoppingCartGoods shoppingcartgoods = new ShoppingCartGoods();
										JSONObject position = goods.getJSONObject(i);
										shoppingcartgoods.setGoodsId(position.getString("goods_id"));
										shoppingcartgoods.setGoodsName(position.getString("goods_name"));
										shoppingcartgoods.setGoodsImage(position.getString("goods_image"));
										shoppingcartgoods.setUnitPrice(position.getString("price"));
										shoppingcartgoods.setRec_id(position.getString("rec_id"));
										shoppingcartgoods.setBuyNum(position.getString("quantity"));
										shoppingCartGoods.add(shoppingcartgoods);
									}
									
									order.setShoppingCartStore(shoppingCartStore);
									order.setShoppingCartGoods(shoppingCartGoods);
									TApplication.mOrderList.add(order);													
								}

								orderAdapter.notifyDataSetChanged();
								// 10 rows means a full page, so more may follow; 7 rows shows the
								// bottom text. More than 10 leaves both the footer text and
								// hasMore unchanged.
								if(ye==10){
									hasMore = 1;
									textView.setText(resource.getString(R.string.pull_down_more));
									pb.setVisibility(ProgressBar.GONE);
								}else if(ye<10){
									textView.setText(resource.getString(R.string.bottom));
									pb.setVisibility(ProgressBar.GONE);
								}
							} else {
								hasMore = 0;
								textView.setText("");
								pb.setVisibility(ProgressBar.GONE);
								orderAdapter.notifyDataSetChanged();
							}
						} else {
							// A body that is not a JSON object adds nothing and just refreshes the
							// list.
							orderAdapter.notifyDataSetChanged();
						}
					}
				});

	}
	
	@Override
	public void onBackPressed() {
		// Clears the shared list and page so the next open starts empty at page 1.
		TApplication.mOrderList.clear();
		page = 1;
		super.onBackPressed();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_back:
			page = 1;
			TApplication.mOrderList.clear();
			startActivity(new Intent(MyOrderActivity.this,
					MainFragmentActivity.class));
			finish();

			break;

		case R.id.order_state:
			String[] choices;
			// Item order matters: onselect treats index 0 as unfinished and 1 as finished.
			choices = new String[] {resource.getString(R.string.unfinished), resource.getString(R.string.finish)};
			AlertDialog dlg = new AlertDialog.Builder(MyOrderActivity.this)
					.setIcon(android.R.drawable.btn_star).setItems(choices, onselect)
					.create();
			dlg.show();						
			break;		
		}
	}
	
	
	DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				order_state = "nor";
				tv_order_state.setText(resource.getString(R.string.unfinished));
				TApplication.mOrderList.clear();
				page = 1;
				getData(page);
				break;
				
			case 1:
				order_state = "done";
				TApplication.mOrderList.clear();
				tv_order_state.setText(resource.getString(R.string.finish));
				page = 1;
				getData(page);
				break;
			}
		}
	};
}
