/*
 * Joins a Detail with a Base into one object; both stay null until their setters run.
 */
package com.example.myfood.entity;

public class Orderdetail {
    Detail detail;
    Base base;

    /**
     * Prints base before detail, reversing the field order.
     */
    @Override
    public String toString() {
        return "Orderdetail{" +
                "base=" + base +
                ", detail=" + detail +
                '}';
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }
}
