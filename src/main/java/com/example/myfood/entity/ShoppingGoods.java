/*
 * One goods entry in a store's cart group, with snake_case names: row, spec and goods ids, plus a
 * name, image, price, quantity, stock, jingdu, weidu and if_show, all Strings with getters and
 * setters. ShoppingCart holds a list of these.
 */
package com.example.myfood.entity;

public class ShoppingGoods {
    String id;
    String spec_id;
    String goods_id;
    String goods_name;
    String goods_image;
    /**
     * This is text, so the price for a quantity needs both values parsed; for example, "4.00" and
     * "2" give 8.0.
     */
    String price;
    String quantity;
    /**
     * Stock is kept as text, and Integer.parseInt throws on empty or decimal text, so check it
     * before comparing with quantity.
     */
    String stock;
    String jingdu;
    String weidu;
    /**
     * This is a String flag, so compare it with equals rather than ==.
     */
    String if_show;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(String spec_id) {
        this.spec_id = spec_id;
    }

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

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getJingdu() {
        return jingdu;
    }

    public void setJingdu(String jingdu) {
        this.jingdu = jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public void setWeidu(String weidu) {
        this.weidu = weidu;
    }

    public String getIf_show() {
        return if_show;
    }

    public void setIf_show(String if_show) {
        this.if_show = if_show;
    }
}
