/*
 * Binds a list of StoreName records to rows of the store list layout, one row per item. A new
 * row's views are looked up once and kept in a Holder stored as the view's tag, so a recycled row
 * reuses them. Every call then rewrites the name, credit, goods count, logo and hours, so nothing
 * from the row's previous item stays.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.entity.StoreName;
import com.example.myfood.util.ImageUtil;

import java.util.List;

public class StoreAdapter extends ArrayAdapter<StoreName> {
	private int resourceId;

	Context context;
	public StoreAdapter(Context context, int resource,
			List<StoreName> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resourceId = resource;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StoreName storeName = getItem(position);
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
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.store_name_.setText(storeName.getStore_name());
		holder.store_level.setText(storeName.getCredit_value());
		// The goods count is followed by the text of the g_goods string resource, so a count of 12
		// reads as 12 followed by that text.
		holder.store_num.setText(storeName.getGoods_num()+context.getString(R.string.g_goods));
		// With a null or empty logo the image view shows the empty image, so a recycled row does
		// not keep the logo it had before.
		if (storeName.getStore_logo() != null && !storeName.getStore_logo().equals("")) {
			ImageUtil.loadImage(holder.store_logo, storeName.getStore_logo(),
					R.drawable.empty, R.drawable.empty);
		} else {
			ImageUtil.loadImage(holder.store_logo, null, R.drawable.empty, R.drawable.empty);
		}
		holder.store_time.setText(storeName.getOpen_hours());

		return convertView;
	}
	/**
	 * Caches a row's child views, so findViewById runs only when the row is first inflated.
	 */
	class Holder {
		TextView store_name_, store_level, store_time,store_num;
		ImageView store_logo;
	}

}
