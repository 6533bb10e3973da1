/*
 * ListView with a pull-down header that starts a refresh and a pull-up footer that starts loading
 * more, each switched on by the bit flags of Mode. onTouchEvent turns vertical drags into header
 * height or footer bottom margin, damped by OFFSET_RADIO, and onRelease decides on finger-up
 * whether the pull went far enough to call onRefresh or onLoadMore. mRefreshing and mLoading block
 * new pulls in their direction until the owner calls onRefreshComplete once its data arrives.
 */
package com.veltera.common.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.veltera.common.utils.CommonUtils;

/**
 * 下拉刷新、上拉加载的ListView.
 * The pull header is always the first header view; the footer is the last footer view.
 */
public class XListView extends ListView {

    /**
     * 拉动阻尼
     */
    private static final float OFFSET_RADIO = 1.8f;

    private XListViewHeader mHeaderView;
    private XListViewFooter mFooterView;
    private OnRefreshListener mListener;
    /**
     * Starts DISABLED, so no pull has any effect until setMode is called.
     */
    private Mode mMode = Mode.DISABLED;

    /**
     * Full header height (as in view_listview_header); pulling past it arms the refresh
     */
    private final int mHeaderHeight = CommonUtils.dip2px(86);
    /**
     * 上拉超过该距离松开后加载更多
     */
    private final int mLoadMoreDelta = CommonUtils.dip2px(50);

    /**
     * -1 marks that no gesture is being followed; the next event seeds the position.
     */
    private float mLastY = -1;
    /**
     * 当前下拉的距离
     */
    private int mPullHeight = 0;
    private boolean mRefreshing = false;
    private boolean mLoading = false;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mHeaderView = new XListViewHeader(context);
        mHeaderView.setVisiableHeight(0);
        // Added unselectable in the constructor, so the header sits at position 0, which the pull
        // check in onTouchEvent relies on.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
        // Stays hidden until setMode turns on pulling from the end.
        mFooterView.hide();
        addFooterView(mFooterView, null, false);
    }

    public void setXListViewListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 设置刷新模式; a direction that is switched off is also reset.
     */
    public void setMode(Mode mode) {
        // A direction turned off drops any refresh or load already running in it.
        if (!isEnabled(mode, Mode.PULL_FROM_START)) {
            resetHeader();
        }
        if (!isEnabled(mode, Mode.PULL_FROM_END)) {
            mLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.hide();
        } else if (!isEnabled(mMode, Mode.PULL_FROM_END)) {
            mFooterView.show();
        }
        mMode = mode;
    }

    /**
     * 结束刷新/加载
     */
    public void onRefreshComplete() {
        resetHeader();
        mLoading = false;
        mFooterView.setState(XListViewFooter.STATE_NORMAL);
        // Only the margin is reset; the footer stays shown while end pulling is on.
        mFooterView.setBottomMargin(0);
    }

    private static boolean isEnabled(Mode mode, Mode flag) {
        // A mode enables a direction when its int value shares bits with that flag.
        return (mode.getIntValue() & flag.getIntValue()) != 0;
    }

    private void resetHeader() {
        mRefreshing = false;
        mPullHeight = 0;
        mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        mHeaderView.setVisiableHeight(0);
    }

    private void updateHeaderHeight(float delta) {
        // The pull never goes below 0, and the int cast truncates the damped float on each move.
        mPullHeight = Math.max(0, (int) (mPullHeight + delta));
        mHeaderView.setMarginHeight(mPullHeight);
        mHeaderView.setState(mPullHeight > mHeaderHeight
                ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        // Keeps the list at its top so the growing header stays in view.
        setSelection(0);
    }

    private void updateFooterHeight(float delta) {
        // The footer's bottom margin holds the pull distance; past mLoadMoreDelta, 50 dp, the
        // footer shows its ready state.
        int height = Math.max(0, (int) (mFooterView.getBottomMargin() + delta));
        mFooterView.setBottomMargin(height);
        mFooterView.setState(height > mLoadMoreDelta
                ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
    }

    /**
     * 松开: start the refresh / load the pull has armed, or spring back
     */
    private void onRelease() {
        if (!mRefreshing && mPullHeight > 0) {
            // Example: with an 86 dp header, 180 dp of finger travel pulls 100 dp after damping by
            // 1.8 and starts a refresh; 120 dp of travel gives about 66 dp and springs back.
            if (mPullHeight > mHeaderHeight) {
                mRefreshing = true;
                // While refreshing, the pull snaps to exactly the full header height.
                mPullHeight = mHeaderHeight;
                mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                mHeaderView.setVisiableHeight(mHeaderHeight);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            } else {
                resetHeader();
            }
        }
        if (!mLoading && mFooterView.getBottomMargin() > 0) {
            if (mFooterView.getBottomMargin() > mLoadMoreDelta) {
                mLoading = true;
                mFooterView.setState(XListViewFooter.STATE_LOADING);
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }
            // The margin returns to zero whether or not a load started; the footer keeps its
            // loading state meanwhile.
            mFooterView.setBottomMargin(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            // Seeds the position when no DOWN was seen since the last release, so the first MOVE
            // is not measured from -1.
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are between consecutive events, not from the DOWN position.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulling the header needs the first row visible and either a pull already open or
                // a downward move, so an upward move inside an open pull shrinks it rather than
                // being ignored.
                if (!mRefreshing && isEnabled(mMode, Mode.PULL_FROM_START)
                        && getFirstVisiblePosition() == 0 && (mPullHeight > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (!mLoading && isEnabled(mMode, Mode.PULL_FROM_END)
                        && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The sign is flipped because an upward drag, a negative delta, lengthens the
                    // footer.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the position makes the next gesture seed afresh.
                mLastY = -1;
                onRelease();
                break;
        }
        // The list still handles every event itself, so it scrolls normally alongside the pull.
        return super.onTouchEvent(ev);
    }
}
