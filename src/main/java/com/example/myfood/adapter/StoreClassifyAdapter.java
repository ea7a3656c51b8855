/*
 * Shows a list of category name strings, one per row, in rows inflated from the layout resource
 * given to the constructor. Each row's name TextView is looked up once and kept in a Holder set as
 * the view tag, so a recycled row only has its text replaced.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.myfood.R;

import java.util.List;

public class StoreClassifyAdapter extends ArrayAdapter<String> {
	private int resourceId;

	private Context context;

	public StoreClassifyAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String cateName = getItem(position);
		Holder holder;
		if (convertView == null) {
			convertView = View.inflate(context, resourceId, null);
			holder = new Holder();
			holder.classify = (TextView) convertView
					.findViewById(R.id.classify_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.classify.setText(cateName);
		return convertView;
	}

	class Holder {
		TextView classify;
	}

}
