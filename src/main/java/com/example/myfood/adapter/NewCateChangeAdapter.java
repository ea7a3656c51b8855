/*
 * Binds category search items to a drop-down selector for the change variant of the goods list,
 * showing each category's name in one layout for both the closed view and the drop-down rows. A
 * tap on a drop-down row's name is forwarded as an item click by walking up from the tapped view
 * to its row and then to the list.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.activity.GoodsListChangeActivity;
import com.example.myfood.entity.CateSerach;

import java.util.List;

public class NewCateChangeAdapter extends ArrayAdapter<CateSerach>{

	private GoodsListChangeActivity activity;
	private int resourceId,witch;
	/**
	 * Overwritten on every tap with the row that holds the tapped name, and read only within that
	 * same tap.
	 */
	private View rootView;
	
	public NewCateChangeAdapter(Context context, int resource,
			List<CateSerach> objects,int w) {
		super(context, resource, objects);
		resourceId=resource;
		// Cast from the constructor's context, so only a GoodsListChangeActivity can build this
		// adapter; any other context throws ClassCastException.
		activity=(GoodsListChangeActivity)context;
		witch=w;
	}
	
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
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
		// Assumes the name sits directly in the row's root view and the row sits directly in the
		// list; any other nesting makes the cast fail.
		holder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the tap on to the drop-down list, which selects the row and closes the
				// drop-down.
				rootView=(View)v.getParent();
				((AdapterView<?>)rootView.getParent()).performItemClick(rootView, position, getItemId(position));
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
