/*
 * Four String fields describing one product (id, name, default_image and price), with plain
 * getters and setters.
 */
package com.example.myfood.entity;

public class Goods_info {
    String goods_id;
    String goods_name;
    String default_image;
    /**
     * This is text, so a price such as "9.90" needs Double.parseDouble before sums or comparisons.
     */
    String price;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
