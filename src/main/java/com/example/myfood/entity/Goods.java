/*
 * Holds one product as eight Strings: ids for the goods and spec, a name, price, stock, store
 * name, a dist_desc and a default_image. Numbers arrive as text, so price and stock must be parsed
 * before use.
 */
package com.example.myfood.entity;

public class Goods {
    String goods_id;
    String goods_name;
    /**
     * Parse before doing arithmetic: "3.50" times a quantity of 2 gives 7.0 only after both are
     * converted.
     */
    String price;
    String store_name;
    String spec_id;
    /**
     * This is text, so compare it with a requested amount only after Integer.parseInt.
     */
    String stock;
    String dist_desc;
    String default_image;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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

    public String getDist_desc() {
        return dist_desc;
    }

    public void setDist_desc(String dist_desc) {
        this.dist_desc = dist_desc;
    }

    public String getDefault_image() {
        return default_image;
    }

    public void setDefault_image(String default_image) {
        this.default_image = default_image;
    }
}
