/*
 * Shows one order's details and offers the actions its status allows. onCreate reads the order
 * fields from the Intent, finds the views, requests the detail and wires the buttons; setListener
 * depends on both the views and orderStatus being set before it runs. The detail request keys on
 * the static OrderAdapter.order_id, and its callback stores the result in the static mOrderdetail
 * before setData fills the views. Pay hands the id and price to PayDemoActivity through
 * TApplication fields. Cancel and confirm send GET requests and close the screen when the reply
 * body is exactly "success".
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.adapter.OrderAdapter;
import com.example.myfood.adapter.OrderdetailAdapter;
import com.example.myfood.alipay.PayDemoActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ObjectResponse;
import com.example.myfood.entity.Orderdetail;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.ListViewForScrollView;
import com.example.myfood.view.XTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class OrderdetailActivity extends BaseActivity {
	
	private TextView shipping_fee;//运费
	int userId;
	private TextView tv_car_store_name,tv_seller,tv_order_number,tv_time,tv_name,tv_number,tv_address,tv_freight,amount,money,state,order_amount,tv_delivery_time;
	protected ListViewForScrollView lv_shopping;
	private CheckBox cb_car_store_check;
	private TextView tv_seller_number;
	XTextView see,evaluate,confirm,cancel,pay;
	String orderId,orderPrice,orderStatus,notThird;
	
	/**
	 * Static, so it stays set after this screen closes and is replaced on each successful load.
	 */
	public static Orderdetail mOrderdetail = null;
	OrderdetailAdapter adapter  = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.order_commodity_about);
		SharedPreferences sp = getSharedPreferences("userID", Context.MODE_PRIVATE);
		// Falls back to 1 when no user id has been stored.
		userId = sp.getInt("userid", 1);
		Intent intent = this.getIntent();				
		orderId = intent.getStringExtra("order_id");
		orderPrice = intent.getStringExtra("order_price");
		orderStatus	= intent.getStringExtra("order_status");
		notThird = intent.getStringExtra("not_third");
		setupView();	
		// Order matters: setListener reads orderStatus and the button views that setupView found.
		getData();
		setListener();
	}
	
	 private void setupView(){
		 cb_car_store_check = (CheckBox)findViewById(R.id.cb_car_store_check);
		 cb_car_store_check.setVisibility(View.GONE);
		 tv_car_store_name = (TextView)findViewById(R.id.tv_car_store_name);
		 state = (TextView)findViewById(R.id.state);
		 order_amount = (TextView)findViewById(R.id.order_amount);
		 shipping_fee = (TextView)findViewById(R.id.shipping_fee);
		 tv_name = (TextView)findViewById(R.id.tv_name);
		 tv_number = (TextView)findViewById(R.id.tv_number);
		 tv_address = (TextView)findViewById(R.id.tv_address);
		 tv_freight = (TextView)findViewById(R.id.tv_freight);
		 money = (TextView)findViewById(R.id.tvmoney);
		 amount = (TextView)findViewById(R.id.amount);
		 tv_seller = (TextView)findViewById(R.id.tv_seller);
		 tv_seller_number = (TextView)findViewById(R.id.tv_seller_number);
		 tv_order_number = (TextView)findViewById(R.id.tv_order_number);
		 tv_time = (TextView)findViewById(R.id.tv_time);
		 lv_shopping = (ListViewForScrollView)findViewById(R.id.lv_shopping);
		 see = (XTextView)findViewById(R.id.see);
		 evaluate = (XTextView)findViewById(R.id.evaluate);
		 confirm = (XTextView)findViewById(R.id.confirm);
		 cancel = (XTextView)findViewById(R.id.cancel);
		 pay = (XTextView)findViewById(R.id.pay);
		 tv_delivery_time = (TextView)findViewById(R.id.tv_delivery_time);
		 tv_seller_number.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线;
		 tv_seller_number.setOnClickListener(new View.OnClickListener() {
		 				@Override
		 				public void onClick(View v) {
		 					String phone_Num = tv_seller_number.getText().toString();
		 					// Takes the number from the label's current text, which setData fills
		 					// with the seller's phone once the detail loads.
		 					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone_Num));
		 					startActivity(intent);
		 				}
		 					
		 		});
	 }
	 
	 
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	 
     private void getData(){
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "api_buyer_order");
		map.put("buyer_id", "" + userId);
		map.put("act", "view");
		// Uses the static id held by OrderAdapter, not the order_id extra read in onCreate.
		map.put("order_id", ""+OrderAdapter.order_id);

		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php",
				map, new NetUitl.CallBack() {
					public void handleResponse(String json) {
						
						json = json.trim();
						if (json.startsWith("{") && json.endsWith("}")) {
							
							// Reset before parsing; if retval is null it stays a fresh empty
							// object and no view is filled.
							mOrderdetail = new Orderdetail();
							 ObjectResponse<Orderdetail> response = JsonUtil.parseObjectResponse(json, Orderdetail.class); 
							 if(response.getRetval() != null){
								 mOrderdetail = response.getRetval();
	
								 // The adapter is created only after mOrderdetail holds the parsed
								 // order.
								 adapter = new OrderdetailAdapter(OrderdetailActivity.this);
								 lv_shopping.setAdapter(adapter);
								 adapter.notifyDataSetChanged();
								 setData();
							 
								 }
							}
					
						}
			});	
		
	}
	 
	 /**
	  * Finishes the activity without clearing the shared order list.
	  */
	 public void onBack(View v){
		 finish();
	 }
     
     private void setData(){
     		tv_car_store_name.setText(mOrderdetail.getBase().getStore_name());
     		state.setText(OrderAdapter.state(mOrderdetail.getBase().getStatus()));
     		order_amount.setText("￥"+mOrderdetail.getBase().getOrder_amount());
     		shipping_fee.setText("￥"+mOrderdetail.getDetail().getOrder_extm().getShipping_fee());
     		tv_name.setText(mOrderdetail.getDetail().getOrder_extm().getConsignee());
     		tv_address.setText(mOrderdetail.getDetail().getOrder_extm().getRegion_name()+mOrderdetail.getDetail().getOrder_extm().getAddress());
     		tv_number.setText(mOrderdetail.getDetail().getOrder_extm().getPhone_tel());
       	tv_car_store_name.setText(mOrderdetail.getBase().getStore_name());
       	tv_freight.setText("￥"+mOrderdetail.getDetail().getOrder_extm().getShipping_fee());
       	money.setText("￥"+mOrderdetail.getBase().getDiscount());
       	amount.setText("￥"+mOrderdetail.getBase().getOrder_amount());
       	tv_seller.setText(mOrderdetail.getBase().getSeller_name());
       	tv_seller_number.setText(mOrderdetail.getBase().getTel());
       	tv_order_number.setText(mOrderdetail.getBase().getOrder_sn());
     		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
     		// The server time is in seconds; multiplying by 1000 gives the milliseconds Date
     		// expects, so 1000 becomes 1,000,000 ms, shown as month-day hour:minute.
     		String d = sdf.format(new Date(Long.valueOf(mOrderdetail.getBase().getOrder_add_time())*1000));
     		tv_time.setText(d);
     		// The delivery window is shown only when both ends exist, as "start-end" in the same
     		// format.
     		if(mOrderdetail.getBase().getConsign_date_1() != null && mOrderdetail.getBase().getConsign_date_2() != null){
     			tv_delivery_time.setText(sdf.format(new Date(Long.valueOf(mOrderdetail.getBase().getConsign_date_1())*1000))+"-"+sdf.format(new Date(Long.valueOf(mOrderdetail.getBase().getConsign_date_2())*1000)));
     		}
         		
    }
	
	private void setListener(){
		see.setVisibility(View.GONE);
		
		// Status codes come from the order_status extra; only the exact string "11" shows pay and
		// cancel.
		if(orderStatus.equals("11")){
			pay.setVisibility(View.VISIBLE);
			cancel.setVisibility(View.VISIBLE);
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Hands the order id and price to the payment screen through static
					// TApplication fields; parseDouble throws if order_price is missing or not
					// numeric.
					TApplication.test = orderId;
					TApplication.pri = Double.parseDouble(orderPrice);
					Intent intent = new Intent(OrderdetailActivity.this, PayDemoActivity.class);
					startActivity(intent);
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					String[] choices;
					// Item order must match the index switch in onselect.
					choices = new String[] { TApplication.getInstance().getResources().getString(R.string.not_want), TApplication.getInstance().getResources().getString(R.string.order_error), TApplication.getInstance().getResources().getString(R.string.stock_out),TApplication.getInstance().getResources().getString(R.string.other_reasons)};
					AlertDialog dlg = new AlertDialog.Builder(OrderdetailActivity.this)
							.setTitle(TApplication.getInstance().getResources().getString(R.string.order_reason)).setIcon(android.R.drawable.btn_star)
							.setItems(choices, onselect).create();
					dlg.show();						
					
				}
			});
		}
		
		// Confirm appears only for "30" when not_third is "1"; both extras must be non-null or
		// equals throws.
		if(orderStatus.equals("30")&&notThird.equals("1")){
			confirm.setVisibility(View.VISIBLE);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					confirm_order(orderId);
				}
			});
		}
		
		if(orderStatus.equals("40")){
			evaluate.setVisibility(View.VISIBLE);
			evaluate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(OrderdetailActivity.this, CommentActivity.class);
						startActivity(intent);
					}
				});
		}
	}
	
	
	
	/**
	 * Maps the chosen index to the same reason string shown in the dialog and sends it as the
	 * cancel remark. The request is skipped when orderId is empty.
	 */
	DialogInterface.OnClickListener onselect = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
			String reason = "";
			switch (which) {
			case 0:
				reason = TApplication.getInstance().getResources().getString(R.string.not_want);
				break;
			case 1:
				reason = TApplication.getInstance().getResources().getString(R.string.order_error);
				break;
			case 2:
				reason = TApplication.getInstance().getResources().getString(R.string.stock_out);
				break;
			case 3:
				reason = TApplication.getInstance().getResources().getString(R.string.other_reasons);
				break;
			}
			if(!orderId.equals("")){
				cancel(orderId,reason);
			}
		}
	};
	
	
	 private void confirm_order(String order_id){
		 Map<String, String> map = new HashMap<String, String>();
			map.put("app", "api_buyer_order");
			map.put("act", "confirm_order");
			map.put("order_id", "" + order_id);
			map.put("buyer_id", "" + userId);
			
			NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php",
					map, new NetUitl.CallBack() {
						public void handleResponse(String json) {
							
							// Only a body that is exactly "success" after trimming counts; any
							// other reply shows the failure toast and keeps the screen open.
							if(json.trim().equals("success")){
								toast(resource.getString(R.string.success));
								finish();	
							}else{
								toast(resource.getString(R.string.order_fail));
							}
						}
			});				
	}
	
	
	
	public void cancel(String order_id,String cancel_reason){
		Map<String, String> map = new HashMap<String, String>();
		map.put("app", "api_buyer_order");
		map.put("act", "cancel_order");
		map.put("order_id", "" + order_id);
		map.put("buyer_id", "" + userId);
		map.put("remark", ""+cancel_reason);
		
		
		NetUitl.requestByGet(TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php",
				map, new NetUitl.CallBack() {
					public void handleResponse(String json) {
						
						if(json.trim().equals("success")){
							toast(resource.getString(R.string.success));
							// Empties the shared list that MyOrderActivity's adapter shows, so no
							// stale rows remain after the cancel.
							TApplication.mOrderList.clear();
							finish();	
						}else{
							toast(resource.getString(R.string.order_fail));
						}
					}
		});				
	}
	
}
