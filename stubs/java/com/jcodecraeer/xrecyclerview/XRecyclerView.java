// Stand-in for the XRecyclerView library, which no package registry serves: a RecyclerView with
// header views above the adapter's items, pull-down refresh and load-more at the end of the list.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_HEADER_BASE = -1000;

    private final List<View> mHeaderViews = new ArrayList<>();
    // Item 0: grows while pulled down, holds the arrow, then a spinner while refreshing.
    private final FrameLayout mRefreshHeader;
    private final ImageView mArrow;
    private final ProgressBar mRefreshProgress;
    // Last item: a spinner shown while loading more.
    private final FrameLayout mFooter;
    private final ProgressBar mFooterProgress;
    private final int mRefreshHeight;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private float mLastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mArrow = new ImageView(context);
        mRefreshProgress = new ProgressBar(context);
        mRefreshProgress.setVisibility(GONE);
        mRefreshHeader = new FrameLayout(context);
        mRefreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshHeader.addView(mArrow, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mRefreshHeader.addView(mRefreshProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(GONE);
        mFooter = new FrameLayout(context);
        mFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooter.addView(mFooterProgress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void setArrowImageView(int resId) {
        mArrow.setImageResource(resId);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled)
            mFooterProgress.setVisibility(GONE);
    }

    public void refreshComplete() {
        mRefreshing = false;
        mRefreshProgress.setVisibility(GONE);
        mArrow.setVisibility(VISIBLE);
        setRefreshHeight(0);
    }

    public void loadMoreComplete() {
        mLoadingData = false;
        mFooterProgress.setVisibility(GONE);
    }

    /** Wraps the adapter so the refresh header and header views come first and the footer last. */
    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.offset(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mWrapAdapter.notifyItemMoved(fromPosition + mWrapAdapter.offset(), toPosition + mWrapAdapter.offset());
            }
        });
    }

    /** Pulling down at the top stretches the refresh header; releasing it past its height refreshes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1)
            mLastY = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (e.getRawY() - mLastY) / 2;
                mLastY = e.getRawY();
                if (mLoadingListener != null && !mRefreshing && mRefreshHeader.getParent() != null) {
                    int height = Math.max(0, (int) (mRefreshHeader.getLayoutParams().height + dy));
                    setRefreshHeight(height);
                    mArrow.setRotation(height > mRefreshHeight ? 180 : 0);
                    if (height > 0)
                        return false;
                }
                break;
            default:
                mLastY = -1;
                if (mLoadingListener != null && !mRefreshing) {
                    if (mRefreshHeader.getLayoutParams().height > mRefreshHeight && mRefreshHeader.getParent() != null) {
                        mRefreshing = true;
                        mArrow.setVisibility(GONE);
                        mRefreshProgress.setVisibility(VISIBLE);
                        setRefreshHeight(mRefreshHeight);
                        mLoadingListener.onRefresh();
                    } else {
                        setRefreshHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** Asks for more once scrolling stops with the last item in view and the list longer than the screen. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled || mLoadingData || mRefreshing)
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager.getChildCount() > 0
                && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            mLoadingData = true;
            mFooterProgress.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private void setRefreshHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        if (lp.height == height)
            return;
        lp.height = height;
        mRefreshHeader.setLayoutParams(lp);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        int offset() {
            return 1 + mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TYPE_REFRESH_HEADER;
            if (position < offset())
                return TYPE_HEADER_BASE - (position - 1);
            if (position == getItemCount() - 1)
                return TYPE_FOOTER;
            return mAdapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER)
                return new ViewHolder(mRefreshHeader) {};
            if (viewType == TYPE_FOOTER)
                return new ViewHolder(mFooter) {};
            if (viewType <= TYPE_HEADER_BASE)
                return new ViewHolder(mHeaderViews.get(TYPE_HEADER_BASE - viewType)) {};
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= offset() && position < getItemCount() - 1)
                mAdapter.onBindViewHolder(holder, position - offset());
        }
    }
}
