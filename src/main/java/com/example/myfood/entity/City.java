/*
 * Holds a city's name and enName; Province keeps a list of these.
 */
package com.example.myfood.entity;

public class City {
    String name;
    String enName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }
}
