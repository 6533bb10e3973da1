/*
 * Builds the order-tracking screen: a header with a back button and title, and a tab strip over a
 * ViewPager with two pages. initView inflates the layout and binds the annotated fields. setView
 * sets the title, styles the strip and fills mlist with one title-and-fragment entry per tab
 * before building the adapter from it. setListener wires the back button. setView and setListener
 * dereference fields that only the bind in initView assigns, so they depend on it having run
 * first.
 */
package com.veltera.app.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.app.ui.adapter.OrderViewPageAdapter;
import com.veltera.app.ui.view.AutoFragment;
import com.veltera.app.ui.view.ManualFragment;
import com.veltera.app.ui.widget.PagerSlidingTabStrip;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;

//订单跟踪
public class OrderTrackingAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView miv_back;
    @BindView(R.id.tv_actionbar_title)
    TextView mtv_title;
    @BindView(R.id.tab_tracking_orders)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.vp_tracking_orders)
    ViewPager mvp_content;

    /**
     * Tab entries in page order, read by the adapter built in addFragment: index 0 is the auto tab
     * and index 1 the manual tab.
     */
    private ArrayList<TabStripEntity> mlist = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_tracking);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(OrderTrackingAct.class.getSimpleName());
        mtv_title.setText(AppApplication.string(R.string.tracking_order_title));
        setTabMenu();
        addFragment();
    }


    @SuppressLint("ResourceAsColor")
    private void setTabMenu() {
        // Values passed through dip2px are density-independent pixels converted to device pixels;
        // the underline height of 2 and the text size of 14 are passed as they stand.
        mTabStrip.setTabPaddingLeftRight(CommonUtils.dip2px(10));
        //指示器的颜色
        mTabStrip.setIndicatorColorResource(R.color.orange_light);
        //指示器的高度
        mTabStrip.setIndicatorHeight(CommonUtils.dip2px(3));
        //底部线的颜色
        mTabStrip.setUnderlineColorResource(R.color.gray_line);
        //底部线的高度
        mTabStrip.setUnderlineHeight(2);
        //tab之间线的颜色
        mTabStrip.setDividerColorResource(R.color.gray_line);
        //tab之间线的间距
        mTabStrip.setDividerPadding(CommonUtils.dip2px(5));

        mTabStrip.setTextColorResource(R.color.black_text);

        mTabStrip.setTabTextSelectColorResource(R.color.orange_light);

        mTabStrip.setTabBackground(R.color.white_transparent);

        mTabStrip.setShouldExpand(true);

        mTabStrip.setTextAlignment(false);

        mTabStrip.setTextSize(14);

        mTabStrip.setTypeface(null, Typeface.NORMAL);

        mTabStrip.setTabTopPadding(CommonUtils.dip2px(6));

    }

    /**
     * Tabs appear in the order setTabFragment is called. Only the first fragment receives the
     * activity's intent extras as arguments; the second gets none.
     */
    private void addFragment() {
        BaseFragment fragment;

        //全自动跟踪，订单信息列表
        fragment = new AutoFragment();
        fragment.setArguments(getIntent().getExtras());
        setTabFragment(fragment, AppApplication.string(R.string.tracking_auto_title));

        //手动跟踪
        fragment = new ManualFragment();
        setTabFragment(fragment, AppApplication.string(R.string.tracking_manual_title));


        // The adapter is created only after both entries are in mlist. setViewPager comes last, so
        // the strip is handed a pager that already has its adapter.
        OrderViewPageAdapter adapter = new OrderViewPageAdapter(getSupportFragmentManager(), mlist);
        mvp_content.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive while switching tabs.
        mvp_content.setOffscreenPageLimit(3);
        adapter.notifyDataSetChanged();
        mTabStrip.setViewPager(mvp_content);
    }

    /**
     * Wraps one fragment and its tab title in an entry and appends it, so call order decides tab
     * order.
     */
    private void setTabFragment(BaseFragment fragment, String title) {
        TabStripEntity secTab = new TabStripEntity();
        secTab.fragment = fragment;
        secTab.strTitle = title;
        mlist.add(secTab);
    }

    @Override
    protected void setListener() {
        miv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so this id is the only case, and
        // it closes the screen.
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finish();
                break;
        }
    }
}
