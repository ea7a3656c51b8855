/*
 * Holds one category: its name, its id as a String and the goods listed under it.
 */
package com.example.myfood.entity;

import java.util.List;

public class Category_info {
    String cate_name;
    String cate_id;
    /**
     * Has no initializer, so getAll_goods returns null until setAll_goods is called, unlike the
     * lists in AppHomePage, which start empty.
     */
    List<Goods_info> all_goods;

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public List<Goods_info> getAll_goods() {
        return all_goods;
    }

    public void setAll_goods(List<Goods_info> all_goods) {
        this.all_goods = all_goods;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
}
