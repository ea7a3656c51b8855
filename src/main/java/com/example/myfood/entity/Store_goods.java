package com.example.myfood.entity;

import java.util.List;

public class Store_goods {
    String store_id;
    String store_name;
    String goods_count;
    String im_qq;
    String sgrade;
    String phone;
    String address;
    String credit_value;
    String store_logo;
    String praise_rate;
    String store_banner;
    String grade_name;
    String dist_desc;
    List<String> pic_slides;
    List<Category_info> category_infos;

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getIm_qq() {
        return im_qq;
    }

    public void setIm_qq(String im_qq) {
        this.im_qq = im_qq;
    }

    public void setSgrade(String sgrade) {
        this.sgrade = sgrade;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCredit_value() {
        return credit_value;
    }

    public void setCredit_value(String credit_value) {
        this.credit_value = credit_value;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getPraise_rate() {
        return praise_rate;
    }

    public void setPraise_rate(String praise_rate) {
        this.praise_rate = praise_rate;
    }

    public String getStore_banner() {
        return store_banner;
    }

    public void setStore_banner(String store_banner) {
        this.store_banner = store_banner;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getDist_desc() {
        return dist_desc;
    }

    public void setDist_desc(String dist_desc) {
        this.dist_desc = dist_desc;
    }

    public List<String> getPic_slides() {
        return pic_slides;
    }

    public void setPic_slides(List<String> pic_slides) {
        this.pic_slides = pic_slides;
    }

    public List<Category_info> getCategory_infos() {
        return category_infos;
    }

    public void setCategory_infos(List<Category_info> category_infos) {
        this.category_infos = category_infos;
    }
}
