/*
 * Header row whose content box slides into view by changing its negative top margin, bounded by
 * HEADER_HEIGHT_MAX (86dp). setVisiableHeight and setMarginHeight turn a pull distance into that
 * margin, and getVisiableHeight reads it back through the box's laid-out top. setState only swaps
 * the arrow and the progress bar, and it ignores a repeat of the current state. On API 23 and
 * above the progress bar gets its own indeterminate drawable.
 */
package com.veltera.common.xlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltera.app.R;
import com.veltera.common.utils.CommonUtils;

public class XListViewHeader extends LinearLayout {
	
	private Context mContext;
	private RelativeLayout mContentView;
	private ImageView mImageView;
	/**
	 * 加载
	 */
	private ProgressBar mProgressBar;
	public static final int STATE_NORMAL = 0;
	
	/**
	 * 当前状态
	 */
	private int mState = STATE_NORMAL;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private final static int HEADER_HEIGHT_MAX = CommonUtils.dip2px(86);

	public XListViewHeader(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
     * @param context 上下文
     * @param attrs 属性集合
     */
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	private void initView() {
		//加载刷新布局
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_listview_header, (ViewGroup)getParent());
        // getParent() is still null here, so the inflated layout is returned unattached and has to
        // be added explicitly.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerView, lp);

        //顶部刷新layout
        mContentView = (RelativeLayout) findViewById(R.id.rl_header_content);
        mImageView = (ImageView) findViewById(R.id.iv_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_header_progerssbar);
		if (Build.VERSION.SDK_INT > 22) {
		    // Android 6.0以上系统使用单一动画  
            Drawable circleDrawable = ContextCompat.getDrawable(mContext, R.drawable.anim_refresh_loading6);
            mProgressBar.setIndeterminateDrawable(circleDrawable);
		}
	}

	/**
	 * 设置为下拉刷新过程中、下拉释放过程中、刷新中状态
	 * @param state 要变更的状态
	 */
	public void setState(int state) {
		// A repeat of the current state returns at once without touching the views.
		if (state == mState) {return ;}

		if (state == STATE_REFRESHING) {
			mImageView.clearAnimation();
			mImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		}
		else {
			mImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		mState = state;
	}
	
	public void setVisiableHeight(int height) {
		// The distance maps to margin = height - max, clamped to the range from -max to 0. With
		// max 258px, height 100 gives -158, height 0 or less hides the box fully at -258, and
		// height 300 gives 0.
		int area = 0;
		if (height <= 0) {
			area = -HEADER_HEIGHT_MAX;
		}
		else {
			if (height > HEADER_HEIGHT_MAX)
				area = 0;
			else
				area = height - HEADER_HEIGHT_MAX;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
		lp.topMargin = area;
		mContentView.setLayoutParams(lp);
	}
	
	/**
	 * Uses the same mapping as setVisiableHeight but has no upper clamp, so area 300 with max 258
	 * gives +42 and pushes the box below its resting place.
	 */
	public void setMarginHeight(int area) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
		if (area <= 0) {// 恢复正常
			area = -HEADER_HEIGHT_MAX;
		}
		else {
			area -= HEADER_HEIGHT_MAX;
		}
		lp.topMargin = area;
		mContentView.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		// getTop() follows the margin only after the next layout pass, so a call right after a
		// setter may still return the old value.
		return HEADER_HEIGHT_MAX + mContentView.getTop();
	}
}
