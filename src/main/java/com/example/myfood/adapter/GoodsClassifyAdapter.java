/*
 * Feeds a two-level category tree to an ExpandableListView: each top-level Gcategorys is a group,
 * and its children are the rows under it. Counts and labels are read live from the list passed in,
 * and reused row views only get their name text reset.
 */
package com.example.myfood.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.entity.Gcategorys;

import java.util.List;

/**
 * 左侧菜单的商品分类: 一级分类为组, 二级分类为子项
 */
public class GoodsClassifyAdapter extends BaseExpandableListAdapter {
	private Activity context;
	private List<Gcategorys> gcategorys;

	public GoodsClassifyAdapter(Activity context, List<Gcategorys> gcategorys) {
		this.context = context;
		this.gcategorys = gcategorys;
	}

	@Override
	public int getGroupCount() {
		return gcategorys.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Gcategorys> children = gcategorys.get(groupPosition).getChildren();
		// A group whose children list is null shows no rows instead of throwing, so leaf
		// categories may leave it unset.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gcategorys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Needs no null check because the list requests child positions only below
		// getChildrenCount, which is 0 when children is null.
		return gcategorys.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so children of different groups share ids; hasStableIds
		// returning false tells the list not to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.group_item, null);
		}
		((TextView) convertView.findViewById(R.id.textView1_group)).setText(gcategorys.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.child_item, null);
		}
		((TextView) convertView.findViewById(R.id.textView1_child)).setText(((Gcategorys) getChild(groupPosition, childPosition)).getName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
