/*
 * Holds only a gcategorys list, the same List<Gcategorys> type that SystemVariables carries; it
 * stays null until set, and the class name starts in lowercase.
 */
package com.example.myfood.entity;

import java.util.List;

public class classify {
    List<Gcategorys> gcategorys;

    public List<Gcategorys> getGcategorys() {
        return gcategorys;
    }

    public void setGcategorys(List<Gcategorys> gcategorys) {
        this.gcategorys = gcategorys;
    }
}
