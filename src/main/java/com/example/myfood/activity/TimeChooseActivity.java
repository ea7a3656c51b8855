/*
 * Lets the user pick a day and a whole hour no earlier than now plus the max_time seconds passed
 * in the intent, and returns that choice to the caller. onCreate computes that earliest moment,
 * presets both pickers to it, and installs listeners that snap any earlier choice back with a
 * toast. currentDay, kept by the date listener, tells the time listener whether the hour limit
 * applies. confirm returns the chosen date and hour as text with CONFIRM_RESULT, and cancel
 * returns CANCEL_RESULT alone.
 */
package com.example.myfood.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.myfood.R;
import com.example.myfood.util.TimeUtil;

public class TimeChooseActivity extends BaseActivity {

    @Bind(R.id.time_picker)
    TimePicker timePicker;
    @Bind(R.id.date_picker)
    DatePicker datePicker;

    int maxtTime;
    /**
     * True while the selected day is the earliest allowed one; it starts true because the date
     * picker opens on that day.
     */
    boolean currentDay = true;
    public static final int CANCEL_RESULT = 1;
    public static final int CONFIRM_RESULT = 2;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_choose);
        ButterKnife.bind(this);

        maxtTime = getIntent().getIntExtra("max_time", 0);
        Log.e("Test", "" + maxtTime);
        // Earliest allowed moment in epoch seconds: the current time in seconds plus the offset,
        // which is 0 when the extra is missing.
        long time = System.currentTimeMillis() / 1000 + maxtTime;
        String timeStr = TimeUtil.getStrTime("" + time);
        Log.e("Test", timeStr);

        // The fields are cut at fixed offsets, so getStrTime must put the year at 0 to 4, the
        // month at 5 to 7, the day at 8 to 10 and the hour at 11 to 13. The month is made 0-based
        // for DatePicker, so "07" becomes 6.
        final int cYear = Integer.valueOf(timeStr.substring(0, 4));
        final int cMonth = Integer.valueOf(timeStr.substring(5, 7)) - 1;
        final int cDay = Integer.valueOf(timeStr.substring(8, 10));
        final int cHour = Integer.valueOf(timeStr.substring(11, 13));

        timePicker.setCurrentHour(cHour);
        // Minutes start at 0 and the time listener forces them back to 0, so only whole hours can
        // be chosen.
        timePicker.setCurrentMinute(0);

        datePicker.init(cYear, cMonth, cDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // An earlier date snaps back to the earliest day. currentDay records whether that
                // day is selected, so the hour limit applies only then, also to the hour kept on coming back.
                if ((year < cYear) || (year == cYear && monthOfYear < cMonth) || (year == cYear && monthOfYear == cMonth && dayOfMonth < cDay)) {
                    toast("当前设置时间无法发货!");
                    datePicker.updateDate(cYear, cMonth, cDay);
                } else {
                    if (year == cYear && monthOfYear == cMonth && dayOfMonth == cDay) {
                        currentDay = true;
                        if (timePicker.getCurrentHour() < cHour) {
                            toast("当前设置时间无法发货!");
                            timePicker.setCurrentHour(cHour);
                        }
                    } else {
                        currentDay = false;
                    }
                }

            }
        });
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                timePicker.setCurrentMinute(0);
                // The hour limit applies only on the earliest day; on later days any hour is
                // accepted.
                if (currentDay && hourOfDay < cHour) {
                    toast("当前设置时间无法发货!");
                    timePicker.setCurrentHour(cHour);
                }
            }
        });
    }

    public void cancel(View v) {
        setResult(CANCEL_RESULT);
        finish();
    }

    public void confirm(View v) {
        Intent intent = new Intent();
        // The month is turned back to 1-based; minutes are left out because they are always 0.
        intent.putExtra("time_stamp", datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月" + datePicker.getDayOfMonth() + "日" + timePicker.getCurrentHour() + "时");
        setResult(CONFIRM_RESULT, intent);
        finish();
    }

}
