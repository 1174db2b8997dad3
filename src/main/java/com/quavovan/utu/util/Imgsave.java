package com.quavovan.utu.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves a bitmap as a JPEG under external storage, com.utu.file/Image/&lt;ms&gt;.jpg. */
public class Imgsave {
	private final Context context;
	private final Bitmap bitmap;

	public Imgsave(Context context, Bitmap bitmap) {
		this.context = context;
		this.bitmap = bitmap;
	}

	/** Writes the bitmap to a new file and returns it (the file stays empty if writing fails). */
	public File finalImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "com.utu.file/Image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/** Saves the bitmap, has the media scanner index it so the gallery shows it, and says so. */
	public void saveImageToGallery() {
		File file = finalImageFile();
		if (file.length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
		Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
	}
}
