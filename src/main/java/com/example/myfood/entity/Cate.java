/*
 * Holds a category entry as three Strings: its cate_id, an icon value and a store_num count kept
 * as text.
 */
package com.example.myfood.entity;

public class Cate {
    String cate_id;
    String icon;
    /**
     * This is text, so parse it before comparing counts numerically.
     */
    String store_num;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStore_num() {
        return store_num;
    }

    public void setStore_num(String store_num) {
        this.store_num = store_num;
    }
}
