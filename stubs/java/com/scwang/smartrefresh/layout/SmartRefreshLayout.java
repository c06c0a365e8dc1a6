package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.0's SmartRefreshLayout. Holds a MaterialHeader, one content
 * view and a ClassicsFooter, in any order. A pull down while the content is at its top moves the
 * content down; released after the header's height it stays open and the refresh listener runs.
 * A pull up while the content is at its end does the same with the footer and the load-more
 * listener. finishRefresh/finishLoadmore close them again. Nothing starts without a listener.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private View header;
    private View content;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean loadmoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    /** How far the content is moved: above 0 down (header shows), below 0 up (footer shows). */
    private int offset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int drag;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialHeader) {
                header = child;
            } else if (child instanceof ClassicsFooter) {
                footer = child;
            } else {
                content = child;
            }
        }
    }

    /**
     * false: no load more while the content is too short to scroll.
     */
    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        loadmoreWhenContentNotFull = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /** The header shows no result, so success changes nothing here. */
    @Override
    public void finishRefresh(boolean success) {
        refreshing = false;
        setOffset(0);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(true);
    }

    /** The footer shows no result, so success changes nothing here. */
    @Override
    public void finishLoadmore(boolean success) {
        loading = false;
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, offset, width, height + offset);
        }
        if (header != null) {
            int left = (width - header.getMeasuredWidth()) / 2;
            header.layout(left, offset - header.getMeasuredHeight(), left + header.getMeasuredWidth(), offset);
        }
        if (footer != null) {
            int left = (width - footer.getMeasuredWidth()) / 2;
            footer.layout(left, height + offset, left + footer.getMeasuredWidth(), height + offset + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            drag = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            move(ev.getY() - downY);
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                move(event.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    /**
     * dy is the distance from the touch down; the content follows half of it.
     */
    private void move(float dy) {
        if (drag == 0 && !refreshing && !loading && content != null) {
            startDrag(dy);
        }
        if (drag > 0) {
            setOffset(Math.max(0, (int) (dy / 2)));
        } else if (drag < 0) {
            setOffset(Math.min(0, (int) (dy / 2)));
        }
    }

    private void startDrag(float dy) {
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
            drag = 1;
        } else if (dy < -touchSlop && loadmoreListener != null && !content.canScrollVertically(1)
                && (loadmoreWhenContentNotFull || content.canScrollVertically(-1))) {
            drag = -1;
        }
    }

    /**
     * Opens the header or footer when pulled far enough, else moves the content back. The state
     * is set before the listener runs, so the listener may finish at once.
     */
    private void release() {
        int dir = drag;
        drag = 0;
        int headerHeight = header == null ? 0 : header.getMeasuredHeight();
        int footerHeight = footer == null ? 0 : footer.getMeasuredHeight();
        if (dir > 0 && offset > 0 && offset >= headerHeight) {
            refreshing = true;
            setOffset(headerHeight);
            refreshListener.onRefresh(this);
        } else if (dir < 0 && offset < 0 && -offset >= footerHeight) {
            loading = true;
            setOffset(-footerHeight);
            loadmoreListener.onLoadmore(this);
        } else if (!refreshing && !loading) {
            setOffset(0);
        }
    }

    private void setOffset(int value) {
        if (offset != value) {
            offset = value;
            requestLayout();
        }
    }
}
