/*
 * Shows a pull-to-refresh list of orders for one sort value and switches between a loading
 * animation, a login or empty prompt, and a retry panel as an OrderPresenter reports back. setView
 * wires the presenter, adapter and prompt button. onResume starts the presenter when no user is
 * logged in or nothing is cached, and registers a receiver whose broadcasts trigger a refresh. The
 * presenter answers through the OrderContract.View methods, which refill or append mlist and set
 * the XListView mode. Scroll-to-bottom, share, delete and item taps go back to the presenter, and
 * permission request code 0 finishes a pending share.
 */
package com.veltera.app.ui.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.OrderContract;
import com.veltera.app.entity.OrderEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.OrderPresenter;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.adapter.OrderAdapter;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.https.entity.Header;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.xlistview.Mode;
import com.veltera.common.xlistview.OnRefreshListener;
import com.veltera.common.xlistview.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment implements OrderContract.View, View.OnClickListener,
        OnRefreshListener, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener,
        OrderAdapter.OnDeleteItemListener, OrderAdapter.OnItemClickListener, OrderAdapter.OnScollListener {

    @BindView(R.id.lv_order_content)
    XListView mListView;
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
    private OrderAdapter mAdapter;
    /**
     * Passed to the adapter in setView; it is cleared and refilled in place rather than replaced,
     * and changes are followed by an adapter notification.
     */
    private final ArrayList<OrderEntity> mlist = new ArrayList<>();
    private DraweeController mDraweeController;
    private OrderPresenter mPresenter = new OrderPresenter(this);

    private MyOrdersFragment.Callback mCallback;
    /**
     * Main-thread handler for the delayed page load and dialog toggles; onDestroy removes all of
     * its pending callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mText;
    /**
     * Gates scroll-triggered paging: onRefresh sets it and onNoMoreData clears it.
     */
    private boolean mIsAutoLoadMore = true;
    /**
     * uid of the user seen at the last onResume, compared on the next resume to detect an account
     * switch.
     */
    private String mUid;

    private View mHeader;
    private int mPosition;
    private RefreshReceiver mRefreshReceiver;

    /**
     * The sort string is read back in setView and handed to the presenter.
     */
    public static OrderFragment newInstance(String sort) {
        OrderFragment fragmentOne = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sort);
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending onLoad or dialog runnable so none runs after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mPresenter.onStop();
        if (mRefreshReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registration failed; it is logged and ignored.
            try {
                getActivity().unregisterReceiver(mRefreshReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user whose uid differs from the stored one gets an emptied list, so the size
        // check below starts a fresh load. Example: mUid "a", current uid "b", so the list is
        // cleared, its size is 0 and presenter.start runs.
        if (UserEntity.isLogin() && !TextUtils.isEmpty(mUid) &&
                !mUid.equalsIgnoreCase(UserEntity.getCurUser().uid)) {
            mlist.clear();
            mAdapter.setData(mlist);
            mAdapter.notifyDataSetChanged();
        }
        mUid = UserEntity.getCurUser().uid;
        // The presenter starts only with no login or an empty list, so returning to a filled list
        // keeps it without reloading.
        if (!UserEntity.isLogin() || mlist.size() <= 0) {
            mPresenter.start();
            // One receiver instance is registered once, so that onDestroy unregisters the same
            // object.
            if (mRefreshReceiver == null) {
                mRefreshReceiver = new RefreshReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.veltera.app.intent.action.REFRESH.ORDER");
                try {
                    getActivity().registerReceiver(mRefreshReceiver, filter);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending Picasso requests tagged key_order_tag; the scroll listener pauses and
        // resumes the same tag.
        Picasso picasso = Picasso.with(getContext());
        picasso.cancelTag("key_order_tag");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // setView and setListener dereference the bound fields, so they depend on this bind having
        // run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setView() {
        // initText adds the prompt button to the bound mll_promt, so it needs the views bound in
        // initView.
        initText();
        String sort = getArguments().getString("sort");
        mtv_promt.setText(R.string.str_no_order_data);
        mPresenter.setContext(getContext());
        mPresenter.setSort(sort);
        mll_animation.setVisibility(View.VISIBLE);
        mAdapter = new OrderAdapter(getContext(), mlist, this);
        // Pulling and load-more start disabled with no dividers; onRefresh and onRefreshData
        // switch the list to BOTH and onRefreshData sets 5dp dividers.
        mListView.setMode(Mode.DISABLED);
        mListView.setDividerHeight(CommonUtils.dip2px(0));
        mListView.setAdapter(mAdapter);
        mAdapter.setOnDeleteItemListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnScollListener(this);
    }

    /**
     * Builds one TextView in the prompt panel that serves as both login and retry button.
     * onNoDataNoLogin and onNoDataLogin swap its id between tv_order_login and tv_order_refresh,
     * and onClick dispatches on that id.
     */
    private void initText() {
        int padding_left = CommonUtils.dip2px(8);
        int padding_top = CommonUtils.dip2px(5);
        mText = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mText.setLayoutParams(params);
        mll_promt.addView(mText);
        ColorStateList color = AppApplication.sResource.getColorStateList(R.color.white);
        mText.setPadding(padding_left, padding_top, padding_left, padding_top);
        mText.setTextColor(color);
        mText.setText(R.string.login);
        mText.setGravity(Gravity.CENTER);
        mText.setId(R.id.tv_order_login);
        mText.setTextSize(14);
        mText.setBackgroundResource(R.drawable.selector_button_login);
        mText.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        mListView.setOnScrollListener(this);
        mListView.setXListViewListener(this);
        mll_refresh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // mText's id changes at runtime, so the same view can land in the refresh case or the
        // login case.
        switch (v.getId()) {
            case R.id.ll_content_refresh:
            case R.id.tv_order_refresh:
                mPresenter.onRefresh();
                break;
            case R.id.tv_order_share:
                // Share buttons carry their row position as an Integer tag. It is kept so that a
                // later permission grant fetches share info for this row.
                mPosition = (Integer) v.getTag();
                OrderEntity entity = mAdapter.getItem(mPosition);
                mPresenter.onGetOrderShareInfo(entity.id, entity.item_id);
                break;
            case R.id.tv_order_login:
                startIntent(WeiChatLoginAct.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
        // BOTH turns on pull and load-more again, and the flag turns scroll paging back on after
        // onNoMoreData.
        mListView.setMode(Mode.BOTH);
        mIsAutoLoadMore = true;
    }

    @Override
    public void onLoadMore() {
        if (mPresenter != null) {
            // The page request is posted with a 300 ms delay; onDestroy removes it if it is still
            // pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onLoad();
                }
            }, 300);
        }
    }

    @Override
    public void onRefreshData(ArrayList<OrderEntity> list, Header header) {
        // Replaces the whole list, widens the divider from the 0dp of the empty states to 5dp, and
        // scrolls to the top.
        mlist.clear();
        mlist.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        mListView.setMode(Mode.BOTH);
        mListView.setDividerHeight(CommonUtils.dip2px(5));
        mListView.setSelection(0);

        // The callback is optional and set through setCallback; it receives the response header.
        if (mCallback != null) {
            mCallback.setUrl(header);
        }
    }

    @Override
    public void onLoadData(ArrayList<OrderEntity> list) {
        // Appends a page without scrolling; notifyData then decides whether the retry panel shows.
        mlist.addAll(list);
        mListView.setDividerHeight(CommonUtils.dip2px(5));
        notifyData();
    }

    @Override
    public void onLoadFailure() {
        notifyData();
    }

    @Override
    public void onNoDataLogin(Header header) {
        // Empty state for a logged-in user: mText takes the tv_order_refresh id, so a tap on it
        // asks the presenter to refresh.
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        mll_refresh.setVisibility(View.GONE);
        mText.setId(R.id.tv_order_refresh);
        mText.setText(R.string.app_refresh_promt);
        mText.setVisibility(View.VISIBLE);
        mtv_promt.setText(R.string.str_no_order_data);
        mll_promt.setVisibility(View.VISIBLE);
        mListView.setMode(Mode.DISABLED);
        mListView.setDividerHeight(CommonUtils.dip2px(0));

        if (mCallback != null) {
            mCallback.setUrl(header);
        }
    }

    @Override
    public void onNoDataNoLogin() {
        mlist.clear();
        mAdapter.notifyDataSetChanged();
        // Not-logged-in state: the tv_order_login id sends a tap on mText to the login screen.
        mText.setId(R.id.tv_order_login);
        mText.setText(R.string.login);
        mText.setVisibility(View.VISIBLE);
        mll_refresh.setVisibility(View.GONE);
        mtv_promt.setText(R.string.str_no_login);
        mll_promt.setVisibility(View.VISIBLE);
        mListView.setMode(Mode.DISABLED);
        mListView.setDividerHeight(CommonUtils.dip2px(0));
    }

    @Override
    public void onLoading() {
        // Shows the host's dialog after 100 ms, and onComplete closes it after the same delay, so
        // the two keep their order. The cast requires the host activity to be a BaseActivity.
        if (mHandler != null && getActivity() != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).createDlg();
                }
            }, 100);
        }
    }

    @Override
    public void onComplete() {
        if (mHandler != null && getActivity() != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).closeDlg();
                }
            }, 100);
        }
    }

    @Override
    public void onNoMoreData() {
        // PULL_FROM_START keeps pull-to-refresh but stops load-more; clearing the flag stops
        // scroll paging until the next onRefresh.
        mListView.setMode(Mode.PULL_FROM_START);
        mIsAutoLoadMore = false;
    }

    @Override
    public void onShareSuccessRefreshListView(String id, String is_day_share) {
        // A flag of "1" clears the share text on every row, otherwise only on rows whose id
        // matches. Example: id "7" and flag "0" empty share_title and share_info on row "7" only.
        boolean isDayShare = is_day_share.equals("1");
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (isDayShare) {
                mAdapter.getItem(i).share_title = "";
                mAdapter.getItem(i).share_info = "";
            } else if (id.equals(mAdapter.getItem(i).id)) {
                mAdapter.getItem(i).share_title = "";
                mAdapter.getItem(i).share_info = "";
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void refreshListView(String is_day_share) {
        mPresenter.onRefresh();
    }

    @Override
    public void onDeleteOrderSuccess(int position) {
        // Removes the row from the list returned by getData; an out-of-range position throws, and
        // that is caught and logged.
        try {
            mAdapter.getData().remove(position);
            mAdapter.notifyDataSetInvalidated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean requestReadPermission() {
        // Returns true only when WRITE_EXTERNAL_STORAGE is already granted; otherwise it asks with
        // request code 0, which onRequestPermissionsResult answers by fetching share info.
        int flag = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    @Override
    public void startActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(mContext, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started for a result with code 101; the extras are attached only when a bundle is given.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onStartAnim() {
        // With cached orders the loader is only hidden. Otherwise the animated controller is built
        // once and reused, and the prompt and retry panels are hidden so only the animation shows.
        if (mlist.size() > 0) {
            mll_animation.setVisibility(View.GONE);
        } else {
            if (mDraweeController == null) {
                mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(AppApplication.string(R.string.str_loading_uri)))
                        .build();
            }
            mSimpleDraweeView.setController(mDraweeController);
            mll_promt.setVisibility(View.GONE);
            mll_refresh.setVisibility(View.GONE);
            mll_animation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStopAnim() {
        mll_animation.setVisibility(View.GONE);
    }

    private void notifyData() {
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        int len = mlist.size();
        int visi = mll_promt.getVisibility();
        // The retry panel shows only when the list is empty and no prompt is visible. Example: a
        // failed first load leaves size 0 with mll_promt gone, so paging is disabled and
        // mll_refresh appears; after onNoDataLogin the prompt is visible and the retry panel stays
        // hidden.
        if (len <= 0 && View.GONE == visi) {
            mListView.setMode(Mode.DISABLED);
            mll_refresh.setVisibility(View.VISIBLE);
        } else {
            mll_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScoll(int position) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Picasso picasso = Picasso.with(getContext());
        // Picasso loads run while idle or finger-dragging and pause during a fling.
        if ((SCROLL_STATE_IDLE == scrollState) || (SCROLL_STATE_TOUCH_SCROLL == scrollState)) {
            picasso.resumeTag("key_order_tag");
        } else {
            picasso.pauseTag("key_order_tag");
        }
        // On idle, when paging is allowed and the last position of the list view is visible, the
        // next page is requested.
        if (scrollState == SCROLL_STATE_IDLE && mIsAutoLoadMore) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onDelete(int position) {
        try {
            // Deletes by id; the position travels with the request so onDeleteOrderSuccess can
            // remove the same row.
            mPresenter.onDeleteItem(mAdapter.getItem(position).id, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickItem(int position) {
        // A share tap sets it too; a later permission grant fetches share info for the last row set.
        mPosition = position;
        // Rows without a detail url ignore the tap.
        String url = mAdapter.getItem(position).order_detail_url;
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            startIntent(WebAct.class, bundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // Code 0 is the request code used by requestReadPermission.
                if (CommonUtils.checkGrantResults(grantResults)) {
                    // Share info is fetched for the row at mPosition, the last clicked item or share
                    // button.
                    mPresenter.onGetShareInfo(mAdapter.getItem(mPosition).item_id);
                }
                break;

            default:
                break;
        }
    }

    public void setCallback(MyOrdersFragment.Callback callback) {
        mCallback = callback;
    }

    /**
     * Lets a broadcast with the REFRESH.ORDER action registered in onResume reload the orders
     * through the fragment's presenter.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPresenter != null) {
                mPresenter.onRefresh();
            }
        }
    }
}
