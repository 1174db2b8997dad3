// Stand-in for PhotoView's OnPhotoTapListener: told of a tap, with its position as a fraction (0..1) of
// the view's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
