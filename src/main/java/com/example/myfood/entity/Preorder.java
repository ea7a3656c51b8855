/*
 * Carries an arrived_time and a list of Goods_infos; the list type is written fully qualified even
 * though it sits in this package.
 */
package com.example.myfood.entity;

import java.util.List;

public class Preorder {

        /**
         * An Integer here, where SystemVariables uses an int and Shippings a String for a field of
         * the same name; it is null until set, and unboxing it into an int then throws
         * NullPointerException.
         */
        Integer arrived_time;
        List<com.example.myfood.entity.Goods_infos> goods_infos;

    public Integer getArrived_time() {
        return arrived_time;
    }

    public void setArrived_time(Integer arrived_time) {
        this.arrived_time = arrived_time;
    }

    public List<com.example.myfood.entity.Goods_infos> getGoods_infos() {
        return goods_infos;
    }

    public void setGoods_infos(List<com.example.myfood.entity.Goods_infos> goods_infos) {
        this.goods_infos = goods_infos;
    }

    @Override
    public String toString() {
        return "Preorder{" +
                "arrived_time=" + arrived_time +
                ", goods_infos=" + goods_infos +
                '}';
    }
}
