/*
 * Lists saved ReceivingAddress records, showing each as province, city and detail joined with no
 * separator in the tv_address view of the layout passed to the constructor.
 */
package com.example.myfood.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.entity.ReceivingAddress;

import java.util.List;

/**
 * 收货地址列表, 每行显示省份+城市+详细地址
 */
public class ReceivingAddressAdapter extends ArrayAdapter<ReceivingAddress> {
	private int resourceId;

	public ReceivingAddressAdapter(Context context, int resource, List<ReceivingAddress> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReceivingAddress addr = getItem(position);
		if (convertView == null) {
			convertView = View.inflate(getContext(), resourceId, null);
		}
		TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
		// This is plain concatenation: "A", "B" and "12 Road" show as "AB12 Road", and a null part
		// appears as the text "null".
		tvAddress.setText(addr.getProvince() + addr.getCity() + addr.getAddress());
		return convertView;
	}
}
