/*
 * Describes one store with fifteen String fields, from store_id, store_name, owner_name, address
 * and tel through store_logo, description, shipping_fee, free_amount, open_hours, goods_num and
 * abled. Nothing is parsed or validated, and each getter returns the value exactly as set.
 * toString prints all fifteen in quotes. Lists of this type appear in AppHomePage and StoreList.
 */
package com.example.myfood.entity;

public class StoreName {
    /**
     * A String, like Shippings.store_id, while SystemVariables keeps head_store_id as an int, so
     * comparing them needs a conversion; as text, "07" and "7" are different values.
     */
    String store_id;
    String store_name;
    String owner_name;
    String address;
    String tel;
    /**
     * credit_value, praise_rate, shipping_fee, free_amount and goods_num are all text, so sorting
     * or summing them needs parsing; compared as Strings, "100" sorts before "20".
     */
    String credit_value;
    String praise_rate;
    String store_logo;
    String description;
    String dist_desc;
    String shipping_fee;
    String free_amount;
    /**
     * Stored as a single String, and no format is checked here.
     */
    String open_hours;
    String goods_num;
    /**
     * Kept as text like every other field, and this class does not interpret its value.
     */
    String abled;

    /**
     * Quotes each value, so a null prints as 'null'; the labels are literal and do not follow a
     * field rename.
     */
    @Override
    public String toString() {
        return "StoreName{" +
                "store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                ", owner_name='" + owner_name + '\'' +
                ", address='" + address + '\'' +
                ", tel='" + tel + '\'' +
                ", credit_value='" + credit_value + '\'' +
                ", praise_rate='" + praise_rate + '\'' +
                ", store_logo='" + store_logo + '\'' +
                ", description='" + description + '\'' +
                ", dist_desc='" + dist_desc + '\'' +
                ", shipping_fee='" + shipping_fee + '\'' +
                ", free_amount='" + free_amount + '\'' +
                ", open_hours='" + open_hours + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", abled='" + abled + '\'' +
                '}';
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCredit_value() {
        return credit_value;
    }

    public void setCredit_value(String credit_value) {
        this.credit_value = credit_value;
    }

    public String getPraise_rate() {
        return praise_rate;
    }

    public void setPraise_rate(String praise_rate) {
        this.praise_rate = praise_rate;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDist_desc() {
        return dist_desc;
    }

    public void setDist_desc(String dist_desc) {
        this.dist_desc = dist_desc;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getFree_amount() {
        return free_amount;
    }

    public void setFree_amount(String free_amount) {
        this.free_amount = free_amount;
    }

    public String getOpen_hours() {
        return open_hours;
    }

    public void setOpen_hours(String open_hours) {
        this.open_hours = open_hours;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getAbled() {
        return abled;
    }

    public void setAbled(String abled) {
        this.abled = abled;
    }
}
