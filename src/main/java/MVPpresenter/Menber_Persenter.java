/*
 * Turns requests from an Offer_PayView into MvpModel calls and routes each callback back to that
 * view. A method does nothing unless a view is attached; it shows loading when asked and then
 * starts an asynchronous JSON post or image upload. onComplete always comes first from the model,
 * so hideLoading runs before the result or error is shown. The caller's display_tpye map is passed
 * through untouched to showData and showParameterErr. Each callback checks attachment again, since
 * the view can go away while the request is pending.
 */
package MVPpresenter;

import MVPmodel.MvpCallback;
import MVPmodel.MvpModel;

import MVPview.Offer_PayView;

import android.content.Context;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class Menber_Persenter extends Offer_payBasePresenter<Offer_PayView> {

    /**
     * 请求带判断返回集合
     */
    public void getData(final Context context, JSONObject object, final String rnclass, boolean isLoading, final Map<String,String> display_tpye) {
        // Nothing is shown or sent while no view is attached, and none of the callbacks below can
        // run.
        if (!isViewAttached()) {
            return;
        }

        // hideLoading is still sent in onComplete when this is false, so the view sees hide calls
        // without a matching show.
        if (isLoading) {
            getView().showLoading();                                   //显示dialog
        }

        // Responses that fail Return_judgment2.judgment for this rnclass are delivered to onError
        // with a fixed message.
        MvpModel.getNetData(context,object,rnclass, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                // The view may have been detached while the request was in flight, so the check is
                // repeated before every view call.
                if (!isViewAttached()) {
                    return;
                }

                // Exceptions from the view's showData are printed and swallowed here rather than
                // thrown back into the model callback.
                try {
                    getView().showData(data.toString(), display_tpye);       //回调接口方法

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String err) {
                if (!isViewAttached()) {
                    return;
                }

                // Reached only on a transport IOException; the map goes back with the message so
                // the view can link the failure to its request.
                getView().showParameterErr(err,display_tpye);
            }

            @Override
            public void onError(String err) {

                if (!isViewAttached()) {
                    return;
                }

                // err must be non-null; an empty string is swapped for a fixed fallback message
                // before it is shown.
                if(err.equals("")){
                    getView().showErr("无法联网或缺少权限");
                }else{
                    getView().showErr(err);
                }

            }

            @Override
            public void onComplete() {

                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading();
            }
        });
    }

    /**
     * 请求不带判断
     */
    public void getData(final Context context, JSONObject object, boolean isLoading, final Map<String,String> display_tpye) {
        // Unchecked variant: whatever body the server returns is treated as success and given to
        // showData.
        if (!isViewAttached()) {
            return;
        }

        if (isLoading) {
            getView().showLoading();                                   //显示dialog
        }

        MvpModel.getNetData(context,object, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                if (!isViewAttached()) {
                    return;
                }

                try {
                    getView().showData(data.toString(), display_tpye);       //回调接口方法

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String err) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showParameterErr(err,display_tpye);
            }

            @Override
            public void onError(String err) {

                if (!isViewAttached()) {
                    return;
                }

                if(err.equals("")){
                    getView().showErr("无法联网或缺少权限");
                }else{
                    getView().showErr(err);
                }

            }

            @Override
            public void onComplete() {

                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading();
            }
        });
    }

    /**
     * 请求传图片带判断返回集合
     */
    public void getData_img(final Context context, File file, final String rnclass, boolean isLoading, final Map<String, String> display_tpye) {
        // Image variant: uploads the File and applies the rnclass judgment, otherwise following
        // the same callback routing.
        if (!isViewAttached()) {
            return;
        }

        if (isLoading) {
            getView().showLoading();                                   //显示dialog
        }

        MvpModel.getNetData_img(context,file,rnclass, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                if (!isViewAttached()) {
                    return;
                }

                try {
                    getView().showData(data.toString(), display_tpye);       //回调接口方法

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String err) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showParameterErr(err,display_tpye);
            }

            @Override
            public void onError(String err) {

                if (!isViewAttached()) {
                    return;
                }

                if(err.equals("")){
                    getView().showErr("无法联网或缺少权限");
                }else{
                    getView().showErr(err);
                }

            }

            @Override
            public void onComplete() {

                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoading();
            }
        });
    }


}
