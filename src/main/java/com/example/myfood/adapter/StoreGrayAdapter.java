/*
 * Binds StoreName records to store list rows with the same layout, fields and holder reuse as the
 * plain store adapter. It also colours the hours text by whether that text is the fixed
 * out-of-service-range marker.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.entity.StoreName;
import com.example.myfood.util.ImageUtil;

import java.util.List;

public class StoreGrayAdapter extends ArrayAdapter<StoreName> {
	private int resourceId;

	Context context;
	public StoreGrayAdapter(Context context, int resource,
			List<StoreName> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resourceId = resource;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StoreName storeName = getItem(position);
		// A saturation of 0 makes this matrix turn every colour grey. The filter built from it is
		// created on each call.
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_store_list, null);
			holder = new Holder();
			holder.store_name_ = (TextView) convertView
					.findViewById(R.id.store_name_);
			holder.store_level = (TextView) convertView
					.findViewById(R.id.store_level);
			holder.store_logo = (ImageView) convertView
					.findViewById(R.id.store_logo);
			holder.store_time = (TextView) convertView
					.findViewById(R.id.store_time);
			holder.store_num = (TextView) convertView.findViewById(R.id.store_num);
			holder.img_view = (ImageView) convertView.findViewById(R.id.img_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.store_name_.setText(storeName.getStore_name());
		holder.store_level.setText(storeName.getCredit_value());
		// The goods count suffix here is a fixed Chinese text meaning items, so 12 shows as 12个商品.
		holder.store_num.setText(storeName.getGoods_num()+"个商品");
		// A null or empty logo loads the empty image, so a recycled row shows no earlier store's
		// logo.
		if (storeName.getStore_logo() != null && !storeName.getStore_logo().equals("")) {
			ImageUtil.loadImage(holder.store_logo, storeName.getStore_logo(),
					R.drawable.empty, R.drawable.empty);
		} else {
			ImageUtil.loadImage(holder.store_logo, null, R.drawable.empty, R.drawable.empty);
		}
		// Red is set only for the out-of-range text; other rows get the layout's colour again, as
		// the goods count beside it has, so a recycled row keeps no red for a store in range.
		if ("不在服务范围".equals(storeName.getOpen_hours())) {
			holder.store_time.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.store_time.setTextColor(holder.store_num.getTextColors());
		}
		// The text is set after its colour, from the same hours value that chose the colour.
		holder.store_time.setText(storeName.getOpen_hours());
		return convertView;
	}
	class Holder {
		TextView store_name_, store_level, store_time,store_num;
		ImageView store_logo,img_view;
	}

}
