package com.veltera.common.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑删除布局: the first child is the action behind, the last child the content in front.
 * A horizontal swipe moves the front child left by up to the width of the first child.
 */
public class SwipeListLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mOpen = false;
    private OnScollListener mListener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getFrontView() {
        return getChildAt(getChildCount() - 1);
    }

    private int getMenuWidth() {
        return getChildAt(0).getWidth();
    }

    /**
     * 打开或关闭侧滑
     */
    public void setOpen(boolean open) {
        mOpen = open;
        getFrontView().setTranslationX(open ? -getMenuWidth() : 0);
    }

    public void setOnScollListener(OnScollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // A horizontal drag is taken from the children and kept from the list
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (mListener != null) {
                        mListener.onScoll();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int menuWidth = getMenuWidth();
        float start = mOpen ? -menuWidth : 0;
        float x = Math.max(-menuWidth, Math.min(0, start + ev.getX() - mDownX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                getFrontView().setTranslationX(x);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half of the action width it stays open
                setOpen(x < -menuWidth / 2f);
                break;
        }
        return true;
    }

    /**
     * 侧滑监听
     */
    public interface OnScollListener {
        void onScoll();
    }
}
