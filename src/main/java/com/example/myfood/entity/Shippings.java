/*
 * Holds one shipping option as eleven String fields: id, name, description, price, start amount,
 * enabled, not_third, range, sort order, store id and arrived time. No field is parsed or checked
 * here, so a caller has to convert any number or flag among them itself. toString prints every
 * field wrapped in quotes.
 */
package com.example.myfood.entity;

public class Shippings {
    String shipping_id;
    String shipping_name;
    String shipping_desc;
    /**
     * Kept as text, so arithmetic needs parsing first; Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    String price;
    String start_amount;
    String enabled;
    String not_third;
    String shipping_range;
    /**
     * Comparing these as Strings orders them by character, so "10" sorts before "9"; ordering by
     * number requires parsing first.
     */
    String sort_order;
    String store_id;
    /**
     * A String here, while Preorder keeps arrived_time as an Integer and SystemVariables as an
     * int, so moving a value between them needs a conversion.
     */
    String arrived_time;

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_desc() {
        return shipping_desc;
    }

    public void setShipping_desc(String shipping_desc) {
        this.shipping_desc = shipping_desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStart_amount() {
        return start_amount;
    }

    public void setStart_amount(String start_amount) {
        this.start_amount = start_amount;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getNot_third() {
        return not_third;
    }

    public void setNot_third(String not_third) {
        this.not_third = not_third;
    }

    public String getShipping_range() {
        return shipping_range;
    }

    public void setShipping_range(String shipping_range) {
        this.shipping_range = shipping_range;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getArrived_time() {
        return arrived_time;
    }

    public void setArrived_time(String arrived_time) {
        this.arrived_time = arrived_time;
    }

    /**
     * Quotes each value, so a null field prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "Shippings{" +
                "shipping_id='" + shipping_id + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", shipping_desc='" + shipping_desc + '\'' +
                ", price='" + price + '\'' +
                ", start_amount='" + start_amount + '\'' +
                ", enabled='" + enabled + '\'' +
                ", not_third='" + not_third + '\'' +
                ", shipping_range='" + shipping_range + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", store_id='" + store_id + '\'' +
                ", arrived_time='" + arrived_time + '\'' +
                '}';
    }
}
