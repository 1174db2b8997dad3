// Stand-in for the Baidu map SDK's HttpClient: the result callback and error states used by AsyncHttpClient,
// and the request extras. There is no SDK authorisation here (no key), so the auth token is empty; no phone
// information is added to requests.
package com.baidu.mapapi.http;

public class HttpClient {
    public enum HttpStateError {
        NETWORK_ERROR,
        SERVER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String content);

        public abstract void onFailed(HttpStateError state);
    }

    public static String getAuthToken() {
        return "";
    }

    public static String getPhoneInfo() {
        return "";
    }
}
