/*
 * Binds category search items to a drop-down selector, showing each category's name in one layout
 * for both the closed view and the drop-down rows. Drop-down rows forward a tap on the name to the
 * list as an item click, so selection goes through the list's usual item-click path.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.activity.GoodsListActivity;
import com.example.myfood.entity.CateSerach;

import java.util.List;

public class NewCateAdapter extends ArrayAdapter<CateSerach>{

	/**
	 * Cast from the constructor's context, so only a GoodsListActivity can build this adapter; any
	 * other context throws ClassCastException.
	 */
	private GoodsListActivity activity;
	private int resourceId,witch;
	
	public NewCateAdapter(Context context, int resource,
			List<CateSerach> objects,int w) {
		super(context, resource, objects);
		resourceId=resource;
		activity=(GoodsListActivity)context;
		witch=w;
	}
	
	/**
	 * Drop-down rows use the same layout as the closed view, but add a click handler on the name
	 * that passes the tap on to the drop-down list.
	 */
	@Override
	public View getDropDownView(final int position, View convertView,
			final ViewGroup parent) {
		final CateSerach cate = getItem(position);
		View view;
		Holder holder;
		// Rows are inflated once and then reused, with the name view cached in a Holder tag.
		if(convertView==null){
			view = View.inflate(getContext(), resourceId,  null);
			holder = new Holder();
			holder.name = (TextView)view.findViewById(R.id.tv_name);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder)view.getTag();
		}
		holder.name.setText(cate.getCate_name());
		// A fresh listener is set on each bind, so a recycled row reports its current position,
		// not the one it was first built for.
		holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list selects the tapped row and closes the drop-down.
				((AdapterView<?>) parent).performItemClick(view, position, getItemId(position));
			}
		});
		return view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CateSerach cate = getItem(position);
		View view;
		Holder holder;
		if(convertView==null){
			view = View.inflate(getContext(), resourceId,  null);
			holder = new Holder();
			holder.name = (TextView)view.findViewById(R.id.tv_name);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (Holder)view.getTag();
		}
		holder.name.setText(cate.getCate_name());
		return view;
	}
	
	class Holder{
		TextView name;
	}
	
}
