/*
 * Generic reply wrapper with a done flag, a message and a list of T items. done is a boxed
 * Boolean, so if (getDone()) throws when it was never set.
 */
package com.example.myfood.entity;

import java.util.List;

public class GoodsResponse<T> {
    Boolean done;
    String msg;
    List<T> retval;

    public Boolean getDone() {
        return done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<T> getRetval() {
        return retval;
    }

    public void setRetval(List<T> retval) {
        this.retval = retval;
    }
}
