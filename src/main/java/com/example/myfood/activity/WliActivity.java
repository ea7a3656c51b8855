/*
 * Lists the operation history of one order, whose id arrives as the "order_id" intent extra. An
 * AsyncTask fetches the history as JSON on a background thread. It fills the shared
 * TApplication.wlEntitieslist on the main thread, then messages the handler, which attaches an
 * adapter. The adapter reads that static list directly for counts and rows. Tapping a photo opens
 * it larger in a dialog, and tapping the phone text places a call.
 */
package com.example.myfood.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.WlEntity;
import com.example.myfood.util.ImageUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WliActivity extends BaseActivity {
	
	private ListView listView;
	private int userId;
	/**
	 * Order id from the launching intent; it is appended unencoded to the request URL.
	 */
	private String order;
	
	/**
	 * Back finishes the screen. Every key, Back included, is reported as unhandled by returning
	 * false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			if (keyCode == event.KEYCODE_BACK) {
				finish();
			}
		
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wli);
		findViewById(R.id.tv_announce_tag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // The shared list is emptied only on this path; leaving with the Back key keeps
		        // the old entries in TApplication.
		        TApplication.wlEntitieslist.clear();
				finish();
			}
		});

		
		
		
		listView = (ListView) findViewById(R.id.elv_goods_classify);
		
		order = getIntent().getStringExtra("order_id");
		
		getData();
	}

	private void getData() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"userID", Context.MODE_PRIVATE);
		// Falls back to 1 when no id has been stored under "userid".
		userId = sharedPreferences.getInt("userid", 1);
		new WlAsyn().execute();
	}
	
	
	/**
	 * Message 0 arrives only after the list is refilled; a new adapter is attached each time
	 * rather than updating an old one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				listView.setAdapter(new WlAdapter(WliActivity.this));
			}
		};
	};
	
	/**
	 * Caches row views in the row's tag so recycled rows skip repeated findViewById calls.
	 */
	public class ViewHolder {
		TextView dingdanhao;
		TextView time;
		TextView tel;
		TextView name;
		TextView noto;
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}
	
	/**
	 * Holds no copy of the data: count, items and rows all come from TApplication.wlEntitieslist,
	 * so the list must not change without the adapter being replaced.
	 */
	public class WlAdapter extends BaseAdapter {
		private Context context;
		private WlEntity wlEntity;
		public WlAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return TApplication.wlEntitieslist.size();
		}

		@Override
		public Object getItem(int position) { 
			return TApplication.wlEntitieslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView reuses its holder. Listeners are set again on every bind, so each
		 * one captures the current position and reads the list when clicked.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(WliActivity.this, R.layout.wl_item, null);

				vh = new ViewHolder();
				//订单号
				vh.dingdanhao = (TextView) convertView.findViewById(R.id.TextView01);
				//时间
				vh.time = (TextView) convertView.findViewById(R.id.TextView04);
				//电话  操作人员
				vh.tel = (TextView) convertView.findViewById(R.id.TextView07);
				//操作人员
				vh.name = (TextView) convertView.findViewById(R.id.TextView06);
				// 信息
				vh.noto = (TextView) convertView.findViewById(R.id.TextView10);
				//图片1
				vh.img1 = (ImageView) convertView.findViewById(R.id.ImageView01);
				//图片2
				vh.img2 = (ImageView) convertView.findViewById(R.id.ImageView02);
				
				vh.img3 = (ImageView) convertView.findViewById(R.id.imageView1);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			wlEntity = (WlEntity) getItem(position);
			
			vh.dingdanhao.setText(TApplication.wlEntitieslist.get(position).getOrdernumber());
			
			vh.time.setText(TApplication.wlEntitieslist.get(position).getTime());
			vh.tel.setText(TApplication.wlEntitieslist.get(position).getTel());
			vh.name.setText(TApplication.wlEntitieslist.get(position).getName());
			vh.noto.setText(TApplication.wlEntitieslist.get(position).getNote());
			
			ImageUtil.loadImage(vh.img1, TApplication.wlEntitieslist.get(position).getImg1(), R.drawable.ic_launcher,
					R.drawable.ic_launcher);
			ImageUtil.loadImage(vh.img2, TApplication.wlEntitieslist.get(position).getImg2(), R.drawable.ic_launcher,
					R.drawable.ic_launcher);
			ImageUtil.loadImage(vh.img3, TApplication.wlEntitieslist.get(position).getImg3(), R.drawable.ic_launcher,
					R.drawable.ic_launcher);
			
			// The text shown here and dialed comes from the server's "operator" field; ACTION_CALL
			// dials at once instead of opening the dialer.
			vh.tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 用intent启动拨打电话
					String mobile1=TApplication.wlEntitieslist.get(position).getTel();
			    	Intent i = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile1)); 
			    	startActivity(i); 
				}
			});
			
			
			vh.img1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getBigImg(TApplication.wlEntitieslist.get(position).getImg1());
				}
			});
			
			vh.img2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getBigImg(TApplication.wlEntitieslist.get(position).getImg2());
				}
			});
			
			vh.img3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getBigImg(TApplication.wlEntitieslist.get(position).getImg3());
				}
			});
			
			return convertView;
		}
		
		/**
		 * show() comes before setContentView because the dialog installs its own layout when first
		 * shown, which would replace content set earlier.
		 */
		protected void getBigImg(String imgUrl) {
			final AlertDialog dlg =new AlertDialog.Builder(WliActivity.this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.shrew_exit_dialog);
			ImageView imageView = (ImageView) window.findViewById(R.id.exitGameBackground);
			// This second view only closes the dialog; the image loads into exitGameBackground.
			ImageView imageView2 = (ImageView) window.findViewById(R.id.imageView1);
			ImageUtil.loadImage(imageView, imgUrl, R.drawable.ic_launcher,
					R.drawable.ic_launcher);
			imageView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});
		}
	}
	

	/**
	 * doInBackground returns null on any failure; onPostExecute, on the main thread, turns a null
	 * into a network toast and otherwise rebuilds the shared list.
	 */
	class WlAsyn extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				toast(resource.getString(R.string.networking));
				return;
			}
			try {
				
				// Only state 1 is handled. Any other value leaves the list and the screen as they
				// were, with no message.
				int state = result.optInt("state");
				if (state==1) {
					//加载物流信息
					TApplication.wlEntitieslist.clear();
					
					//加载每一条物流
					JSONArray array = result.optJSONArray("data");
					// A missing "data" array gives null, so length() throws; the catch shows the
					// failure toast, and the list has already been cleared.
					for (int i = 0; i < array.length(); i++) {
						WlEntity wlEntity  = new WlEntity();
						JSONObject object = array.getJSONObject(i);
						
						//订单号
						wlEntity.setOrdernumber(object.optString("order_id"));
						
						//时间
						wlEntity.setTime(object.optString("log_time"));
						
						// 信息
						wlEntity.setNote(object.optString("remark"));
						
						//电话
						wlEntity.setTel(object.optString("operator"));
						
						//图片1
						wlEntity.setImg1(object.optString("image_1"));
						
						//图片2
						wlEntity.setImg2(object.optString("image_2"));
						
						//图片3
						wlEntity.setImg3(object.optString("image_3"));
						
						TApplication.wlEntitieslist.add(wlEntity);
					}
					// The message is queued only after every entry has been added, so the adapter
					// sees the complete list.
					handler.sendEmptyMessage(0);
					
					
				}
				
			} catch (Exception e) {
				toast(resource.getString(R.string.order_fail));
			}
			
		}
		
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			
			// Builds GET kaoapp2/index.php with m=Uinfo and a=OrderOperationHistory; the order id
			// is the only varying part.
			String Path = TApplication.getInstance().getResources().getString(R.string.domain_name) + "" +
					"kaoapp2/index.php?m=Uinfo&a=OrderOperationHistory&order_id="
					+order;
			JSONObject result = null;
			try {
				HttpGet request = new HttpGet(Path);
				request.addHeader(new BasicHeader("Cache-Control", "no-cache"));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(request);

				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				// A body that is not a JSON object throws, so result stays null.
				result = new JSONObject(retSrc);

			} catch (Exception e) {
			}
			
			return result;
		}
		
	}
	
}
