// Stand-in for the old WeChat open SDK (not served here): a social host that answers as an
// installed app would (registerApp and sendReq succeed) and only records the last request it was
// sent (getLastReq, for tests). Nothing leaves this machine.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile BaseReq sLastReq;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                return true;
            }
        };
    }

    /** The last request any IWXAPI was sent, or null. */
    public static BaseReq getLastReq() {
        return sLastReq;
    }
}
