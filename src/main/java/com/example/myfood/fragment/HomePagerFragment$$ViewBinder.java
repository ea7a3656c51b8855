/*
 * Binds a HomePagerFragment's category grid and header layout from its view tree. bind looks up
 * each required id and casts it into gv_home and rl. unbind clears both fields so the fragment no
 * longer holds those views.
 */
package com.example.myfood.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.myfood.R;

public class HomePagerFragment$$ViewBinder<T extends HomePagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_home, "field 'gv_home'");
    target.gv_home = finder.castView(view, R.id.gv_home, "field 'gv_home'");
    view = finder.findRequiredView(source, R.id.relativeLayout1_1, "field 'rl'");
    target.rl = finder.castView(view, R.id.relativeLayout1_1, "field 'rl'");
  }

  @Override public void unbind(T target) {
    target.gv_home = null;
    target.rl = null;
  }
}
