/*
 * Adds a drawn clear icon as the right compound drawable whenever the field holds text, and turns
 * taps on either side into actions. A single TextWatcher keeps the icon in step with the text and
 * forwards every callback to the optional OnTextChangeListener. When a touch is released, a tap in
 * the right drawable area empties the field. A tap in the left drawable area goes to
 * OnDrawableLeftListener when one is set. The left, top and bottom drawables from the layout are
 * kept.
 */
package com.veltera.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon on the right while it has text. A tap on the icon empties the field;
 * a tap on the left drawable is reported to OnDrawableLeftListener.
 */
public class ClearableEditText extends EditText {

    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnDrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    /**
     * This drawable has no intrinsic size, so the constructor sets its bounds to 16dp square;
     * setCompoundDrawables uses the bounds as they are.
     */
    private final Drawable mClearDrawable = new ClearDrawable();
    private OnTextChangeListener mOnTextChangeListener;
    private OnDrawableLeftListener mOnDrawableLeftListener;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        // Only this one watcher is added, and the outside listener is reached through it, so
        // setOnTextChangeListener can be called at any time and null turns forwarding off.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is updated before the listener runs, so the listener already sees the
                // right drawable for the new text.
                updateClearIcon();
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.afterTextChanged(s);
                }
            }
        });
        // Covers text already set from the layout attributes before the watcher was added.
        updateClearIcon();
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener listener) {
        mOnDrawableLeftListener = listener;
    }

    /**
     * Keeps the caller's left/top/bottom drawables; the right one is the clear icon or nothing.
     */
    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // getCompoundDrawables returns left, top, right and bottom in that order.
        setCompoundDrawables(d[0], d[1], length() > 0 ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable[] d = getCompoundDrawables();
            // The right hit area is everything past the compound padding edge, which holds the
            // icon, its drawable padding and the view's right padding. In a 300px view with 40px
            // of compound padding on the right, taps with x above 260 clear the field.
            if (d[2] != null && event.getX() > getWidth() - getCompoundPaddingRight()) {
                // Emptying the text runs the watcher, which removes the icon again.
                setText("");
            } else if (d[0] != null && mOnDrawableLeftListener != null && event.getX() < getCompoundPaddingLeft()) {
                mOnDrawableLeftListener.onDrawableLeftClick(this);
            }
        }
        // super still handles the event, so focus and cursor placement happen as usual.
        return super.onTouchEvent(event);
    }

    /**
     * Grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The disc fills the shorter side. At 32px bounds r is 16, each arm of the cross
            // reaches a = 6.4px from the centre along a diagonal, and the stroke is 3.2px wide.
            float r = Math.min(b.width(), b.height()) / 2f;
            float a = r * 0.4f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFCCCCCC);
            canvas.drawCircle(b.centerX(), b.centerY(), r, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r / 5);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawLine(b.centerX() - a, b.centerY() - a, b.centerX() + a, b.centerY() + a, mPaint);
            canvas.drawLine(b.centerX() - a, b.centerY() + a, b.centerX() + a, b.centerY() - a, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the disc stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
