// Stand-in for the old WeChat open SDK (not served here): the base of the requests sent to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
