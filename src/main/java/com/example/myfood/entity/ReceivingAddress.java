/*
 * A delivery address saved through LitePal, whose DataSupport base maps these private fields to a
 * local table. It holds a province, city, street address, coordinates as text and an ifUsing flag.
 */
package com.example.myfood.entity;

import org.litepal.crud.DataSupport;

/**
 * 收货地址, 由LitePal保存在本地数据库, ifUsing为1的是当前使用的地址
 */
public class ReceivingAddress extends DataSupport {
    private int id;
    private String province;
    private String city;
    private String address;
    /**
     * Coordinates are kept as text, so parse them with Double.parseDouble before numeric use.
     */
    private String lat;
    private String lng;
    /**
     * Only a setter exists here, and the default is 0 until setIfUsing is called.
     */
    private int ifUsing;

    /**
     * Lists the address and coordinates only; id and ifUsing are left out.
     */
    @Override
    public String toString() {
        return "ReceivingAddress{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setIfUsing(int ifUsing) {
        this.ifUsing = ifUsing;
    }
}
