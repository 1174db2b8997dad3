/*
 * Relays asynchronous requests from an Offer_PayView to MvpModel and feeds each outcome back to
 * the view. A call is dropped when no view is attached; otherwise loading is optionally shown and
 * a JSON post or image upload starts. The model reports onComplete before the outcome, so the
 * loader is hidden before data or errors are displayed. display_tpye is only captured and returned
 * to the view with data and with transport failures. Every callback checks attachment again first.
 */
package MVPpresenter;

import MVPmodel.MvpCallback;
import MVPmodel.MvpModel;

import MVPview.Offer_PayView;

import android.content.Context;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class Offer_PayPresenter extends Offer_payBasePresenter<Offer_PayView> {

    /**
     * 请求带判断返回集合
     */
    public void getData(final Context context, JSONObject object, final String rnclass, boolean isLoading, final Map<String,String> display_tpye) {
        // Returning here means no loader appears and no request is made.
        if (!isViewAttached()) {
            return;
        }

        // Whether or not loading was shown, onComplete will call hideLoading.
        if (isLoading) {
            getView().showLoading();                                   //显示dialog
        }

        // Responses rejected by Return_judgment2.judgment for this rnclass arrive at onError, not
        // onSuccess.
        MvpModel.getNetData(context,object,rnclass, new MvpCallback() {
            @Override
            public void onSuccess(Object data) {                   //回调成功方法

                // Guards against the view being detached between sending the request and the reply
                // arriving.
                if (!isViewAttached()) {
                    return;
                }

                // A view exception while showing data is printed and swallowed, so it does not
                // leave the model's callback.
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

                // Only transport IOExceptions lead here, and the map is handed back so the view
                // can tell which request failed.
                getView().showParameterErr(err,display_tpye);
            }

            @Override
            public void onError(String err) {

                if (!isViewAttached()) {
                    return;
                }

                // err must be non-null; an empty message is replaced with a fixed fallback, and
                // anything else is shown unchanged.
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
        // Unchecked overload: any server body is treated as success and sent to showData.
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
    public void getData_img(final Context context, File file, final String rnclass, boolean isLoading, final Map<String,String> display_tpye) {
        // Upload overload: the File goes to getNetData_img, which judges the response with rnclass
        // before picking onSuccess or onError.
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
