/*
 * A province with its name, enName and a list of City entries; the list is stored by reference and
 * is null until set.
 */
package com.example.myfood.entity;

import java.util.List;

public class Province {
    String name;
    String enName;
    List<City> cities;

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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
