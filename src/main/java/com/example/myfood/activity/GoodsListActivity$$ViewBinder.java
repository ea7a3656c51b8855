/*
 * Binds GoodsListActivity's frame container to its view by id when the activity is bound, and
 * clears that field on unbind so the activity no longer holds the view.
 */
package com.example.myfood.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.example.myfood.R;

public class GoodsListActivity$$ViewBinder<T extends com.example.myfood.activity.GoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what ButterKnife names in its error if the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.fl_container_main, "field 'flContainer_main'");
    target.flContainer_main = finder.castView(view, R.id.fl_container_main, "field 'flContainer_main'");
  }

  @Override public void unbind(T target) {
    target.flContainer_main = null;
  }
}
