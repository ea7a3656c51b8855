/*
 * Fills rows of goods with a name, price and image, and wires two actions on each row: tapping the
 * image opens the goods detail screen, and tapping the cart icon adds one unit to the cart on the
 * server. The goods id is carried on the name view itself, so both listeners read it from the
 * row's current view. Adding needs a logged-in user id from shared preferences. Without one the
 * login screen opens; with one a GET request is sent and its JSON reply is shown as a toast.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.activity.CommodityAboutActivity;
import com.example.myfood.activity.LoginActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods_info;
import com.example.myfood.util.ImageUtil;
import com.example.myfood.util.NetUitl;
import com.example.myfood.view.XTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreGoodsAdapter extends ArrayAdapter<Goods_info> {
	private int resourceId;

	private Context context;

	public StoreGoodsAdapter(Context context, int resource,
			List<Goods_info> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resourceId = resource;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Goods_info goods_info = getItem(position);
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context, resourceId, null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.itemImage);
			holder.textView = (XTextView) convertView
					.findViewById(R.id.itemText);
			holder.pirce = (XTextView) convertView.findViewById(R.id.pirce);
			holder.add_cart = (ImageView) convertView.findViewById(R.id.add_cart);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.textView.setText(goods_info.getGoods_name());
		holder.textView.setGoods_id(goods_info.getGoods_id());
		// The price is shown after a yuan sign, so 12.5 displays as ￥12.5.
		holder.pirce.setText("￥"+goods_info.getPrice());
		// The default image is a path relative to the domain_name string resource, and the two are
		// joined to form the URL.
		ImageUtil.loadImage(
				holder.imageView,
				TApplication.getInstance().getResources()
						.getString(R.string.domain_name)
						+ goods_info.getDefault_image(), R.drawable.empty,
				R.drawable.empty);

		// The final copy lets the anonymous listeners reach the holder. The listeners are set
		// again on every call, so a recycled row opens and adds the goods it now shows.
		final Holder holder1 = holder;
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CommodityAboutActivity.class);
				intent.putExtra("Goods_id", holder1.textView.getGoods_id());
				context.startActivity(intent);

			}
		});
		
		//加入购物车
		holder.add_cart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("userID",
								Context.MODE_PRIVATE);
				// A stored user id of -1, or no stored value at all, means nobody is logged in.
				int id = sharedPreferences.getInt("userid", -1);
				// 如果用户是登陆状态
				if (id != -1) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("module", "pickcart");
					map.put("act", "add");
					map.put("user_id", id + "");
					// The goods id is sent as the spec id, with a fixed quantity of 1.
					map.put("spec_id", ""+holder1.textView.getGoods_id());
					map.put("quantity", "1");
					NetUitl.requestByGet(
							TApplication
									.getInstance()
									.getResources()
									.getString(R.string.domain_name)
									+ "index.php", map, new NetUitl.CallBack() {
								@Override
								public void handleResponse(String response) {

									String json = response.trim();
									// Only a body wrapped in braces is parsed. Anything else,
									// including an empty body, shows the network failure toast.
									if (json.startsWith("{") && json.endsWith("}")) {
										JSONObject jsonObject = JSON
												.parseObject(json);
										String msg = jsonObject.getString("msg");
										// Any msg other than success or stock_not_enough,
										// including a missing one, is reported as the spec not
										// existing.
										if ("success".equals(msg)) {
											Toast.makeText(context,
													"添加购物车成功！",
													Toast.LENGTH_LONG).show();
										} else if ("stock_not_enough".equals(msg)) {
											Toast.makeText(context, "库存不足！",
													Toast.LENGTH_LONG).show();
										} else {
											Toast.makeText(context, "该规格的商品不存在！",
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(context, TApplication.getInstance().getResources().getString(R.string.networking),
												Toast.LENGTH_LONG).show();
									}
								}
							});
				} else if (id == -1) {
					Intent intent = new Intent(context,
							LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;  
	}
	class Holder {
		XTextView textView,pirce;
		ImageView imageView,add_cart;
	}

}
