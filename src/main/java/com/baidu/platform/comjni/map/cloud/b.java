/*
 * Adapts HTTP callbacks for a: failures become error codes, and a successful body is stored in h
 * and handled on the main thread.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a a_4;

    b(a cloudCenter) {
        this.a_4 = cloudCenter;
    }

    // 失败通知
    @Override
    public void onFailed(HttpClient.HttpStateError state) {
        int code = 1;
        if (state == HttpClient.HttpStateError.NETWORK_ERROR) {
            // Network errors report -3; every other failure reports 1.
            code = -3;
        }
        a_4.a(code);
    }

    // 成功回调
    @Override
    public void onSuccess(String content) {
        a_4.h = content;
        if (this.a_4.a()) {
            a_4.f(content);
            return;
        }
        a_4.g.post(new c(this, content));
    }

}
