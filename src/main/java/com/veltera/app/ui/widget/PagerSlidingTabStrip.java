/*
 * Shows a horizontally scrolling row of TextView tabs built from a ViewPager's page titles, and
 * draws an underline, a sliding indicator and dividers over them. setViewPager builds the tabs and
 * hooks a page listener. Scroll callbacks store the page and the fraction that slide the indicator
 * and keep the tab centred; selection callbacks recolour the texts. updateTabStyles reapplies
 * every style field to every tab, so the style setters work before or after setViewPager, except
 * setShouldExpand, which only counts before it.
 */
package com.veltera.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of text tabs above a ViewPager, one per page title, with a sliding indicator under
 * the selected tab, a full-width underline and dividers between tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single listener instance, so setViewPager can remove it before adding it and never
     * registers it twice.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge and positionOffset is the fraction, from 0 to
            // 1, scrolled toward the next page; onDraw reads both.
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolling by the same fraction of the tab's width moves the strip smoothly while
                // the pager is dragged.
                scrollToChild(tab, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours depend on the selection; the indicator follows the scroll
            // state instead.
            mSelectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private ViewPager mPager;
    /**
     * mCurrentPosition and mCurrentPositionOffset drive the indicator; mSelectedPosition decides
     * which tab uses mSelectedTextColor.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    private int mSelectedPosition;

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private final int mDividerWidth;
    private int mTabPadding;
    private int mTabTopPadding;
    private int mTextSize = 14;
    private Typeface mTypeface;
    private int mTypefaceStyle;
    private int mTabBackgroundResId;
    private boolean mShouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to at least the strip's width, which weighted
        // tabs need in order to share the space.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mUnderlineHeight = (int) density;
        // At least one pixel, because (int) density is 0 on screens whose density is below 1.
        mDividerWidth = Math.max(1, (int) density);
        mDividerPadding = (int) (12 * density);
        mTabPadding = (int) (12 * density);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page title. The strip's own listener is added to the pager next to the
     * host's listeners.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Removing first keeps repeated calls from stacking listeners on the same pager.
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab click selects the page through the pager, which then calls
                    // mPageListener just as a swipe does.
                    mPager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and weight 1, so they share the row equally; otherwise
            // each tab wraps its text.
            mTabsContainer.addView(tab, mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The offset is reset so the indicator starts exactly under the tab of the current page.
        mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Resource id 0 means no background was set, and the tab keeps its default.
            if (mTabBackgroundResId != 0) {
                tab.setBackgroundResource(mTabBackgroundResId);
            }
            tab.setPadding(mTabPadding, mTabTopPadding, mTabPadding, 0);
            // Size is applied in sp, so it follows the user's font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            tab.setTextColor(i == mSelectedPosition ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    /**
     * Example: a 100px tab at left 400 in a 300px strip gives scrollTo(300), which puts the tab at
     * 100..200 on screen, the middle third.
     */
    private void scrollToChild(View tab, int offset) {
        // Keeps the current tab centred as far as the strip can scroll.
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        // The underline spans the whole tab container, which can be wider than the visible strip;
        // tab coordinates are used as they are.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);

        // Math.min keeps the index inside the tabs if the stored position lies beyond the last
        // one.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Mid-scroll, the edges of the indicator move linearly toward those of the next tab. Going
        // from tab 0..100 toward tab 100..250 at offset 0.4, left is 0 + 0.4*100 = 40 and right is
        // 100 + 0.4*150 = 160.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);

        mPaint.setColor(mDividerColor);
        // A divider follows every tab but the last, inset from top and bottom by mDividerPadding.
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), mDividerPadding, tab.getRight() + mDividerWidth, height - mDividerPadding, mPaint);
        }
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }

    public void setTabTopPadding(int paddingPx) {
        mTabTopPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * Colour setters for lines resolve the resource once and only redraw, because these colours
     * are read in onDraw.
     */
    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        mIndicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        mUnderlineColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        mUnderlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        mDividerColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setDividerPadding(int dividerPaddingPx) {
        mDividerPadding = dividerPaddingPx;
        invalidate();
    }

    /**
     * Text colour of the tabs that are not selected.
     */
    public void setTextColorResource(int resId) {
        // Text colours go through updateTabStyles because they are stored on each TextView, not
        // drawn here.
        mTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /**
     * Text colour of the selected tab.
     */
    public void setTabTextSelectColorResource(int resId) {
        mSelectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        mTabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * Tabs share the width equally; read when the tabs are built in setViewPager.
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
    }

    /**
     * Right (true) or left (false) alignment; the tabs always centre their text, so nothing
     * changes.
     */
    public void setTextAlignment(boolean right) {
    }

    /**
     * @param textSize in sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabStyles();
    }
}
