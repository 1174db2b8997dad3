/*
 * Drives an Offer_PayView through one network call per method. Each method checks that a view is
 * attached, optionally shows loading, then hands the request to MvpModel and relays its callbacks
 * to the view. Because MvpModel calls onComplete before any outcome, hideLoading reaches the view
 * ahead of showData, showParameterErr or showErr. The display_tpye map is never read here; it is
 * captured and handed back with data or transport errors. Every callback checks attachment again.
 */
package MVPpresenter;

import MVPmodel.MvpCallback;
import MVPmodel.MvpModel;

import MVPview.Offer_PayView;

import android.content.Context;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class Certification_PayPresenter extends Offer_payBasePresenter<Offer_PayView> {


    /**
     * 请求带判断返回集合
     */
    public void getData(final Context context, JSONObject object, final String rnclass, boolean isLoading, final Map<String,String> display_tpye) {
        // With no view attached the method returns at once, so no loading is shown and no request
        // is sent.
        if (!isViewAttached()) {
            return;
        }

        if (isLoading) {
            // Shown only when isLoading is true, yet onComplete calls hideLoading in every case,
            // so the view must accept hiding a loader it never showed.
            getView().showLoading();                                   //显示dialog
        }

        // Uses the rnclass overload, so a response that Return_judgment2.judgment rejects arrives
        // as onError instead of onSuccess.
        MvpModel.getNetData(context,object,rnclass, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                // The request is asynchronous, and the view may have been detached since the call
                // was made; this check keeps updates from going to a view that is gone.
                if (!isViewAttached()) {
                    return;
                }

                // An exception thrown by the view while showing the data is caught and only
                // printed, so it does not escape into the networking callback.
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

                // Transport failures go to showParameterErr together with the map, whereas onError
                // uses showErr without it.
                getView().showParameterErr(err,display_tpye);
            }

            @Override
            public void onError(String err) {

                if (!isViewAttached()) {
                    return;
                }

                // err must not be null. An empty message is replaced with a fixed fallback text,
                // and any other message is shown as given.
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
        // Same flow as the rnclass overload, but every server response reaches showData, because
        // this model overload skips the judgment step.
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
    public void getData_img(final Context context, File file, final String rnclass, boolean isLoading,final Map<String,String> display_tpye) {
        // Same flow for an image upload: the File goes to MvpModel.getNetData_img, which applies
        // the rnclass judgment before choosing onSuccess or onError.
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
