/*
 * Delivery details of an order: shipping_fee, consignee, region_name, address and phone_tel, all
 * Strings with plain getters and setters.
 */
package com.example.myfood.entity;

public class Order_extm {
    /**
     * This fee is text, so adding it to an order amount needs parsing. For example, "5.00" +
     * "20.00" with string + gives "5.0020.00", not 25.0.
     */
    String shipping_fee;
    String consignee;
    String region_name;
    String address;
    String phone_tel;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_tel() {
        return phone_tel;
    }

    public void setPhone_tel(String phone_tel) {
        this.phone_tel = phone_tel;
    }
}
