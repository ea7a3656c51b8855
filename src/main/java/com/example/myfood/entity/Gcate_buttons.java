/*
 * Category button data (id, name and image), all Strings with getters only.
 */
package com.example.myfood.entity;

public class Gcate_buttons {
    String cate_id;
    String cate_name;
    String image;

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public String getImage() {
        return image;
    }
}
