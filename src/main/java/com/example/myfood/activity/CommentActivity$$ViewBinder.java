/*
 * Binds and unbinds the list view field of CommentActivity. bind looks up the view by id and casts
 * it into lvCommentShopping, and unbind clears that field again.
 */
package com.example.myfood.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.myfood.R;

public class CommentActivity$$ViewBinder<T extends com.example.myfood.activity.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the text names the field
    // for that error.
    view = (View) finder.findRequiredView(source, R.id.lv_comment_shopping, "field 'lvCommentShopping'");
    target.lvCommentShopping = (ListView) finder.castView(view, R.id.lv_comment_shopping, "field 'lvCommentShopping'");
  }

  @Override public void unbind(T target) {
    target.lvCommentShopping = null;
  }
}
