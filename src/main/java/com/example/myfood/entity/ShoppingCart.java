/*
 * One store's cart group: a store name, a dist_desc and the ShoppingGoods in it. The goods list is
 * kept by reference and is null until set.
 */
package com.example.myfood.entity;

import java.util.List;

public class ShoppingCart {
    String store_name;
    String dist_desc;
    List<ShoppingGoods> goods;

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

    public List<ShoppingGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<ShoppingGoods> goods) {
        this.goods = goods;
    }
}
