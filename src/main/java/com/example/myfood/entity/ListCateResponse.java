/*
 * Generic wrapper holding a single list of T under data.
 */
package com.example.myfood.entity;

import java.util.List;

public class ListCateResponse<T> {
    List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
