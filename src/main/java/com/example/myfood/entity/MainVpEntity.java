/*
 * Holds the detail of one product: ids for the goods, store and default_spec, plus a name, price,
 * stock, sales, comment, creditworthiness, feedback_rate, a des text and a list of image ids.
 * Every scalar value is a String, so numeric ones need parsing, and the image list is held by
 * reference.
 */
package com.example.myfood.entity;

import java.util.ArrayList;

public class MainVpEntity {
    String des;
    String default_spec;
    String goods_id;
    String store_id;
    String sales;
    String comment;
    String creditworthiness;
    String feedback_rate;
    /**
     * This is text, such as "15.00", so parse it before doing arithmetic.
     */
    String price;
    String goods_name;
    /**
     * Stock is kept as text, so compare it with a wanted count only after Integer.parseInt, which
     * throws on an empty string.
     */
    String stock;
    String store_name;
    /**
     * The setter stores the given list itself and the getter returns it, so adding an image
     * through either reference changes this entity too. It is null until set.
     */
    ArrayList<String> imgIdArray;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDefault_spec() {
        return default_spec;
    }

    public void setDefault_spec(String default_spec) {
        this.default_spec = default_spec;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreditworthiness() {
        return creditworthiness;
    }

    public void setCreditworthiness(String creditworthiness) {
        this.creditworthiness = creditworthiness;
    }

    public String getFeedback_rate() {
        return feedback_rate;
    }

    public void setFeedback_rate(String feedback_rate) {
        this.feedback_rate = feedback_rate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public ArrayList<String> getImgIdArray() {
        return imgIdArray;
    }

    public void setImgIdArray(ArrayList<String> imgIdArray) {
        this.imgIdArray = imgIdArray;
    }
}
