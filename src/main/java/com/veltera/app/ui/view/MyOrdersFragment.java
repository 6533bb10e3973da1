/*
 * Shows the user's orders in four tabs over a view pager, with a login button for logged-out users
 * and an order-tracking row. initView inflates the layout and binds the fields; setView then
 * builds the tabs and the login button and applies checkLogin. onResume repeats checkLogin. Each
 * tab's OrderFragment gets the shared mCallback, so any tab can push a Header that sets the
 * tracking url and title and stores two script strings in AppApplication.
 */
package com.veltera.app.ui.view;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.adapter.NoScrollViewPager;
import com.veltera.app.ui.adapter.OrderViewPageAdapter;
import com.veltera.app.ui.widget.PagerSlidingTabStrip;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.https.entity.Header;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

// 我的订单
public class MyOrdersFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_order_missing)
    TextView mtv_missing;
    @BindView(R.id.pager_my_orders)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tab_my_orders)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.ll_content_promt)
    LinearLayout mll_promt;
    @BindView(R.id.rl_order_tracking)
    RelativeLayout mrl_order_tracking;
    @BindView(R.id.tv_order_tracking_title)
    TextView mtv_title;

    /**
     * Created in initView, so checkLogin can only run after setView.
     */
    private TextView mLoginBtn;
    private String mUrl;

    /**
     * Both arrays are matched by index: tab i gets title mTabs_array[i] and sort key
     * mSort_array[i]. For example, the first tab pairs its title with "" and the second with
     * "no_account". addFragment loops over the titles, so mSort_array needs at least as many
     * entries.
     */
    public String[] mTabs_array = {"全部订单","即将到账","已到账","已无效"};
    public  String[] mSort_array = { "","no_account", "account", "fail" };
    private List<TabStripEntity> mlist = new ArrayList<>();

    /**
     * Each field changes only for a non-empty value, so a later header with an empty url or title
     * keeps the earlier one. This code makes the tracking row visible but never hides it; only
     * checkLogin hides it.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void setUrl(Header header) {
            if(header == null) {
                return;
            }

            if (!TextUtils.isEmpty(header.url)) {
                mUrl = header.url;
                mrl_order_tracking.setVisibility(View.VISIBLE);
            }

            if (mtv_title != null && !TextUtils.isEmpty(header.title)) {
                mtv_title.setText(header.title);
            }

            if (!TextUtils.isEmpty(header.trade_js)) {
                AppApplication.set("trade_js", header.trade_js);
            }

            if (!TextUtils.isEmpty(header.trade_appeal_js)) {
                AppApplication.set("trade_appeal_js", header.trade_appeal_js);
            }
        }
    };

    interface Callback {
        void setUrl(Header header);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, for example after the login screen closes, so the
        // tab strip and login button match the current login state.
        checkLogin();
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The container attaches the view later, so it is not attached here.
        View mFragmentLayout = layoutInflater.inflate(R.layout.fragment_my_orders, viewGroup, false);
        ButterKnife.bind(this, mFragmentLayout);
        return mFragmentLayout;
    }

    @Override
    protected void setView() {
        // initView must come first, because checkLogin uses mLoginBtn, which initView creates.
        initView();
        checkLogin();
    }

    private void initView() {
        setTabMenu();
        addFragment();

        // This is 8 dp of horizontal and 5 dp of vertical padding, converted to pixels for the
        // login button.
        int padding_left = CommonUtils.dip2px(8),padding_top = CommonUtils.dip2px(5);
        mLoginBtn = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLoginBtn.setLayoutParams(params);
        mll_promt.addView(mLoginBtn);
        ColorStateList mColor = AppApplication.sResource.getColorStateList(R.color.white);
        mLoginBtn.setPadding(padding_left,padding_top,padding_left,padding_top);
        mLoginBtn.setTextColor(mColor);
        mLoginBtn.setText(R.string.login);
        mLoginBtn.setGravity(Gravity.CENTER);
        // The id lets onClick send taps on this button to the login screen.
        mLoginBtn.setId(R.id.tv_order_login);
        mLoginBtn.setTextSize(14);
        mLoginBtn.setBackgroundResource(R.drawable.selector_button_login);
        mLoginBtn.setOnClickListener(this);

        Drawable drawable= ContextCompat.getDrawable(getContext(),R.drawable.selector_textview_missing);
        int w= CommonUtils.dip2px(18);
        int h= CommonUtils.dip2px(19);
        // setCompoundDrawables draws with the bounds set here, 18 by 19 dp, so without them the
        // icon would have empty bounds.
        drawable.setBounds(0, 0, w, h);
        mtv_missing.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void setListener() {
        mtv_missing.setOnClickListener(this);
        mrl_order_tracking.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void setTabMenu() {
        mTabStrip.setTabPaddingLeftRight(CommonUtils.dip2px(10));
        mTabStrip.setIndicatorColorResource(R.color.orange_light);
        mTabStrip.setIndicatorHeight(CommonUtils.dip2px(3));
        mTabStrip.setUnderlineColorResource(R.color.white);
        // This is 2 raw pixels; the other sizes here go through dip2px.
        mTabStrip.setUnderlineHeight(2);
        mTabStrip.setDividerColorResource(R.color.white);
        mTabStrip.setDividerPadding(CommonUtils.dip2px(5));
        mTabStrip.setTextColorResource(R.color.black_text);
        mTabStrip.setTabTextSelectColorResource(R.color.orange_light);
        mTabStrip.setTabBackground(R.color.white_transparent);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setTextAlignment(true);
        mTabStrip.setTextSize(14);
        mTabStrip.setTypeface(null, Typeface.NORMAL);
        mTabStrip.setTabTopPadding(CommonUtils.dip2px(6));
    }

    private void addFragment() {
        // A fresh list means a repeated call starts empty instead of adding a second set of tabs.
        mlist = new ArrayList<>();
        for (int i = 0; i < mTabs_array.length; i++) {
            OrderFragment mOrderFragment;
            mOrderFragment = OrderFragment.newInstance(mSort_array[i]);
            mOrderFragment.setCallback(mCallback);
            setTabFragment(mOrderFragment, mTabs_array[i]);
        }
        OrderViewPageAdapter mAdapter = new OrderViewPageAdapter(getChildFragmentManager(), mlist);
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 keeps all four pages alive, so switching tabs keeps each page's state.
        mViewPager.setOffscreenPageLimit(3);
        mAdapter.notifyDataSetChanged();
        // This runs after the adapter is set, so the strip reads the page count and titles from
        // it.
        mTabStrip.setViewPager(mViewPager);
    }

    private void setTabFragment(BaseFragment m, String title) {
        TabStripEntity secTab = new TabStripEntity();
        secTab.fragment = m;
        secTab.strTitle = title;
        mlist.add(secTab);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Logged-in users get the tracking web page; everyone else goes to login.
            case R.id.tv_order_missing : //找回跟踪
                Bundle bundle = new Bundle();
                if (UserEntity.isLogin()) {
                    bundle.putString("url", AppApplication.string(R.string.url_track));
                    startIntent(WebAct.class, bundle);
                } else {
                    startIntent(WeiChatLoginAct.class);
                }
                break;
            case R.id.rl_order_tracking : //订单跟踪
                bundle = new Bundle();
                // The row is only made visible after a header has set mUrl.
                bundle.putString("url", mUrl);
                startIntent(WebAct.class, bundle);
                break;
            case R.id.tv_order_login:
                startIntent(WeiChatLoginAct.class);
                break;
        }
    }

    public void selectTab(int index) {
        // Indexes outside 0 to 3, the four tabs, fall back to the first tab. For example,
        // selectTab(5) shows tab 0.
        if (index < 0 || index > 3) {
            index = 0;
        }
        mViewPager.setCurrentItem(index);
    }

    private void checkLogin() {
        if (UserEntity.isLogin()) {
            mTabStrip.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.GONE);
        } else {
            mTabStrip.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.VISIBLE);
            // Logging in again does not show the row here; it reappears only when a header with a
            // url arrives.
            mrl_order_tracking.setVisibility(View.GONE);
        }
    }
}
