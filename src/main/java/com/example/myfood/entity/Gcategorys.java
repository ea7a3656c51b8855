package com.example.myfood.entity;

import java.util.List;

public class Gcategorys {
    String id;
    List<Gcategorys> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Gcategorys> getChildren() {
        return children;
    }

    public void setChildren(List<Gcategorys> children) {
        this.children = children;
    }
}
