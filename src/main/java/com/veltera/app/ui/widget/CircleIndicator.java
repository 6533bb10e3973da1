/*
 * Draws one dot per page of a ViewPager and colours the dot of the current page. setViewPager
 * reads the page count and the current page, and registers a listener that tracks the selection
 * and redraws. It also asks for a new layout, because the measured width depends on the count.
 * onMeasure and onDraw both use dotsWidth, so the size requested and the dots drawn agree.
 */
package com.veltera.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.veltera.app.R;

/**
 * A row of dots, one per ViewPager page; the dot of the current page is highlighted.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mCount;
    private int mCurrent;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        // The count is read only here; the listener below follows the selection but not later
        // changes to the adapter's size.
        mCount = pager.getAdapter().getCount();
        mCurrent = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private float dotsWidth() {
        // Width of all dots plus the gaps between them, with no gap after the last. With 3 dots at
        // density 2 (radius 8px, gap 16px) it is 3*16 + 2*16 = 80px, and zero dots give 0 instead
        // of a negative gap.
        return mCount == 0 ? 0 : mCount * 2 * mRadius + (mCount - 1) * mGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // x starts at the centre of the first dot so that the row is centred in the view: a 200px
        // view with 80px of dots gives (200-80)/2 + 8 = 68.
        float x = (getWidth() - dotsWidth()) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? ContextCompat.getColor(getContext(), R.color.orange_light) : 0xFFCCCCCC);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
