package com.example.myfood.well.te;

import android.content.Context;
import android.view.View;

/**
 * 滚轮选择控件
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
