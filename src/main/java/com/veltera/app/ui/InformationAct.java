/*
 * Shows the user's information screen inside a view pager, either as a single page or as two tabs
 * for personal information and password change. setView reads the "type" extra to decide which
 * fragments go into mlist before addFragment hands that list to the adapter, so fragments must be
 * added first. The tab labels and the pager are kept in step both ways: clicking a label moves the
 * pager, and the page listener marks the matching label as selected. Activity results are
 * forwarded to UMShareAPI.
 */
package com.veltera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.app.ui.adapter.TabStripAdapter;
import com.veltera.app.ui.view.InformationFragment;
import com.veltera.app.ui.view.ModifyPasswordFragment;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class InformationAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_actionbar_theme_back)
    ImageView miv_back;
    @BindView(R.id.tv_actionbar_theme_title)
    TextView mtv_title;
    @BindView(R.id.tv_actionbar_theme_right)
    TextView mtv_information_right;
    @BindView(R.id.tv_actionbar_theme_left)
    TextView mtv_information_left;
    @BindView(R.id.ll_actionbar_theme_tab)
    LinearLayout mll_tab;
    @BindView(R.id.vp_infomation_content)
    ViewPager mvp_content;
    /**
     * Order matters: index 0 holds the information page and index 1, when present, the password
     * page, matching the indices used by onClick and onPageSelected.
     */
    private final ArrayList<TabStripEntity> mlist = new ArrayList<>();
    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Position 0 selects the left label and any other position selects the right one, so
            // exactly one label is highlighted.
            if (position == 0) {
                mtv_information_left.setSelected(true);
                mtv_information_right.setSelected(false);
            } else {
                mtv_information_left.setSelected(false);
                mtv_information_right.setSelected(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops it from updating the labels once the screen is being torn
        // down.
        mvp_content.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_information);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(InformationAct.class.getSimpleName());
        Bundle bundle = getIntent().getExtras();
        // Without a "type" extra no fragment is added and the pager receives an empty list.
        if (null != bundle && bundle.containsKey("type")) {
            int type = bundle.getInt("type");
            setTabFragment(new InformationFragment(), R.string.personal_information);
            // Type 1 shows the two-tab header with the information tab selected first; any other
            // value hides the tabs and shows a plain title over the single information page.
            if (1 == type) {
                mll_tab.setVisibility(View.VISIBLE);
                mtv_information_left.setSelected(true);
                mtv_information_left.setText(R.string.personal_information);
                mtv_information_right.setText(R.string.modify_password);
                setTabFragment(new ModifyPasswordFragment(), R.string.modify_password);
            } else {
                mtv_title.setVisibility(View.VISIBLE);
                mll_tab.setVisibility(View.GONE);
                setText(mtv_title, AppApplication.string(R.string.my_info));
            }
        }
        addFragment();
        //设置提醒文字显示
        isShowTips = true;
    }

    private void addFragment() {
        TabStripAdapter adapter = new TabStripAdapter(getSupportFragmentManager(), mlist);
        mvp_content.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mvp_content.addOnPageChangeListener(mOnPageChangeListener);
    }

    private void setTabFragment(BaseFragment fragment, int title) {
        TabStripEntity secTab = new TabStripEntity();
        secTab.fragment = fragment;
        secTab.title = title;
        mlist.add(secTab);
    }

    @Override
    protected void setListener() {
        mtv_information_left.setOnClickListener(this);
        mtv_information_right.setOnClickListener(this);
        miv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_theme_back:
                this.finish();
                break;
            case R.id.tv_actionbar_theme_left:
                // Labels map to pager indices 0 and 1; the page listener then updates the selected
                // state, so onClick does not set it itself.
                mvp_content.setCurrentItem(0);
                break;
            case R.id.tv_actionbar_theme_right:
                mvp_content.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
