package com.example.myfood.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 广告轮播: 每隔一段时间自动翻到下一张, 下面的点标出当前是第几张
 */
public class MyImgScroll extends ViewPager {
    private List<View> views;
    private int intervalMs;
    private Handler handler = new Handler();
    // 翻到下一张, 到最后一张后回到第一张
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 0) {
                setCurrentItem((getCurrentItem() + 1) % views.size());
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    public MyImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Activity activity, final List<View> views, int intervalMs, final LinearLayout ovalLayout, int dotLayoutId, final int dotViewId, final int focusedDrawable, final int normalDrawable) {
        this.views = views;
        this.intervalMs = intervalMs;
        // 每张图一个点
        ovalLayout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            ovalLayout.addView(LayoutInflater.from(activity).inflate(dotLayoutId, ovalLayout, false));
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(ovalLayout, position, dotViewId, focusedDrawable, normalDrawable);
            }
        });
        markDot(ovalLayout, getCurrentItem(), dotViewId, focusedDrawable, normalDrawable);
        handler.removeCallbacks(next);
        if (getWindowToken() != null) {
            handler.postDelayed(next, intervalMs);
        }
    }

    private void markDot(LinearLayout ovalLayout, int position, int dotViewId, int focusedDrawable, int normalDrawable) {
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            ovalLayout.getChildAt(i).findViewById(dotViewId).setBackgroundResource(i == position ? focusedDrawable : normalDrawable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (views != null) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, intervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
