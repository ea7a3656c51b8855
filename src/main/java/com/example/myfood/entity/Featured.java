/*
 * A named list of Goods with a more value. Only getters exist, so values come from same-package
 * code or reflection.
 */
package com.example.myfood.entity;

import java.util.List;

public class Featured {
    List<Goods> goods;
    String name;
    String more;

    public List<Goods> getGoods() {
        return goods;
    }

    public String getName() {
        return name;
    }

    public String getMore() {
        return more;
    }
}
