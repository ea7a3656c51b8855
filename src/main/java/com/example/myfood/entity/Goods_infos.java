/*
 * Groups one store's part of an order: the store id and name, a dist_desc, a quantity, an amount,
 * the Items bought, a Shippings value and comment text.
 */
package com.example.myfood.entity;

import java.util.List;

public class Goods_infos {
    String store_id;
    String store_name;
    String dist_desc;
    String quantity;
    /**
     * A boxed Double, unlike the String quantity above; it is null until set, and unboxing it then
     * throws.
     */
    Double amount;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show through
     * getItems.
     */
    List<Items> items;
    Shippings shipping;
    /**
     * Free text, null until set.
     */
    String commentText;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getDist_desc() {
        return dist_desc;
    }

    public void setDist_desc(String dist_desc) {
        this.dist_desc = dist_desc;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public Shippings getShipping() {
        return shipping;
    }

    public void setShipping(Shippings shipping) {
        this.shipping = shipping;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }
}
