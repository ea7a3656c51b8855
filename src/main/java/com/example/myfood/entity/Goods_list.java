/*
 * One ordered line made of a goods name, price, quantity and goods_image, all Strings; it has the
 * same four fields as Items.
 */
package com.example.myfood.entity;

public class Goods_list {
    String goods_name;
    String price;
    /**
     * This is text, so a line total such as "2" × "4.50" = 9.0 needs both values parsed first.
     */
    String quantity;
    String goods_image;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
}
