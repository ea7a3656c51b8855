/*
 * ButterKnife binder: bind looks up the required lv_regions view in the source and assigns it to
 * the target's listView, throwing if it is absent; unbind clears the field.
 */
package com.example.myfood.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.example.myfood.R;

public class SelectRegionActivity$$ViewBinder<T extends SelectRegionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_regions, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv_regions, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
