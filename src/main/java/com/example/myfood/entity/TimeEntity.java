package com.example.myfood.entity;

/**
 * 送货时间段, 按position排序
 */
public class TimeEntity {
    int position;

    public int getPosition() {
        return position;
    }
}
