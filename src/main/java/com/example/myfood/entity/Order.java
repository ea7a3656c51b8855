/*
 * Pairs one ShoppingCartStore with the list of ShoppingCartGoods that goes with it; both fields
 * start null and are filled by setters.
 */
package com.example.myfood.entity;

import java.util.List;

public class Order {

    ShoppingCartStore shoppingCartStore;
    /**
     * The list is kept by reference, so a caller who changes the list after setShoppingCartGoods
     * also changes this Order.
     */
    List<ShoppingCartGoods> shoppingCartGoods;

    /**
     * Relies on ShoppingCartStore.toString, which prints only four of that class's fields.
     */
    @Override
    public String toString() {
        return "Order{" +
                "shoppingCartStore=" + shoppingCartStore +
                ", shoppingCartGoods=" + shoppingCartGoods +
                '}';
    }

    public ShoppingCartStore getShoppingCartStore() {
        return shoppingCartStore;
    }

    public void setShoppingCartStore(ShoppingCartStore shoppingCartStore) {
        this.shoppingCartStore = shoppingCartStore;
    }

    public List<ShoppingCartGoods> getShoppingCartGoods() {
        return shoppingCartGoods;
    }

    public void setShoppingCartGoods(List<ShoppingCartGoods> shoppingCartGoods) {
        this.shoppingCartGoods = shoppingCartGoods;
    }
}
