/*
 * Pairs a category id with its display name, both as Strings with plain getters and setters.
 */
package com.example.myfood.entity;

public class CateSerach {
    String cate_id;
    String cate_name;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
}
