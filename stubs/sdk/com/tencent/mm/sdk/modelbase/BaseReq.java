// Stand-in for the WeChat SDK's BaseReq: a request to the WeChat app, which is never installed here.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
