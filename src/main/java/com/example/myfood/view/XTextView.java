package com.example.myfood.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有商品ID, 规格ID, 库存, 订单ID和价格的TextView, 点击时使用
 */
public class XTextView extends TextView {
    private String goods_id;
    private String spec_id;
    private String stock;
    private String order_id;
    private String pri;

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPri() {
        return pri;
    }

    public void setPri(String pri) {
        this.pri = pri;
    }
}
