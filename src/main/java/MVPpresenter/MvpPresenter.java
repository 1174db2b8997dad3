/*
 * Connects an IBaseView to MvpModel. After checking that a view is attached and optionally showing
 * loading, each getData sends the JSON and relays the four callbacks. onComplete arrives first, so
 * hideLoading precedes showData, showToast or showErr. Transport failures appear as a toast, and
 * responses rejected by the judgment appear through showErr.
 */
package MVPpresenter;

import MVPmodel.MvpCallback;
import MVPmodel.MvpModel;

import MVPview.IBaseView;

import android.content.Context;

import org.json.JSONObject;

public class MvpPresenter extends BasePresenter<IBaseView> {

    /**
     * 请求带判断
     */
    public void getData(final Context context, JSONObject object, final String rnclass,boolean isLoading) {
        // Without an attached view nothing is shown and no request is made.
        if (!isViewAttached()) {
            return;
        }

        if (isLoading) {
            getView().showLoading();                                   //显示dialog
        }

        // The rnclass overload sends responses that fail Return_judgment2.judgment to onError
        // instead of onSuccess.
        MvpModel.getNetData(context,object,rnclass, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                // The view can be detached while the request is pending, so each callback checks
                // again before touching it.
                if (!isViewAttached()) {
                    return;
                }

                    // Unlike the Offer_PayView presenters, exceptions thrown by showData are not
                    // caught here.
                    getView().showData(data.toString());       //回调接口方法

            }

            @Override
            public void onFailure(String err) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showToast(err);
            }

            @Override
            public void onError(String err) {

                if (!isViewAttached()){
                    return;
                }

                // err must be non-null; an empty message is swapped for a fixed fallback text.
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
    public void getData(final Context context, JSONObject object, boolean isLoading) {
        if (!isViewAttached()) {
            return;
        }

        if (isLoading) {
            getView().showLoading();                                   //显示dialog
        }

        // No judgment step here, so every server response reaches showData.
        MvpModel.getNetData(context,object, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                if (!isViewAttached()) {
                    return;
                }

                getView().showData(data.toString());       //回调接口方法

            }

            @Override
            public void onFailure(String err) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showToast(err);
            }

            @Override
            public void onError(String err) {
                if (!isViewAttached()){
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
