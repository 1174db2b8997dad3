// Stand-in for the XBanner carousel: a small view that shows the first slide only (an ImageView that
// the XBannerAdapter fills through loadBanner) and reports taps on it through OnItemClickListener.
// There is no paging: the transformer, page duration and auto-play are kept and do nothing.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.List;

public class XBanner extends FrameLayout {
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    private List<?> models;
    private List<String> tips;
    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private Transformer transformer = Transformer.Default;
    private int pageChangeDuration;
    private boolean autoPlaying;
    private int currentItem;

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tips are kept but never shown here, and the slide is rebuilt at position 0, so a tap always
     * reports position 0.
     */
    public void setData(List<?> models, List<String> tips) {
        this.models = models;
        this.tips = tips;
        this.currentItem = 0;
        showCurrent();
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        // Rebuilding here as well lets setData and setmAdapter come in either order; loadBanner
        // runs once both have been set.
        showCurrent();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setPageTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    public void setPageChangeDuration(int duration) {
        this.pageChangeDuration = duration;
    }

    public void startAutoPlay() {
        autoPlaying = true;
    }

    public void stopAutoPlay() {
        autoPlaying = false;
    }

    private void showCurrent() {
        removeAllViews();
        if (models == null || models.isEmpty()) {
            return;
        }
        ImageView slide = new ImageView(getContext());
        slide.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(slide, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(XBanner.this, currentItem);
                }
            }
        });
        if (adapter != null) {
            adapter.loadBanner(this, slide, currentItem);
        }
    }
}
