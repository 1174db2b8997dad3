/*
 * Decodes a raw image resource as RGB_565, two bytes per pixel with no alpha, and closes the
 * stream afterwards.
 */
package com.quavovan.utu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes image resources with less memory (RGB_565). */
public class Recycling_Image_Bitmap {

	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			// decodeStream returns null for undecodable data, and the finally block still closes
			// the stream.
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
