package com.example.myfood.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 记下所显示商品的ID, 点击时使用
 */
public class SquareCenterImageView extends ImageView {
    private String spec_id;

    public SquareCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }
}
