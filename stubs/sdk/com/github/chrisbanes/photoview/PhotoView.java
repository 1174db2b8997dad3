// Stand-in for the PhotoView library's PhotoView: a plain ImageView (no zoom or pan) that reports taps
// to its OnPhotoTapListener. A tap is a touch released on the view, or performClick() (reported at the
// centre, 0.5/0.5, when no touch came before it).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;
    private float tapX = 0.5f;
    private float tapY = 0.5f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            tapX = getWidth() > 0 ? event.getX() / getWidth() : 0.5f;
            tapY = getHeight() > 0 ? event.getY() / getHeight() : 0.5f;
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (photoTapListener != null) {
            photoTapListener.onPhotoTap(this, tapX, tapY);
        }
        tapX = 0.5f;
        tapY = 0.5f;
        return true;
    }
}
