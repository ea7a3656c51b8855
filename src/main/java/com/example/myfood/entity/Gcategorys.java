/*
 * One node of a category tree: an id, a name and a list of child nodes of the same type.
 * GoodsClassifyAdapter treats a null children list as a node with no children.
 */
package com.example.myfood.entity;

import java.util.List;

public class Gcategorys {
    String id;
    String name;
    List<Gcategorys> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Gcategorys> getChildren() {
        return children;
    }

    public void setChildren(List<Gcategorys> children) {
        this.children = children;
    }
}
