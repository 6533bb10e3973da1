/*
 * Runs a coupon search screen that hosts one coupon list fragment in a view pager and asks it to
 * reload when the user submits a new keyword. initView binds the views, setView reads an optional
 * starting keyword and builds the pager, and setListener wires the back button, the search button
 * and the keyboard search action. mKeyword holds the last keyword sent to the fragment, which lets
 * onSearch skip repeated submissions.
 */
package com.veltera.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.app.ui.adapter.SuperViewPageAdapter;
import com.veltera.app.ui.view.CouponFragment;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.KeyboardUtils;

import java.util.ArrayList;

/**
 * 优惠券搜索
 */
public class CouponSearchListAct extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    @BindView(R.id.et_coupon_search)
    ClearableEditText met_search;
    @BindView(R.id.iv_coupon_back)
    ImageView iv_back;
    @BindView(R.id.vp_coupon_content)
    ViewPager mvp_content;
    @BindView(R.id.tv_coupon_search)
    TextView mtv_search;
    @BindView(R.id.tv_coupon_cancel)
    TextView mtv_cancel;
    private CouponFragment mCouponFragment;
    /**
     * Starts empty, so any non-blank search counts as new when no keyword was passed in.
     */
    private String mKeyword = "";
    private ArrayList<TabStripEntity> mlist = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupon_search_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(CouponSearchListAct.class.getSimpleName());
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("keyword")) {
            mKeyword = bundle.getString("keyword");
            met_search.setText(mKeyword);
            // Placing the cursor after the prefilled keyword lets the user keep typing at its end;
            // for "shoes" the selection index is 5.
            met_search.setSelection(mKeyword.length());
        }
        mtv_search.setVisibility(View.VISIBLE);
        mtv_cancel.setVisibility(View.GONE);
        addFragment();
        mtv_search.setVisibility(View.VISIBLE);
        mtv_cancel.setVisibility(View.GONE);
        //设置提醒文字显示
        isShowTips = true;
    }

    private void addFragment() {
        // The list is rebuilt so the adapter receives exactly the one tab added below, which has
        // an empty title.
        mlist = new ArrayList<>();
        mCouponFragment = (CouponFragment) CouponFragment.newInstance(1, mKeyword);
        setTabFragment(mCouponFragment, "");
        SuperViewPageAdapter adapter = new SuperViewPageAdapter(getSupportFragmentManager(), mlist);
        mvp_content.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void setTabFragment(BaseFragment fragment, String title) {
        TabStripEntity secTab = new TabStripEntity();
        secTab.fragment = fragment;
        secTab.strTitle = title;
        mlist.add(secTab);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        mtv_search.setOnClickListener(this);
        met_search.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_coupon_back:
                this.finish();
                break;
            case R.id.tv_coupon_search://跳转的搜索
                onSearch();
                break;

            default:
                break;
        }

    }

    private void onSearch() {
        String text = met_search.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Notification.showToastMsg(R.string.str_please_input_search_goods);
        } else if (!text.equals(mKeyword) && null != mCouponFragment) {
            KeyboardUtils.hideSoftInput(this);
            mCouponFragment.onRefresh(text);
            // The keyword is stored only after the fragment was told to refresh, keeping mKeyword
            // in step with what the list shows.
            mKeyword = text;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            String keyword = met_search.getText().toString().trim();
            // Blank input is filtered here, so the empty-input toast appears only through the
            // search button.
            if (!TextUtils.isEmpty(keyword)) {
                onSearch();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's own handling still runs.
        return false;
    }
}
