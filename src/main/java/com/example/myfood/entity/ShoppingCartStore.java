/*
 * Holds store-level data for an order: store name, checked flag, order amount, status, order id,
 * not_third, goods_quantities and Cancel_state. Order pairs one of these with its list of
 * ShoppingCartGoods.
 */
package com.example.myfood.entity;

public class ShoppingCartStore {
    private String storeName;
    /**
     * Boxed Boolean that starts null; assigning getIsChecked() to a boolean throws
     * NullPointerException until setIsChecked has been called.
     */
    private Boolean isChecked;
    private String order_amount;
    private String status;
    private String order_id;
    private String not_third;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int goods_quantities;
    /**
     * Package-private and capitalised, unlike the private fields above; setCancel_state needs no
     * this. because its parameter name differs from the field in case.
     */
    String Cancel_state;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getNot_third() {
        return not_third;
    }

    public void setNot_third(String not_third) {
        this.not_third = not_third;
    }

    public int getGoods_quantities() {
        return goods_quantities;
    }

    public void setGoods_quantities(int goods_quantities) {
        this.goods_quantities = goods_quantities;
    }

    /**
     * Prints only storeName, isChecked, order_amount and status; order_id, not_third,
     * goods_quantities and Cancel_state do not appear, so logged output of this object leaves them
     * out.
     */
    @Override
    public String toString() {
        return "ShoppingCartStore{" +
                "storeName='" + storeName + '\'' +
                ", isChecked=" + isChecked +
                ", order_amount='" + order_amount + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public String getCancel_state() {
        return Cancel_state;
    }

    public void setCancel_state(String cancel_state) {
        Cancel_state = cancel_state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
