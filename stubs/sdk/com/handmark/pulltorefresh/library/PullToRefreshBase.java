// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout around the refreshable
// view. It keeps the mode, labels and listener, and draws no loading header. A pull is a touch gesture
// that starts and ends on this view: a drag downwards of at least a quarter of the view's height (and at
// least 24 px) while the content is at its top calls onPullDownToRefresh (modes PULL_FROM_START/BOTH); a
// drag upwards of that size while the content is at its end calls onPullUpToRefresh (PULL_FROM_END/BOTH).
// onRefreshComplete ends the refreshing state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private final Labels startLabels = new Labels();
    private final Labels endLabels = new Labels();

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LabelsProxy(includeStart ? startLabels : null, includeEnd ? endLabels : null);
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                pulled(ev.getY() - downY);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void pulled(float dy) {
        float threshold = Math.max(24f, getHeight() / 4f);
        if (refreshing || onRefreshListener2 == null) {
            return;
        }
        if (dy >= threshold && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
            refreshing = true;
            onRefreshListener2.onPullDownToRefresh(this);
        } else if (-dy >= threshold && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
            refreshing = true;
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    private static class Labels {
        CharSequence pull;
        CharSequence refreshing;
        CharSequence release;
    }

    private static class LabelsProxy implements ILoadingLayout {
        private final Labels start;
        private final Labels end;

        LabelsProxy(Labels start, Labels end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            if (start != null) start.pull = pullLabel;
            if (end != null) end.pull = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            if (start != null) start.refreshing = refreshingLabel;
            if (end != null) end.refreshing = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            if (start != null) start.release = releaseLabel;
            if (end != null) end.release = releaseLabel;
        }
    }
}
