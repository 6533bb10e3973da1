/*
 * Footer row that inflates its own layout and shows a rotating arrow, a progress bar and a hint
 * text inside one content box. setState sets the look from three states, and it uses the stored
 * previous state to decide whether to flip the arrow up or back, so every state change should go
 * through it. setBottomMargin and getBottomMargin move the content box by a clamped margin. show
 * and hide switch the box height between 50dp and zero. initView runs in both constructors, so the
 * other methods can assume the child views exist.
 */
package com.veltera.common.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltera.app.R;
import com.veltera.common.utils.CommonUtils;

public class XListViewFooter extends LinearLayout {
	
	/**
	 * 初始正常状态
	 */
	public final static int STATE_NORMAL = 0;
	
	/**
	 * 拉动已到足够底线
	 */
	public final static int STATE_READY = 1;
	
	/**
	 * 正在加载状态
	 */
	public final static int STATE_LOADING = 2;

	private RelativeLayout mContentView;
	private TextView mTextView;
	private ProgressBar mProgressBar;

	/**
	 * 当前状态
	 */
	private int mState = STATE_NORMAL;
	/**
	 * 箭头旋转动画
	 */
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	/**
	 * 箭头图标
	 */
	private ImageView mImageView;

	public XListViewFooter(Context context) {
		super(context);
		initView();
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// During construction the view has no parent yet, so getParent() is null and the inflated
		// layout comes back unattached; that is why it is added by hand below.
		View moreView = LayoutInflater.from(getContext()).inflate(R.layout.view_listview_footer, (ViewGroup) getParent());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        moreView.setLayoutParams(lp);
        addView(moreView);

		mContentView = (RelativeLayout) findViewById(R.id.rl_footer_content);
		mTextView = (TextView) findViewById(R.id.tv_footer_hint_text);
		mImageView = (ImageView) findViewById(R.id.iv_footer_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_footer_loading);

		//变更动画
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// Both rotations pivot on the arrow's centre and keep their end angle, so the arrow stays
		// pointing up after mRotateUpAnim until mRotateDownAnim turns it back.
		mRotateUpAnim.setDuration(100);
		mRotateUpAnim.setFillAfter(true);
		mRotateUpAnim.setInterpolator(new LinearInterpolator());
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(100);
		mRotateDownAnim.setFillAfter(true);
		mRotateDownAnim.setInterpolator(new LinearInterpolator());
	}

	public void setState(int state) {
		// This first switch sets the arrow, the progress bar and the text, and READY and NORMAL
		// share the default branch with the same hint. A value other than the three constants also
		// takes that branch, matches no case in the second switch and is still stored in mState.
		switch (state) {
			case STATE_LOADING:
				mContentView.setVisibility(View.VISIBLE);
				//加载Loading
				mImageView.clearAnimation();
				mImageView.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setText(R.string.app_pull_loading);
				break;
			default:
				mImageView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.INVISIBLE);
				mTextView.setText(R.string.app_pull_to_refresh);
				break;
		}
		switch (state) {
			// The arrow flips up only when coming from another state, so repeated READY calls do
			// not restart the animation.
			case STATE_READY:
				mContentView.setVisibility(VISIBLE);
				//切换为可释放念头
				if (mState != STATE_READY) {
					mImageView.clearAnimation();
					mImageView.startAnimation(mRotateUpAnim);
				}
				break;
			case STATE_LOADING:
				mContentView.setVisibility(VISIBLE);
				break;
			case STATE_NORMAL:
				mContentView.setVisibility(GONE);
				// Leaving READY turns the arrow back down, while leaving LOADING only clears the
				// animation, because the arrow was already cleared when loading began.
				if(mState == STATE_READY) {
					mImageView.clearAnimation();
					mImageView.startAnimation(mRotateDownAnim);
				}
				if(mState == STATE_LOADING) {
					mImageView.clearAnimation();
				}
				break;
		}
		// Stored last, because the checks above compare against the previous state.
		mState = state;
	}
	
	/** 设置底部边距 */
	public void setBottomMargin(int height) {
		if (height < 0){
            return;
        }
		// The margin is capped at 100dp. If that converts to 300px, height 120 gives 120 and
		// height 450 gives 300. A negative height leaves the margin unchanged.
		int dp = CommonUtils.dip2px(100);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
		if (height < dp) {
			lp.bottomMargin = height;
		}else{
		    lp.bottomMargin = dp;
		}
		mContentView.setLayoutParams(lp);
	}
	
	/** 获取底部边距 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * show and hide change only the box height and the icon visibility; they leave mState and the
	 * hint text as they are.
	 */
	public void show(){
		ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
		layoutParams.height = CommonUtils.dip2px(50);
		mImageView.clearAnimation();
		mContentView.setLayoutParams(layoutParams);
		mImageView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	
	public void hide(){
		ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
		layoutParams.height = 0;
		mImageView.clearAnimation();
		mContentView.setLayoutParams(layoutParams);
		mImageView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}
}
