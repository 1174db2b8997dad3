/*
 * Sends a JSON post or an image file through OkhttpUtils and maps the transport's two outcomes
 * onto the four MvpCallback methods. In every path onComplete is called first, followed by exactly
 * one of onFailure, onSuccess or onError. The overloads that take rnclass pass the raw response
 * text to Return_judgment2.judgment and report onError with a fixed message when it returns false.
 * The plain overload hands any response to onSuccess.
 */
package MVPmodel;

import android.content.Context;

import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment2;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class MvpModel {


    /**
     * post请求
     *
     * @param context  上下文
     * @param object   json
     */
    public static void getNetData(final Context context, JSONObject object, final String rnclass, final MvpCallback callback) {
        // The callback is a raw type, so onSuccess receives the response String typed as Object,
        // and callers turn it back with toString.
        OkhttpUtils.getInstance().postAsync2(context, object, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                // onComplete runs before the outcome so that a presenter can dismiss its loading
                // indicator before it shows a result or an error.
                callback.onComplete();
                callback.onFailure("请检查网络");
            }

            @Override
            public void requestSuccess(String result) {
                callback.onComplete();
                // rnclass is only passed through to the judgment; the body is not parsed in this
                // class.
                boolean flag = Return_judgment2.judgment(result, rnclass);
                if(flag) {
                    callback.onSuccess(result);
                }else{
                    callback.onError("请求失败：参数有误");
                }

            }

        }
        );
    }

    public static void getNetData(final Context context, JSONObject object, final MvpCallback callback) {
        OkhttpUtils.getInstance().postAsync2(context, object, new OkhttpUtils.DataCallBack() {

            @Override
            public void requestFailure(Request request, IOException e) {
                callback.onComplete();
                callback.onFailure("请检查网络");
            }

            @Override
            public void requestSuccess(String result) {
                callback.onComplete();
                // No check is made on the body, so any text the server returns counts as success.
                callback.onSuccess(result);
            }

        }
        );
    }

    /**
     * 传图片post请求
     *
     * @param context  上下文
     * @param file   File
     */
    public static void getNetData_img(final Context context, File file, final String rnclass, final MvpCallback callback) {
        // Uses the static imgAsync rather than the singleton's postAsync2, but it reports outcomes
        // exactly as the rnclass post overload does.
        OkhttpUtils.imgAsync(context, file, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                callback.onComplete();
                callback.onFailure("请检查网络");
            }

            @Override
            public void requestSuccess(String result) {

                callback.onComplete();
                boolean flag = Return_judgment2.judgment(result, rnclass);
                if(flag) {
                    callback.onSuccess(result);
                }else{
                    callback.onError("请求失败：参数有误");
                }
            }
        });
    }

}
