/*
 * Groups one order's goods lines, extra order data, payment info and log entries, and Orderdetail
 * holds one of these next to a Base. Every field starts null and is filled only through its
 * setter, and toString nests the toString of each part.
 */
package com.example.myfood.entity;

import java.util.List;

public class Detail {
    List<Goods_list> goods_list;
    Order_extm order_extm;
    Payment_info payment_info;
    List<Order_logs> order_logs;

    public List<Goods_list> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Goods_list> goods_list) {
        this.goods_list = goods_list;
    }

    public Order_extm getOrder_extm() {
        return order_extm;
    }

    public void setOrder_extm(Order_extm order_extm) {
        this.order_extm = order_extm;
    }

    public Payment_info getPayment_info() {
        return payment_info;
    }

    public void setPayment_info(Payment_info payment_info) {
        this.payment_info = payment_info;
    }

    public List<Order_logs> getOrder_logs() {
        return order_logs;
    }

    public void setOrder_logs(List<Order_logs> order_logs) {
        this.order_logs = order_logs;
    }

    /**
     * String concatenation turns a null field into the text null instead of throwing, so this
     * works on a partly filled Detail.
     */
    @Override
    public String toString() {
        return "Detail{" +
                "goods_list=" + goods_list +
                ", order_extm=" + order_extm +
                ", payment_info=" + payment_info +
                ", order_logs=" + order_logs +
                '}';
    }
}
