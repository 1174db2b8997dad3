// Stand-in for the TakePhoto library's TakePhotoImpl. It starts the system camera
// (MediaStore.ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT = the Uri it was given) or the gallery
// (Intent.ACTION_PICK, image/*) with startActivityForResult, and in onActivityResult hands back the
// picked file as a TResult through TakeResultListener.takeSuccess; takeCancel when the result is not
// RESULT_OK, takeFail when no file came back.
// - Camera: the file at the output Uri (which the camera app, or a test, wrote).
// - Gallery: the returned data Uri; a file:// Uri is used as it is, a content:// Uri is copied into a
//   cache file first.
// Crop options and compress settings are kept and ignored: the picture is handed back as picked.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    public static final int RC_PICK_PICTURE_FROM_GALLERY = 1005;
    public static final int RC_PICK_PICTURE_FROM_CAPTURE = 1006;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        this.cropOptions = null;
        startPick(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                RC_PICK_PICTURE_FROM_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        // The crop is not done; the picked picture itself is handed back.
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        startPick(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                RC_PICK_PICTURE_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        this.cropOptions = null;
        startPick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri),
                RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // The crop is not done; the captured picture itself is handed back.
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        startPick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri),
                RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // Kept only; the app compresses with Luban itself.
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("outPutUri")) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outPutUri != null) {
            outState.putParcelable("outPutUri", outPutUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        if (requestCode == RC_PICK_PICTURE_FROM_CAPTURE) {
            File file = outPutUri == null ? null : new File(outPutUri.getPath());
            if (file == null || file.length() == 0) {
                listener.takeFail(TResult.of(TImage.of(null)), "拍照失败");
                return;
            }
            listener.takeSuccess(TResult.of(TImage.of(file.getAbsolutePath())));
        } else {
            Uri picked = data == null ? null : data.getData();
            String path = picked == null ? null : toFilePath(picked);
            if (path == null) {
                listener.takeFail(TResult.of(TImage.of(null)), "选择图片失败");
                return;
            }
            listener.takeSuccess(TResult.of(TImage.of(path)));
        }
    }

    private void startPick(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            listener.takeFail(TResult.of(TImage.of(null)), "没有找到可用的相机或相册");
        }
    }

    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        File dir = new File(activity.getCacheDir(), "takephoto_cache");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
    }
}
