/*
 * Shows a list of CouponEntity items for one category id and acts as the view half of
 * CouponPresenter. newInstance stores cid and type as arguments. setView hands them to the
 * presenter, adds a hidden search header, wires CouponAdapter to mlist and starts the loading
 * animation. Loading starts the first time the page becomes visible, through setUserVisibleHint.
 * The presenter answers through callbacks that replace or append to mlist, and notifyData then
 * toggles between the list and the retry view. XListView modes and mIsAutoLoadMore track whether
 * more pages may be loaded, by pulling or by scrolling to the end.
 */
package com.veltera.app.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.CouponContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.presenter.CouponPresenter;
import com.veltera.app.ui.adapter.CouponAdapter;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.xlistview.Mode;
import com.veltera.common.xlistview.OnRefreshListener;
import com.veltera.common.xlistview.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Description:  优惠券的分类Fragment
 */
public class CouponFragment extends BaseFragment implements OnRefreshListener, CouponContract.View<CouponEntity>, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {


    @BindView(R.id.iv_content_animation)
    SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.ll_content_animation)
    LinearLayout mll_animation;
    @BindView(R.id.ll_content_promt)
    LinearLayout mll_promt;
    @BindView(R.id.tv_content_promt)
    TextView mtv_promt;
    @BindView(R.id.ll_content_refresh)
    LinearLayout mll_refresh;
    @BindView(R.id.iv_content_message)
    ImageView miv_message;

    @BindView(R.id.lv_base_listview)
    XListView mlistView;//ListView主控件

    private CouponAdapter mAdapter;//主适配器

    /**
     * Handed to CouponAdapter in setView; onRefreshList and onLoadList change it in place and then
     * notify the adapter.
     */
    private ArrayList<CouponEntity> mlist = new ArrayList<>();//数据集合

    private CouponContract.Presenter mPresenter = new CouponPresenter(this);//控制器
    /**
     * Bound to the main looper, so the delayed load and dialog runnables run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private RelativeLayout mHeaderContent;

    /**
     * 0 shows the search header once scrolling starts and picks the category empty text; any other
     * value picks the search empty text.
     */
    private int mType = 0;
    // 自动分页加载积极
    private boolean mIsAutoLoadMore = true;
    /**
     * 创建Fragment对象
     */
    public static BaseFragment newInstance(int type, String cid) {
        // setView reads both arguments back, so a fragment made without this factory has no
        // arguments to read.
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        // Fills the @BindView fields, which setView and setListener dereference.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setView() {
        String cid = getArguments().getString("cid");
        mType = getArguments().getInt("type");
        mPresenter.setCid(cid);
        mPresenter.setType(mType);
        //搜索广告
        View bannerview = LayoutInflater.from(getContext()).inflate(R.layout.view_coupon_search, null);

        // Kept hidden until the first scroll state change for type 0; clicks on it go to
        // mPresenter.onClick(0).
        mHeaderContent = (RelativeLayout) bannerview.findViewById(R.id.rl_header_content);
        mHeaderContent.setVisibility(View.GONE);
        mlistView.addHeaderView(bannerview);
        //设置主View
        mAdapter = new CouponAdapter(getActivity(), mlist);
        mlistView.setAdapter(mAdapter);
        // Pulling stays off until data arrives; onRefreshList and onRefresh switch the mode to
        // BOTH.
        mlistView.setMode(Mode.DISABLED);

        mlistView.setDividerHeight(1);

        mPresenter.setContext(getContext());
        //开启动画
        this.onStartAnim();
    }


    @Override
    protected void setListener() {

        mlistView.setXListViewListener(this);
        mll_refresh.setOnClickListener(this);
        mlistView.setOnItemClickListener(this);
        mlistView.setOnScrollListener(this);
        mHeaderContent.setOnClickListener(this);
    }

    //--------------------------------------------------------------------------------下拉分页


    /**
     * 下拉刷新的回调
     */
    @Override
    public void onRefresh() {
        // Resetting mIsAutoLoadMore and the mode undoes onNoMoreData, which had limited pulling to
        // PULL_FROM_START, so a fresh first page can be paged again.
        if (mPresenter != null) {
            mPresenter.onRefresh();
        }
        //设置自动加载更多
        mIsAutoLoadMore = true;
        //设置更多启用
        mlistView.setMode(Mode.BOTH);
    }

    /**
     * 上拉加载的回调
     */
    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            //设置延迟加载更多
            try {
                // The 300 ms delay runs mPresenter.onLoad later on the main looper, not inside the
                // scroll or pull callback that called onLoadMore.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.onLoad();
                    }
                }, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //--------------------------------------------------------------------------------网络动画

    @Override
    public void onStartAnim() {
        // Returns quietly while any of these views is still unbound.
        if (null == mll_promt || null == mll_animation || null == mSimpleDraweeView) return;
        //隐藏提示
        mll_promt.setVisibility(View.GONE);
        //开启动画
        mll_animation.setVisibility(View.VISIBLE);
        //动图处理
        if (mDraweeController == null) {
            // Built once and kept in mDraweeController, so later restarts reuse one controller.
            mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(AppApplication.string(R.string.str_loading_uri))).build();
        }
        mSimpleDraweeView.setController(mDraweeController);
    }

    private DraweeController mDraweeController;

    @Override
    public void onStopAnim() {
        //隐藏动画
        if (null == mll_animation) return;
        mll_animation.setVisibility(View.GONE);
    }


    @Override
    public void onFailure() {
        // Both failure paths only settle the list state: with mlist empty and no prompt shown,
        // notifyData brings up the retry view.
        this.notifyData();
    }

    @Override
    public void onError(HttpResponse result) {
        this.notifyData();
    }

    @Override
    public void onLoading() {
        //延时弹出对话框
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the fragment is detached; otherwise the host is cast to
                // BaseActivity, so any other host would fail here.
                Activity activity = getActivity();
                if (null != activity) {
                    ((BaseActivity) activity).createDlg();
                }
            }
        }, 100);
    }

    @Override
    public void onComplete() {
        // Uses the same 100 ms delay as onLoading, so when onLoading is followed by onComplete,
        // the close runs after the open.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (null != activity) {
                    ((BaseActivity) activity).closeDlg();
                }
            }
        }, 100);
    }


    //--------------------------------------------------------------------------------

    @Override
    public void startActivity(Class<?> clx, Bundle extras) {
        startIntent(clx, extras);
    }

    @Override
    public void startActivity(Class<?> clx) {
        startIntent(clx);
    }

    /**
     * 没有更多数据可供加载
     */
    @Override
    public void onNoMoreData() {
        //停止下拉刷新
        mlistView.setMode(Mode.PULL_FROM_START);
        //停止自动加载更多
        mIsAutoLoadMore = false;
    }


    public void notifyData() {
        try {
            // Ends the pull indicator before the adapter redraws.
            mlistView.onRefreshComplete();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            int len = mlist.size();
            int visi = mll_promt.getVisibility();
            // Example: mlist empty with the prompt GONE shows the retry view; mlist empty after
            // onNoData made the prompt VISIBLE, or any non-empty list, shows the list and hides
            // the retry view.
            if (len <= 0 && View.GONE == visi) {
                mll_refresh.setVisibility(View.VISIBLE);
            } else {
                mlistView.setVisibility(View.VISIBLE);
                mll_refresh.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception, such as one from a view not yet bound, is printed and ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onRefreshList(ArrayList<CouponEntity> list) {
        // A refresh replaces all rows, then re-enables loading in both directions.
        mlist.clear();
        mlist.addAll(list);//更新数据
        notifyData();
        //设置更多启用
        mlistView.setMode(Mode.BOTH);
    }

    @Override
    public void onLoadList(ArrayList<CouponEntity> list) {
        // A further page is appended to the rows already shown.
        mlist.addAll(list);
        notifyData();
    }

    @Override
    public void onNoLoad() {
        mlistView.setMode(Mode.PULL_FROM_START);
    }


    @Override
    public void onNoData() {
        // With no data at all, pulling is turned off and the empty prompt is shown.
        mlistView.setMode(Mode.DISABLED);
        //显示空数据
        mll_promt.setVisibility(View.VISIBLE);
        mtv_promt.setText(mType == 0 ? R.string.the_cate_no_data : R.string.no_search_data);
        miv_message.setImageResource(R.drawable.ic_no_rebate_goods);
    }

    //--------------------------------------------------------------------------------点击事件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content_refresh://图片刷新
                // The retry view hides before the presenter restarts the whole load.
                mll_refresh.setVisibility(View.GONE);
                mPresenter.start();
                break;
            // 搜索广告
            case R.id.rl_header_content:
                mPresenter.onClick(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position 1 is skipped and data rows start at position 2, so position 2 maps to
            // adapter item 0; an out-of-range position throws inside the try and is only printed.
            if (position == 1 || position < 0 || mAdapter == null) return;

            CouponEntity obj = mAdapter.getItem(position - 2);

            mPresenter.onSearch(obj.iid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For type 0 the header becomes visible on the first scroll state change and then stays
        // shown.
        if (mType == 0) {
            mHeaderContent.setVisibility(View.VISIBLE);
        }
        Picasso picasso = Picasso.with(getContext());
        // Only requests tagged key_super_tag are affected: they pause during a fling and resume
        // when the list is idle or being touch-scrolled.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            picasso.resumeTag("key_super_tag");
        } else {
            picasso.pauseTag("key_super_tag");
        }
        // Auto paging fires when scrolling stops on the last row; getCount includes header rows,
        // so with 12 rows the last visible position must be 11.
        if (scrollState == SCROLL_STATE_IDLE
                && mIsAutoLoadMore
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to another category: the list hides now and reappears when notifyData takes its
     * else branch after new data arrives.
     */
    public void onRefresh(String cid) {
        if (mlistView != null) mlistView.setVisibility(View.GONE);
        if (mPresenter != null) {
            mPresenter.setCid(cid);
            mPresenter.start();
        }
    }


    //--------------------------------------------------------------------------------
    public boolean canExcute = true;
    /**
     * Together with canExcute, makes the first load happen once, on first visibility after the
     * activity exists.
     */
    public boolean isFirstExcute = true;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first call clears canExcute and replays the current hint; a hint set before this
        // point found canExcute true and did nothing, so this is where an already visible page
        // gets its first load.
        if (canExcute) {
            canExcute = false;
            // 在ViewPager中，对于当前可见的Fragment，会执行完三个生命周期后不执行setUserVisibleHint方法
            setUserVisibleHint(getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 首次可见时才加载数据
        if (!canExcute && isVisibleToUser && isFirstExcute) {
            // Cleared before start so that later visibility changes never reload.
            isFirstExcute = false;
            mPresenter.start();
        }
    }

    //--------------------------------------------------------------------------------

    public void backTop() {
        if (mlistView != null) {
            // Selecting position 0 jumps back to the first row of the list.
            mlistView.setSelection(0);
        }
    }
}
