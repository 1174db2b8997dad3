/*
 * Lets a VIP member upload a proof photo, submit it for review and see its review status. On
 * start, inintstatus requests CustomerVipInfo and sets the status icon, status text and submit
 * label from the reply's flags. A picked photo goes through takeSuccess to Uploadavatar, which
 * compresses it with Luban and passes the result to isUploadImage. A successful upload stores the
 * returned address in strurl. The submit button then either sends strurl as CustomerVipSave or,
 * when its label shows the approved-state text, opens Member_soldierExclusive_Authorization.
 * Upload outcomes reach the screen as toasts through MyHandler, where message 2 means failure and
 * 3 means success.
 */
package com.quavovan.utu.activity.member_owner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavovan.utu.R;
import com.quavovan.utu.bean.UrlRoot;
import com.quavovan.utu.system.YtuApplictaion;
import com.quavovan.utu.util.Ac_destroyedUtils;
import com.quavovan.utu.util.AnotherActivity;
import com.quavovan.utu.util.OkhttpUtils;
import com.quavovan.utu.util.Return_judgment;
import com.quavovan.utu.view.CustomDialog;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class Member_soldierExclusive extends AnotherActivity {
    private ImageView _return;
    private TextView _Upload;
    private ImageView _Uploadimg;
    private ImageView _Uploadico;
    private TextView _Uploadtxt;
    private Button _submit;
    /**
     * Records whether the last picture source chosen was the camera (true) or the album (false).
     */
    private boolean isClickCamera;
    /**
     * Progress dialog shown from the start of compression until the upload succeeds or fails;
     * onPause also closes it.
     */
    private CustomDialog dialog;
    /**
     * JSON text of the current request, parsed into data right before each postAsync call.
     */
    private String apis = null;
    private JSONObject data = null;
    private Return_judgment r = null;
    /**
     * Server address of the last successfully uploaded image, taken from the upload reply's url
     * field. The submit button requires it to be non-empty before sending CustomerVipSave.
     */
    private String strurl = null;
    /**
     * Created during construction on the main thread, so messages are handled on the main looper.
     * Upload callbacks send it message codes instead of touching the UI directly.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference so queued messages do not keep a finished
     * screen in memory; onDestroy also clears the queue.
     */
    private static class MyHandler extends Handler {
        WeakReference<Member_soldierExclusive> mactivity;

        public MyHandler(Member_soldierExclusive activity) {
            mactivity = new WeakReference<Member_soldierExclusive>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only code 2 (upload failed) and code 3 (upload succeeded) are handled; any other
            // code is ignored.
            switch (msg.what) {
                case 2:
                    Toast.makeText(mactivity.get().getApplication(), "上传失败!", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(mactivity.get().getApplication(), "上传成功!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_soldierexclusive);
        inintview();
        r = new Return_judgment(getApplicationContext());
        dialog = new CustomDialog(this);
        // Runs last so that the views, r and dialog its reply handler uses already exist.
        inintstatus();
    }

    private void inintview() {
        _return = (ImageView) findViewById(R.id.member_soldierexclusive_return);
        _Upload = (TextView) findViewById(R.id.member_soldierexclusive_Upload);
        _Uploadimg = (ImageView) findViewById(R.id.member_soldierexclusive_Uploadimg);
        _Uploadico = (ImageView) findViewById(R.id.member_soldierexclusive_Uploadico);
        _Uploadtxt = (TextView) findViewById(R.id.member_soldierexclusive_Uploadtxt);
        _submit = (Button) findViewById(R.id.member_soldierexclusive_submit);
        _return.setOnClickListener(new setOnClickListener());
        _Upload.setOnClickListener(new setOnClickListener());
        _Uploadimg.setOnClickListener(new setOnClickListener());
        _submit.setOnClickListener(new setOnClickListener());
    }

    @Override
    public void takeSuccess(TResult result) {
        // Passes the picked image's original path; compression happens next, in Uploadavatar.
        Uploadavatar(result.getImage().getOriginalPath());
    }

    /**
     * 判断他 是不是VIP 是的话就显示 审核状态
     * 判断图片审核 状态
     * 显示审核状态
     */
    private void inintstatus() {
        // The customer id is spliced into single-quoted JSON text, which the org.json parser
        // accepts as an ordinary object.
        apis = "{'CustomerVipInfo':{'customer_id':'" + YtuApplictaion.getInstance().customer_id + "'}}";
        try {
            data = new JSONObject(apis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getApplicationContext(), "请检查网络,稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) {
                // The reply can arrive after the screen is gone; returning early avoids writing to
                // released views.
                if (Ac_destroyedUtils.Destroyed(Member_soldierExclusive.this))
                    return;
                if (r.judgment(result, "CustomerVipInfo")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result).getJSONObject("CustomerVipInfo");
                        // Customers who are not VIP leave the layout's default state untouched.
                        if (jsonObject.getBoolean("is_vip")) {
                            // Shows the picture already on file for this customer, if that field
                            // is non-empty.
                            isCustomerInfopost(jsonObject.getString("picture"));
                            // Traces: is_vip_ok true and is_passed true gives the approved state.
                            // is_failed true with is_passed false gives the rejected state.
                            // is_vip_ok and is_failed both false gives the in-review state.
                            // is_vip_ok true with is_passed and is_failed both false changes
                            // nothing.
                            if (jsonObject.getBoolean("is_vip_ok") || jsonObject.getBoolean("is_failed")) {
                                if (jsonObject.getBoolean("is_passed")) {
                                    _Uploadico.setBackgroundResource(R.mipmap.by_review);
                                    _Uploadtxt.setText("审核通过");
                                    // The submit listener compares against this exact label to
                                    // open the authorization screen instead of resubmitting.
                                    _submit.setText("授权给家属");
                                } else {
                                    if (jsonObject.getBoolean("is_failed")) {
                                        _Uploadico.setBackgroundResource(R.mipmap.not_review);
                                        _Uploadtxt.setText("未能通过审核");
                                        _submit.setText("未能通过审核");
                                    }
                                }
                            } else {
                                _Uploadico.setBackgroundResource(R.mipmap.not_review);
                                _Uploadtxt.setText("审核中");
                                _submit.setText("审核中");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    /**
     * 上传头像
     */
    private void isUploadImage(String url, final File file) throws IOException {
        if (url.toString() != null && url.toString() != "") {
            OkhttpUtils.imgAsync(file, new OkhttpUtils.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    // On API 17 and later, the dialog's isValidContext check is added before
                    // dismissing; older versions only check that the dialog is showing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void requestSuccess(String result) {
                    // Skips the dialog and the toast when the screen was destroyed while the
                    // upload was in flight.
                    if (Ac_destroyedUtils.Destroyed(Member_soldierExclusive.this))
                        return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    Gson gson = new Gson();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // optString returns an empty string for a missing key. A reply without url
                    // therefore counts as a failure, the same as a reply that is not JSON.
                    if (jsonObject != null && !jsonObject.optString("url").equals("")) {
                        UrlRoot css = gson.fromJson(result, UrlRoot.class);
                        // Kept for the submit button; the address is sent to the server only when
                        // the user presses submit.
                        strurl = css.getUrl();
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void Uploadavatar(final String finalPath) {
        // Shown before compression starts, and dismissed by the upload callbacks, by onError or by
        // onPause.
        dialog.show();
        //压缩
        Luban.with(this).load(new File(finalPath)).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                try {
                    // Starts uploading the compressed file, then previews the original local file
                    // at once, without waiting for the server's reply.
                    isUploadImage(file.getParent(), file);
                    isCustomerInfopost(finalPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A compression failure produces the same failure toast as an upload failure.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onStart() {
            }
        }).launch();

    }

    public void isCustomerInfopost(String path) {
        if (path != null && !path.equals("")) {
            // Hides the upload prompt once any picture is displayed.
            _Upload.setVisibility(View.GONE);
            // Bypasses Glide's memory cache and keeps only the transformed result in the disk
            // cache.
            Glide.with(getApplicationContext()).load(path).
                    diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true)
                    .into(_Uploadimg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog whenever the screen leaves the foreground, using the same
        // version-dependent checks as the upload callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (dialog != null && dialog.isValidContext() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fields are released after super.onDestroy; late network replies rely on the Destroyed
        // checks before they touch these views.
        _return = null;
        _Upload = null;
        _Uploadimg = null;
        _Uploadico = null;
        _Uploadtxt = null;
        _submit = null;
        dialog = null;
        apis = null;
        data = null;
        r = null;
        strurl = null;
        // Drops queued toast messages so that none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * One listener class serves all four clickable views, choosing the action by view id.
     */
    private class setOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.member_soldierexclusive_return:
                    finish();
                    break;
                case R.id.member_soldierexclusive_Upload:
                    // Builds a chooser dialog from the camera_phone layout, with a camera button
                    // and an album button.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(Member_soldierExclusive.this);
                    View albumView = getLayoutInflater().inflate(R.layout.camera_phone, null);
                    Button bu_takePictures = (Button) albumView.findViewById(R.id.camera_phone_Takepictures);
                    Button bu_album = (Button) albumView.findViewById(R.id.camera_phone_Album);
                    builder.setView(albumView);
                    builder.create();
                    // builder.show creates and displays the dialog; the returned reference lets
                    // each button close it.
                    final AlertDialog alertDialog = builder.show();
                    bu_album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The album source is requested with 4 and the camera with 3 below;
                            // the chooser closes after either.
                            getData(4);
                            isClickCamera = false;
                            alertDialog.cancel();
                        }
                    });
                    bu_takePictures.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData(3);
                            isClickCamera = true;
                            alertDialog.cancel();
                        }
                    });
                    break;
                case R.id.member_soldierexclusive_Uploadimg:
                    // Tapping the current image reopens the source chooser and clears the status
                    // area. It also relabels submit so that the next press resubmits instead of
                    // opening authorization.
                    _Upload.performClick();
                    _Uploadico.setBackgroundResource(0);
                    _Uploadtxt.setText(" ");
                    _submit.setText("确认提交");
                    break;
                case R.id.member_soldierexclusive_submit:
                    // The label text decides the branch: only the approved state set by
                    // inintstatus leads to authorization.
                    if (_submit.getText().equals("授权给家属")) {
                        startActivity(new Intent(getApplicationContext(), Member_soldierExclusive_Authorization.class));
                    } else {
                        // Requires a successful upload during this screen's life, because only
                        // isUploadImage sets strurl.
                        if (strurl != null && !strurl.equals("")) {
                            // quote escapes the address into a valid JSON string, including the
                            // surrounding double quotes.
                            apis = "{'CustomerVipSave':{'picture':"
                                    + JSONObject.quote(strurl) + "}}";
                            try {
                                data = new JSONObject(apis);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            OkhttpUtils.postAsync(data, new OkhttpUtils.DataCallBack() {
                                @Override
                                public void requestFailure(Request request, IOException e) {
                                    Toast.makeText(getApplicationContext(), "请检查网络,稍后再试！", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void requestSuccess(String result) {
                                    if (Ac_destroyedUtils.Destroyed(Member_soldierExclusive.this))
                                        return;
                                    // On success the screen switches to the in-review state
                                    // locally, without fetching CustomerVipInfo again.
                                    if (r.judgment(result, "CustomerVipSave")) {
                                        //审核中
                                        _Uploadico.setBackgroundResource(R.mipmap.not_review);
                                        _Uploadtxt.setText("审核中");
                                        _submit.setText("审核中");
                                    } else {
                                        Toast.makeText(getApplicationContext(), "提交失败！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "请上传图片！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;
            }
        }
    }
}
