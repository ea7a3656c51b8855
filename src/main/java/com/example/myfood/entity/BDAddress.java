/*
 * Plain holder for one place result: its name, a BDLatLng location, a city and a district. Each
 * getter returns whatever was set, or null when nothing was.
 */
package com.example.myfood.entity;

public class BDAddress {
    String name;
    /**
     * Null unless set, so callers reading coordinates must check it first.
     */
    BDLatLng location;
    String city;
    String district;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BDLatLng getLocation() {
        return location;
    }

    public void setLocation(BDLatLng location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
