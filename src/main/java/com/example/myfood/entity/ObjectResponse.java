/*
 * Wraps a payload of any type T with a done flag and a message, and all three are set and read
 * through plain accessors.
 */
package com.example.myfood.entity;

public class ObjectResponse<T> {
    /**
     * Boxed Boolean that stays null until setDone is called; testing getDone() directly in an if
     * unboxes it and throws NullPointerException in that state.
     */
    private Boolean done;
    private String msg;
    private T retval;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getDone() {
        return done;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }

    public T getRetval() {
        return retval;
    }

    public void setRetval(T retval) {
        this.retval = retval;
    }

    /**
     * Quotes msg, so a null message prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "ObjectResponse{" +
                "done=" + done +
                ", msg='" + msg + '\'' +
                ", retval=" + retval +
                '}';
    }
}
