/*
 * Wires the TakePhoto library into an Activity so it can take or pick an image. getData records
 * the pick mode, has initData set crop and compression options for that mode, creates a
 * timestamped target file with getImageCropUri and starts the capture or pick. The library
 * instance is made lazily behind a permission-checking proxy and receives onCreate,
 * onSaveInstanceState and onActivityResult. A call stopped by a pending permission request is
 * parked in invokeParam until onRequestPermissionsResult resumes it. Results that succeed or are
 * cancelled are ignored here, and failures show a toast.
 */
package com.quavovan.utu.util;

import MVPactivity.Offer_PayBaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;
import java.util.Map;

public class AnotherActivity extends Offer_PayBaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private TakePhoto takePhoto;
    /**
     * initData reads this value, so getData sets it before calling initData.
     */
    private int pickType = 0;
    private Uri imageUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    /**
     * Holds the call that the permission check answered with WAIT, so it can be resumed once the
     * user decides.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the saved bundle to the library, pairing with the onSaveInstanceState call below.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void showData(String data, Map<String, String> resultMap) {

    }

    @Override
    public void showParameterErr(String data, Map<String, String> resultMap) {

    }

    public void getData(int type) {
        pickType = type;
        try {
            initData();
            imageUri = getImageCropUri();
            // 1 picks from the gallery with crop, 3 captures without crop and 4 picks from the
            // gallery using neither imageUri nor the crop options; 0 and any other value capture
            // with crop, and because initData treats every value under 3 alike, 2 also crops.
            if (type == 0) {
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
            } else if (type == 1) {
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
            } else if (type == 3) {
                takePhoto.onPickFromCapture(imageUri);
            } else if (type == 4) {
                takePhoto.onPickFromGallery();
            } else {
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }



    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl so that invoke runs before each library call and can hold it
            // back until the needed permissions are granted.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {


        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }

    private void initData() {
        takePhoto = getTakePhoto();
        // Values below 3 set a 1000:450 crop done by the library's own cropper and compress to at
        // most 50 * 1024 bytes and 800 px; 3 and above set no crop and allow 900 px.
        if (pickType < 3) {
            //设置裁剪参数
            cropOptions = new CropOptions.Builder().setAspectX(1000).setAspectY(450).setWithOwnCrop(true).create();
            //设置压缩参数
            compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
            takePhoto.onEnableCompress(compressConfig, true);
        } else {
            //设置压缩参数
            compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(900).create();
            takePhoto.onEnableCompress(compressConfig, true);
        }
    }

    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/com.utu.file/Camera/" + System.currentTimeMillis() + ".png");
        // The directory chain is created on first use; the file is named after the current
        // millisecond time.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant result into the library's permission type, then
        // handlePermissionsResult resumes or fails the call held in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT is kept, because that call must then be finished after the permission dialog
        // answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
