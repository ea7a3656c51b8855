/*
 * Holds the header of one order as ten String fields with plain getters and setters: store and
 * seller names, a status, the amount and discount, a phone, an order_sn, an add time and two
 * consign_date values. Every value, numbers included, is text, so callers must parse amounts
 * before doing arithmetic.
 */
package com.example.myfood.entity;

public class Base {
    String store_name;
    /**
     * This is a String, so compare states with equals, not ==.
     */
    String status;
    /**
     * This is text, not a number: "20.00" minus a discount of "2.00" gives 18.0 only after
     * Double.parseDouble on both.
     */
    String order_amount;
    String discount;
    String seller_name;
    String tel;
    String order_sn;
    String order_add_time;
    String consign_date_1;
    String consign_date_2;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_add_time() {
        return order_add_time;
    }

    public void setOrder_add_time(String order_add_time) {
        this.order_add_time = order_add_time;
    }

    public String getConsign_date_1() {
        return consign_date_1;
    }

    public void setConsign_date_1(String consign_date_1) {
        this.consign_date_1 = consign_date_1;
    }

    public String getConsign_date_2() {
        return consign_date_2;
    }

    public void setConsign_date_2(String consign_date_2) {
        this.consign_date_2 = consign_date_2;
    }
}
