/*
 * Stand-in for the swipe layout library (com.daimajia.swipe), which no registry here serves.
 * A row whose first child is the bottom view (at the right edge) and whose last child is the
 * surface: a horizontal drag slides the surface to uncover the bottom view, where it stays open
 * past half the bottom view's width, or slides back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        /** The bottom view lies still under the surface. */
        LayDown,
        /** The bottom view is pulled in from the edge with the surface. */
        PullOut
    }

    public interface SwipeListener {
        /**
         * Only onOpen exists here; the library's SwipeListener also has onStartOpen, onStartClose,
         * onClose, onUpdate and onHandRelease.
         */
        void onOpen(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    final List<SwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downOffset;
    private long lastTapTime = Long.MIN_VALUE;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        slideTo(getSurfaceView().getTranslationX());
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private void slideTo(float offset) {
        float width = getBottomView().getWidth();
        // Only the right edge is handled: the surface moves between 0 and minus the bottom view's
        // width, while the library also drags from the left, top and bottom edges.
        offset = Math.max(-width, Math.min(0, offset));
        getSurfaceView().setTranslationX(offset);
        getBottomView().setTranslationX(showMode == ShowMode.PullOut ? width + offset : 0);
    }

    /**
     * Jumps at once and is package-private; the library's open() and close() are public and
     * animate by default.
     */
    void open() {
        slideTo(-getBottomView().getWidth());
        if (!open) {
            open = true;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    void close() {
        slideTo(0);
        open = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = getSurfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    slideTo(downOffset + dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (-getSurfaceView().getTranslationX() > getBottomView().getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onTap(event);
                }
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    private void onTap(MotionEvent event) {
        if (lastTapTime != Long.MIN_VALUE && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastTapTime = Long.MIN_VALUE;
            if (doubleClickListener != null) {
                View surface = getSurfaceView();
                boolean onSurface = event.getX() >= surface.getX() && event.getX() < surface.getX() + surface.getWidth();
                doubleClickListener.onDoubleClick(this, onSurface);
            }
        } else {
            lastTapTime = event.getEventTime();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragging;
    }
}
