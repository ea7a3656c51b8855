/*
 * Wraps a list of StoreName, the same element type as AppHomePage.stores; the list is null until
 * set.
 */
package com.example.myfood.entity;

import java.util.List;

public class StoreList {
    List<StoreName> stores;

    public List<StoreName> getStores() {
        return stores;
    }

    public void setStores(List<StoreName> stores) {
        this.stores = stores;
    }
}
