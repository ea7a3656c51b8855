/*
 * Binds the view R.id.fl_container_main into the target activity's flContainer_main field during
 * bind, through ButterKnife's findRequiredView and castView, and sets that field back to null on
 * unbind.
 */
package com.example.myfood.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.example.myfood.R;

public class GoodsListChangeActivity$$ViewBinder<T extends GoodsListChangeActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view ;
		view = (View) finder.findRequiredView(source, R.id.fl_container_main, "field 'flContainer_main'");
		target.flContainer_main = (FrameLayout) finder.castView(view, R.id.fl_container_main, "field 'flContainer_main'");
	}

	@Override public void unbind(T target) {
		target.flContainer_main = null;
	}
}
