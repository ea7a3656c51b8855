/*
 * Wraps a search reply: an int status, which is 0 until set, and a list of BDAddress results that
 * may be null.
 */
package com.example.myfood.entity;

import java.util.List;

public class BDSearchResponse {
    int status;
    List<BDAddress> result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<BDAddress> getResult() {
        return result;
    }

    public void setResult(List<BDAddress> result) {
        this.result = result;
    }
}
