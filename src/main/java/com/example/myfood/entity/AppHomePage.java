/*
 * Groups the four lists that make up the home page data: category buttons, banners, stores and
 * featured goods, each a list of another entity type reached through a getter and setter pair. The
 * lists start empty rather than null, and nothing here checks or copies them.
 */
package com.example.myfood.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Setters keep the caller's list reference, so later changes to that list show through the
 * getters; passing null replaces the empty default, and the getter then returns null.
 */
public class AppHomePage {
    List<Gcate_buttons> gcate_buttons = new ArrayList<>();
    List<Banners> banners = new ArrayList<>();
    List<StoreName> stores = new ArrayList<>();
    List<Featured> goods_list = new ArrayList<>();

    /**
     * Prints banners before gcate_buttons, which differs from the field order; the labels are
     * literal strings, so renaming a field leaves the old label in the output.
     */
    @Override
    public String toString() {
        return "AppHomePage{" +
                "banners=" + banners +
                ", gcate_buttons=" + gcate_buttons +
                ", stores=" + stores +
                ", goods_list=" + goods_list +
                '}';
    }

    public List<Gcate_buttons> getGcate_buttons() {
        return gcate_buttons;
    }

    public void setGcate_buttons(List<Gcate_buttons> gcate_buttons) {
        this.gcate_buttons = gcate_buttons;
    }

    public List<Banners> getBanners() {
        return banners;
    }

    public void setBanners(List<Banners> banners) {
        this.banners = banners;
    }

    public List<StoreName> getStores() {
        return stores;
    }

    public void setStores(List<StoreName> stores) {
        this.stores = stores;
    }

    public List<Featured> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Featured> goods_list) {
        this.goods_list = goods_list;
    }
}
