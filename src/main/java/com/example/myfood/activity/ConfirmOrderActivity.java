/*
 * Runs the order-confirmation screen. It loads the current user's preorder by GET (app=api_order,
 * act=preorder), lists its goods, then fetches the user's points and shows the total with freight.
 * The user picks a payment button, a delivery time from TimeChooseActivity, and whether to deduct
 * points. Confirm checks the inputs and the chosen time, then posts the order on a background
 * thread and opens MyOrderActivity or PayDemoActivity depending on the payment id. State is shared
 * through TApplication statics (mGoodsinfos, pri, test) and the "address_select" preferences,
 * which confirm() writes and onStart() reads back.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.adapter.ConfirmationOrder_Adapter;
import com.example.myfood.alipay.PayDemoActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods_infos;
import com.example.myfood.entity.ObjectResponse;
import com.example.myfood.entity.Preorder;
import com.example.myfood.util.ComparatorPosition;
import com.example.myfood.util.JsonUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.util.TimeUtil;
import com.example.myfood.util.ViewUtil;
import com.example.myfood.view.CustomProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {
	Button state;
	String weidu;
	String jingdu; 

	/**
	 * Parsed from the point string returned by the member_ext request; zero until that response
	 * arrives.
	 */
	double Dpoint;  //用户表里含有的积分
	String point;
	TextView okJF;
	
	/**
	 * Parallel lists filled in one loop over goods_infos, so index i in each matches goods_infos
	 * index i; confirm() relies on this when it builds per-store parameters.
	 */
	ArrayList stores_id = new ArrayList();
	ArrayList shipping_ids = new ArrayList();
	/**
	 * -1 means no payment button has been tapped yet, and the confirm handler refuses to submit
	 * while it stays -1.
	 */
	int paywayid = -1;
	/**
	 * Points allowed against the goods total: (int)(pri * replace_rate / 100.0), worked out once
	 * the points response arrives.
	 */
	int usablePoints = 0; //可使用的积分
	/**
	 * 切换地址
	 */
	private TextView change_address = null;
	private String name ="";
	private String address="";
	private String phone_tel="";
	private String zipcode="";
	private EditText tvname=null;
	private TextView tvaddress;
	private EditText tv_number;
	private EditText supplement_address;
	private RelativeLayout delivery;
	
	private TextView price; 
	private TextView jf;
	private Button btnConfirm;
	String adress;
	/**
	 * 商品列表
	 */
	private ListView shopping_list;

	private ConfirmationOrder_Adapter confirmationOrder_Adapter = null;

	private Handler handler;
	Button Button1;
	Button Button3;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is reported as unhandled (false) even after finishing, so the system may still
		// process the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		
		// Sorts the shared time-entity list in place before any view is built.
		ComparatorPosition comparator=new ComparatorPosition();
		Collections.sort(TApplication.mTimeEntitiesList,comparator);
		
		adress=TApplication.adress;
		weidu=TApplication.weidu;
		jingdu=TApplication.jingdu;
		SharedPreferences preferences = getSharedPreferences(
				"userID", MODE_PRIVATE);
		// Falls back to user id 1 when no "userid" was ever stored.
		userid = preferences.getInt("userid", 1);
		
			// Views must be bound first, because getData() and addListener() both use the fields
			// set here.
			setpView();
			getData();
			addListener();
	}
	private int userid;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every return to the screen, so a name and phone saved by confirm() prefill the
		// fields on the next visit.
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"address_select", MODE_PRIVATE);
		name = mySharedPreferences.getString("username", "");
		phone_tel = mySharedPreferences.getString("phone_tel", "");
		
		tvaddress.setText(adress);
		tvname.setText(name);
		tv_number.setText(phone_tel);
	}

	private ScrollView mScrollView;
	
	Button startBtn;// 送达时间
	private View startView;// custom 弹窗里面的 layout wheel_view
	private TextView textView1;// 自定义wheel_view 文本套件
	
	private void setpView() {
		okJF=(TextView) findViewById(R.id.TextView03);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);//结算
		price=(TextView) findViewById(R.id.textView5);//总价
		change_address = (TextView) findViewById(R.id.change_address);//切换地址
		tvname = (EditText) findViewById(R.id.tv_name);//收货人姓名
		tvaddress = (TextView) findViewById(R.id.tv_address);//用户地址，无法编辑
		tv_number = (EditText) findViewById(R.id.tv_number);//电话号码，可编辑
		Button1=(Button)findViewById(R.id.Button01);
		Button3=(Button)findViewById(R.id.Button023);

		supplement_address = (EditText) findViewById(R.id.supplement_address);
		state = (Button) findViewById(R.id.state);
		delivery=(RelativeLayout)findViewById(R.id.RelativeLayout02);
		shopping_list = (ListView) findViewById(R.id.shopping_list);
		jf=(TextView) findViewById(R.id.textView7);//积分
		pointSwitch=(CheckBox) findViewById(R.id.button2);//使用积分抵扣
		

		startBtn = (Button) findViewById(R.id.tradeinfo_startDate);//送货时间
		// The inflated wheel_view layout is never attached to the window here; only its text view
		// is set.
		startView = LayoutInflater.from(ConfirmOrderActivity.this).inflate(
				R.layout.wheel_view, null);
		textView1 = (TextView) startView
				.findViewById(R.id.whell_view_textview);
		textView1.setText(resource.getString(R.string.delivery_time));
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);// 大集合ScrollView
	}
	private int maxTime;
	private CheckBox pointSwitch;
	
	/**
	 * Called only from the preorder response, after TApplication.mGoodsinfos has been replaced.
	 */
	private void setData(){
		shopping_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			}
		});
	// A missing or zero arrived time shows the state button, and tapping it only shows a toast.
	if (TApplication.mGoodsinfos.getArrived_time() == null || TApplication.mGoodsinfos.getArrived_time() == 0) {
		state.setVisibility(View.VISIBLE);
		state.setText(resource.getString(R.string.reach_time));
		state.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toast(resource.getString(R.string.receiving_time));
			}
		});
	}else{
			startBtn.setText(resource.getString(R.string.delivery_time));
	}
	} 
	/**
	 * Chosen delivery timestamp as a string; it stays empty until onActivityResult fills it, and
	 * confirm is blocked while it is empty.
	 */
	String timeChuo = "";

	/**
	 * Sum of every item's shipping price, added to the total only after the points response comes
	 * back.
	 */
	private Double freight = 0.0;
	private void getData() {
		// The progress dialog is created once and reused; each response dismisses it first.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(resource.getString(R.string.loading));
		}
		progressDialog.show();
		
		Map<String, String> map = new HashMap<String, String>();
		String url = TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php";
		map.put("app", "api_order");
		map.put("act", "preorder");
		map.put("lng", TApplication.jingdu);
		map.put("lat", TApplication.weidu);
		map.put("user_id", userid+"");
		NetUitl.requestByGet(url, map, new NetUitl.CallBack() {

			@Override
			public void handleResponse(String response) {
				progressDialog.dismiss();
				String repStr = response.trim();
				// Only text that starts with "{" and ends with "}" is parsed; any other response
				// leaves the screen as it is, with no message.
				if (repStr.startsWith("{") && repStr.endsWith("}")){
					ObjectResponse<Preorder> objectResponse = JsonUtil.parseObjectResponse(repStr, Preorder.class);
					
					// A null retval means nothing can be bought, so confirm is disabled and the
					// dialog's OK closes the screen.
					if (objectResponse.getRetval() == null) {
						btnConfirm.setEnabled(false);
						
						/**
						 * 设置一个全不能购买的窗口
						 */
						AlertDialog dialog = new AlertDialog.Builder(ConfirmOrderActivity.this)
								.setIcon(android.R.drawable.btn_star)
								.setTitle(resource.getString(R.string.app_tip))
								.setMessage(resource.getString(R.string.cannot_buy))
								.setNegativeButton(resource.getString(R.string.app_ok),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
												finish();
											}
										}).create();
						dialog.show();
						
						return;
					}
					
					TApplication.mGoodsinfos = objectResponse.getRetval();
					// Example: an arrived time of 1800 gives maxTime 1800 + 3600 = 5400 for
					// TimeChooseActivity; a null or zero arrived time gives 3600 and hides the
					// time button.
					if(TApplication.mGoodsinfos.getArrived_time()==null||TApplication.mGoodsinfos.getArrived_time()==0){
						maxTime = 0;
						startBtn.setVisibility(View.GONE);
					}else{
						maxTime = TApplication.mGoodsinfos.getArrived_time();
					}
					maxTime +=  60 * 60;
					// The total is reset before summing, so it never carries over from an earlier
					// screen.
					TApplication.pri = 0;
					for (int i = 0; i < TApplication.mGoodsinfos.getGoods_infos().size(); i++) {
						Goods_infos infos = TApplication.mGoodsinfos.getGoods_infos().get(i);
						stores_id.add(Integer.valueOf(infos.getStore_id()));
						shipping_ids.add(infos.getShipping().getShipping_id());
						 TApplication.pri += infos.getAmount();
						freight += Double.parseDouble(infos.getShipping().getPrice());

						
						// If any item's not_third equals "0", the delivery row is hidden for the
						// whole order.
						if (infos.getShipping().getNot_third().equals("0")) {
							delivery.setVisibility(View.GONE);
						}
					}

					setData();
					
					// The adapter is created only after the list data exists; setting the list
					// height afterwards lets it expand inside the outer ScrollView.
					confirmationOrder_Adapter = new ConfirmationOrder_Adapter(ConfirmOrderActivity.this,1,TApplication.mGoodsinfos.getGoods_infos());
					shopping_list.setAdapter(confirmationOrder_Adapter);
					ViewUtil.setListViewHeightBasedOnChildren(shopping_list);
				
					/**
					 * 获取当前用户的积分
					 */
					Map<String, String> map = new HashMap<String, String>();
					String url = TApplication.getInstance().getResources().getString(R.string.domain_name) + "index.php";
					map.put("module", "member_ext");
					map.put("user_id", userid+"");
					NetUitl.requestByGet(url, map, new NetUitl.CallBack() {

						@Override
						public void handleResponse(String response) {
							String repStr = response.trim();
							if (repStr.startsWith("{") && repStr.endsWith("}")) 
								{
								JSONObject object = JSON.parseObject(repStr);
								
								// Example: pri 50 and replace_rate 10 give usablePoints 5; with 8
								// points okJF shows "5", and with 3 points it shows "3.0", because
								// Dpoint is a double.
								if(object.getString("msg").equals("yes"))
								{
									JSONObject object2 =object.getJSONObject("retval");
									 point=object2.getString("point");
									 Dpoint=Double.valueOf(point);
									jf.setText("￥"+Dpoint);//用户积分
								
									 usablePoints =  (int) (TApplication.pri * TApplication.systemVariables.getPoint_rule().getReplace_rate() / 100.0);
									 
									 
									 if(usablePoints <=Dpoint){
										 okJF.setText(""+usablePoints);//显示可用积分
										 
									 }
									 else{
										 okJF.setText(""+Dpoint);//显示可用积分
									 }
							}
							// Freight is added only inside this JSON check, so a points reply that
							// is not JSON-shaped leaves the shown total unset.
							TApplication.pri += freight;
							// "0.00" always prints two decimals, for example 12.5 becomes "12.50".
							price.setText(""+new DecimalFormat("0.00").format(TApplication.pri));//总价
							}
						}
						});
			}}});
	}
	private CustomProgressDialog progressDialog = null;
	/**
	 * Holds the amount last added or removed by the points checkbox.
	 */
	double realtpri;
	private void addListener() {
// The two payment buttons act as a pair: each one highlights itself, clears the other, and sets
// paywayid to its payment id.
Button1.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		Button1.setBackgroundResource(R.drawable.ump_checkbox_focus);
		Button3.setBackgroundResource(R.drawable.ump_checkbox_normal);
		paywayid= TApplication.systemVariables.getPayment_id_cod();
		
	}
});
Button3.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
		Button1.setBackgroundResource(R.drawable.ump_checkbox_normal);
		Button3.setBackgroundResource(R.drawable.ump_checkbox_focus);
		paywayid = TApplication.systemVariables.getPayment_id_alipay();
	}
	
});
		change_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(ConfirmOrderActivity.this)
				.setTitle(resource.getString(R.string.app_tip))
				.setMessage(resource.getString(R.string.whether_continue))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setPositiveButton(resource.getString(R.string.switchover),new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ConfirmOrderActivity.this, GetLocationActivity.class);
						startActivity(intent);
						// The screen closes after opening GetLocationActivity, so the new address
						// is seen when this screen is opened again.
						finish();
					}
				})
				.setNegativeButton(resource.getString(R.string.app_cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
		});

		pointSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking subtracts the okJF value from pri unless its text is exactly "0";
				// unchecking always adds the current okJF value back.
				if(isChecked){
					//选中
					/*
					 * 使用积分，从总价中扣除可抵扣的积分
					 */
					if(!okJF.getText().toString().equals("0"))
					{	
					 realtpri = Double.parseDouble(okJF.getText().toString());
					TApplication.pri -= realtpri;
					price.setText(""+new DecimalFormat("0.00").format(TApplication.pri));//总价
					}
				}else{
				//取消选中	
					 realtpri = Double.parseDouble(okJF.getText().toString());
					TApplication.pri += realtpri;
					price.setText(""+new DecimalFormat("0.00").format(TApplication.pri));//总价
				}
			}
		});
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dateChooseIntent = new Intent(ConfirmOrderActivity.this,TimeChooseActivity.class);

				dateChooseIntent.putExtra("max_time",maxTime);

				// Request code 999 is sent, but onActivityResult only checks the result code.
				startActivityForResult(dateChooseIntent, 999);
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 处理每条记录的备注信息
				 */
				for (int i = 0; i <  TApplication.mGoodsinfos.getGoods_infos().size(); i++) {
					if(TextUtils.isEmpty(TApplication.mGoodsinfos.getGoods_infos().get(i).getCommentText()))
						TApplication.mGoodsinfos.getGoods_infos().get(i).setCommentText("要新鲜");
				}
				
				// Submission needs name, address, phone, a payment choice and a delivery time;
				// otherwise the else-if chain reports the first missing group in that order.
				if( !tvname.getText().toString().equals("") && !tvaddress.getText().toString().equals("") && !tv_number.getText().toString().equals("")   && paywayid!=-1 && !timeChuo.equals("")){
					int currentTimeMillis = (int) (System.currentTimeMillis()/1000);
					int chosenTime = Integer.parseInt(timeChuo);
					Log.e("time", currentTimeMillis+ "mm" +  TApplication.mGoodsinfos.getArrived_time() +"mm"+chosenTime);
					
					// Example: now 1000000, arrived time 1800, chosen 1001000 gives 1001800 >=
					// 1001000, so the time is rejected; a chosen time after now plus the arrived
					// time is accepted.
					if(TApplication.mGoodsinfos.getArrived_time() + currentTimeMillis >= chosenTime){
						toast(resource.getString(R.string.reasonable));
					}else{
						// Disabled before the thread starts so repeated taps cannot post twice;
						// the response callback enables it again.
						btnConfirm.setEnabled(false);
						new Thread() {
							public void run() {
								confirm();
							};
						}.start();
					
					}

				}else if(tvname.getText().toString().equals("") || tvaddress.getText().toString().equals("") || tv_number.getText().toString().equals("")){
					Toast.makeText(ConfirmOrderActivity.this, resource.getString(R.string.receiving_information), Toast.LENGTH_LONG).show();
					handler = new Handler();
					// After 200 ms the runnable scrolls the outer ScrollView to the top, where the
					// receiver fields are.
					handler.postDelayed(runnable, 200);

					// A synthetic down and up touch at an offset of five pixels puts focus on the
					// first empty field.
					if(tvname.getText().toString().equals("")){
						tvname.setFocusable(true);
						tvname.setFocusableInTouchMode(true);
						tvname.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,tvname.getLeft()+5, tvname.getTop()+5, 0));
						tvname.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,tvname.getLeft()+5, tvname.getTop()+5, 0));

					}else if (tvaddress.getText().toString().equals("")){
						tvaddress.setFocusable(true);
						tvaddress.setFocusableInTouchMode(true);
						tvaddress.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,tvaddress.getLeft()+5, tvaddress.getTop()+5, 0));
						tvaddress.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,tvaddress.getLeft()+5, tvaddress.getTop()+5, 0));
					}else if (tv_number.getText().toString().equals("")){
						tv_number.setFocusable(true);
						tv_number.setFocusableInTouchMode(true);
						tv_number.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,tv_number.getLeft()+5, tv_number.getTop()+5, 0));
						tv_number.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,tv_number.getLeft()+5, tv_number.getTop()+5, 0));
					}}else if(timeChuo.equals("")){
					Toast.makeText(ConfirmOrderActivity.this, resource.getString(R.string.delivery_time), Toast.LENGTH_LONG).show();
				}else if(paywayid == -1){

					Toast.makeText(ConfirmOrderActivity.this,resource.getString(R.string.select_a_payment_method), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			mScrollView.scrollTo(0,0);
		}
	};

	protected void confirm() {
		if(Dpoint<usablePoints)
		{
			usablePoints=0;
		}
			// Saves the entered name and phone so onStart() can prefill them later.
			SharedPreferences mySharedPreferences = getSharedPreferences(
					"address_select", MODE_PRIVATE);
			SharedPreferences.Editor editor1 = mySharedPreferences.edit();
			editor1.putString("username", tvname.getText().toString());
			editor1.putString("phone_tel", tv_number.getText().toString());
		editor1.commit();
		
		
		// user_id and the location values go in the query string, and the form fields go in the
		// POST body.
		String url = resource.getString(R.string.domain_name)
				+ "index.php?app=api_order&goods=cart&user_id=" + userid
				+ "&lat=" + weidu + "&lng=" + jingdu;

		Map<String, String> map = new HashMap<String, String>();
		map.put("consignee", tvname.getText().toString());
		map.put("region_name", adress);
		map.put("address", supplement_address.getText().toString());
		//zipcode是空的，设置成空的即可
		map.put("zipcode", zipcode);
		map.put("phone_tel", tv_number.getText().toString());
		map.put("payment_id", ""+paywayid);
		// The point amount is sent only when the checkbox is checked; for example an okJF text of
		// "5" is sent as "5.0".
		if(pointSwitch.isChecked())
		{
			map.put("point", ""+Double.parseDouble(okJF.getText().toString()));
		}
		map.put("consign_date_1", timeChuo);
		
		// Keys are indexed by store id, so if two entries share a store id, the later one's remark
		// and shipping id replace the earlier in the map.
		for (int i = 0; i < stores_id.size(); i++) {
			map.put("postscript[" + stores_id.get(i).toString() + "]", TApplication.mGoodsinfos.getGoods_infos().get(i).getCommentText());
			map.put("shipping_id[" + stores_id.get(i).toString() + "]", shipping_ids.get(i).toString());
		}

		NetUitl.requestByPost(url, map, new NetUitl.CallBack() {
			@Override
			public void handleResponse(String response) {
				btnConfirm.setEnabled(true);
				String repStr = response.trim();
				if (repStr.startsWith("{") && repStr.endsWith("}")) 
					{
					JSONObject object = JSON.parseObject(repStr);
					String msg = object.getString("msg");
					// Both full and partial success continue to payment; any other msg shows the
					// out-of-stock toast.
					if (msg.equals("all_success") || msg.equals("some_success")) 
						{
						JSONObject object2 =object.getJSONObject("retval");
						JSONArray array = object2.getJSONArray("order_ids");
						TApplication.test = "";
						for (int i = 0; i < array.size(); i++) 
							{
							// Order ids are joined with an "a" after each one, for example ids 12
							// and 13 give "12a13a".
							TApplication.test += array.get(i) + "a";
						}
						TApplication.pri = 0;
						// The server's pack_amount replaces the local total for the payment
						// screen.
						TApplication.pri = object2.getDouble("pack_amount");
						// Cash on delivery gets a confirmation dialog that leads to
						// MyOrderActivity; Alipay goes straight to PayDemoActivity; any other id
						// just re-enables the button.
						if (paywayid == TApplication.systemVariables.getPayment_id_cod()) 
						{
							Dialog dialog = new AlertDialog.Builder(ConfirmOrderActivity.this)
							.setIcon(android.R.drawable.btn_star)
							.setTitle(resource.getString(R.string.app_tip))
							.setCancelable(false)
							.setMessage(resource.getString(R.string.checkout_success))
							.setNegativeButton(resource.getString(R.string.app_ok),new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									finish();
									Intent intent = new Intent(ConfirmOrderActivity.this, MyOrderActivity.class);
									startActivity(intent);
								} 
							}).create();
							dialog.show();
						} else if (paywayid == TApplication.systemVariables.getPayment_id_alipay()) {
							Intent intent = new Intent(ConfirmOrderActivity.this, PayDemoActivity.class);
							startActivity(intent);
							finish();
						}
					} else {

						Toast.makeText(ConfirmOrderActivity.this,resource.getString(R.string.under_stock),Toast.LENGTH_LONG).show();
					}	
			}}
		});
	}
// 接收TimeChooseActivity回调的数据

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only CONFIRM_RESULT is handled; other result codes leave timeChuo unchanged.
		switch (resultCode) {
			case TimeChooseActivity.CONFIRM_RESULT:
				Log.e("Test",data.getStringExtra("time_stamp"));
				// The returned stamp goes through TimeUtil.getTime for storage and through
				// getStrTime for the button label.
				timeChuo = TimeUtil.getTime(data.getStringExtra("time_stamp"));
				startBtn.setText(TimeUtil.getStrTime(timeChuo));
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBack(View v) {
		finish();
	}
}
