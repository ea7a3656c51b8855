/*
 * Wires the fragment's layout views to its fields and click handlers through ButterKnife. bind
 * looks up each view by id in source, casts five of them into the target's fields, and attaches
 * click listeners to five more that forward to the target's handler methods. unbind clears only
 * the five field references; the click listeners stay attached to their views.
 */
package com.example.myfood.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.myfood.R;

/**
* GoodListFragment视图绑定类
 */
public class GoodListFragment$$ViewBinder<T extends GoodListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout that lacks one of these ids fails at
   * bind time instead of leaving a null field; the quoted string names the member in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_bg_list_goods, "field 'rlBGListGoods'");
    target.rlBGListGoods = finder.castView(view, R.id.rl_bg_list_goods, "field 'rlBGListGoods'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.elv_goods_list, "field 'lvGoods'");
    target.lvGoods = finder.castView(view, R.id.elv_goods_list, "field 'lvGoods'");
    view = finder.findRequiredView(source, R.id.iv_show_menu, "field 'ivShowMenu'");
    target.ivShowMenu = finder.castView(view, R.id.iv_show_menu, "field 'ivShowMenu'");
    view = finder.findRequiredView(source, R.id.ll_menu, "field 'llMenu'");
    target.llMenu = finder.castView(view, R.id.ll_menu, "field 'llMenu'");
    view = finder.findRequiredView(source, R.id.rl_goto_shopping_cart, "method 'goToShoppingCart'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap on the cart button starts one handler call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToShoppingCart(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order_by_time, "method 'orderByTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderByTime(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order_by_sales, "method 'orderBySales'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderBySales(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order_by_price, "method 'orderByPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.orderByPrice(p0);
      }
    });
  }

  /**
   * Only the fields bound in bind are reset here; the five click-only views have no field and keep
   * their listeners.
   */
  @Override public void unbind(T target) {
    target.rlBGListGoods = null;
    target.tvTime = null;
    target.lvGoods = null;
    target.ivShowMenu = null;
    target.llMenu = null;
  }
}
