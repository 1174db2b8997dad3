// Stand-in for the WeChat SDK's WXAPIFactory. The WeChat app is never installed here: isWXAppInstalled()
// is false, sendReq() returns false, handleIntent() does nothing. Nothing is shared, paid or signed in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The context is not touched: some callers create the API in a field initialiser, before the
        // activity is attached.
        return new AbsentWXAPI(appId);
    }

    private static class AbsentWXAPI implements IWXAPI {
        private String appId;

        AbsentWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
