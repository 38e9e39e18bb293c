// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which can't be had here:
// wraps one content view; pulling it down at its top refreshes, pulling it up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    // How far (px) a pull must go before its release refreshes or loads more.
    private static final int THRESHOLD = 60;

    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private float downY;
    // 1 while pulling down, -1 while pulling up, 0 otherwise.
    private int pulling;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    @Override
    public void finishRefresh() {
        // The content snaps back at once, where the library animates its header or footer away.
        moveContent(0);
    }

    @Override
    public void finishLoadmore() {
        moveContent(0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Only the first child is measured and laid out, and it fills the layout. A header or
        // footer child that SmartRefreshLayout would show around the content is never measured
        // here.
        View child = getChildAt(0);
        int w = 0, h = 0;
        if (child != null) {
            measureChild(child, widthSpec, heightSpec);
            w = child.getMeasuredWidth();
            h = child.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling != 0) {
                    moveContent(pulling > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                moveContent(0);
                if (pulling > 0 && dy >= THRESHOLD && refreshListener != null) {
                    moveContent(THRESHOLD / 2f);
                    refreshListener.onRefresh(this);
                } else if (pulling < 0 && -dy >= THRESHOLD && loadmoreListener != null) {
                    moveContent(-THRESHOLD / 2f);
                    // Load more starts only when a pull up is released. It never starts on its own
                    // when the list reaches its end, as the library's default automatic load more
                    // does.
                    loadmoreListener.onLoadmore(this);
                }
                pulling = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                pulling = 0;
                break;
        }
        return true;
    }

    // Notes where a gesture starts and decides, once it passes the touch slop, whether it is a pull.
    private void track(MotionEvent ev) {
        View child = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0 && child != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && enableRefresh && !child.canScrollVertically(-1)) {
                pulling = 1;
            } else if (dy < -touchSlop && enableLoadmore && !child.canScrollVertically(1)) {
                pulling = -1;
            }
        }
    }

    private void moveContent(float y) {
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(y);
        }
    }
}
