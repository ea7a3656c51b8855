/*
 * Connects TimeChooseActivity to its layout. bind looks up the required time_picker and
 * date_picker views in source, casts them and stores them in the target's timePicker and
 * datePicker fields. unbind sets both fields back to null, so the target no longer holds the
 * views.
 */
package com.example.myfood.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.example.myfood.R;

public class TimeChooseActivity$$ViewBinder<T extends TimeChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_picker, "field 'timePicker'");
    target.timePicker = (TimePicker) finder.castView(view, R.id.time_picker, "field 'timePicker'");
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = (DatePicker) finder.castView(view, R.id.date_picker, "field 'datePicker'");
  }

  @Override public void unbind(T target) {
    target.timePicker = null;
    target.datePicker = null;
  }
}
