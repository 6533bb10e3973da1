/*
 * Fragment that shows coupon categories as tabs over a ViewPager, with one CouponFragment page per
 * category. Categories are read from the stored "cate" value of AppApplication, or from a built-in
 * JSON list when that value is empty. They are parsed into mCateList, which then drives both the
 * tab entries in mlist and the category dialog. initView must bind the views before setView
 * (styling, then pages) and setListener run. Selecting page 0 highlights the featured label, and
 * picking an item in the "more" dialog jumps to the page at the same index, because both lists are
 * built in the same order.
 */
package com.veltera.app.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.CateEntity;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.app.ui.adapter.SuperViewPageAdapter;
import com.veltera.app.ui.dialog.CateDialog;
import com.veltera.app.ui.widget.PagerSlidingTabStrip;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class SuperCouponFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 标题
     */
    @BindView(R.id.tv_actionbar_title)
    TextView mtv_title;

    /**
     * TabStrip
     */
    @BindView(R.id.ps_coupon_tab)
    PagerSlidingTabStrip mTabStrip;

    /**
     * 精选
     */
    @BindView(R.id.tv_coupon_groom)
    TextView mtv_groom;

    /**
     * 内容
     */
    @BindView(R.id.vp_coupon_content)
    ViewPager mvp_content;

    /**
     * 更多
     */
    @BindView(R.id.iv_coupon_more)
    ImageView mtv_more;

    /**
     * TabFragment
     */
    private ArrayList<TabStripEntity> mlist = new ArrayList<>();

    /**
     * 分类列表
     */
    private ArrayList<CateEntity> mCateList = new ArrayList<>();

    /**
     * 菜单
     */
    private CateDialog mDialog;

    public SuperCouponFragment() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the category dialog when the fragment pauses so it is not left showing over a
        // paused screen.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismissDialog();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_super_coupon, container, false);
        // Fills the @BindView fields through the generated ViewBinder; setView and setListener use
        // these fields, so this must come first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setView() {
        // Tab styling comes first because addFragment ends by attaching the pager to the already
        // configured strip.
        setTabMenu();
        addFragment();
    }

    @Override
    protected void setListener() {
        mtv_more.setOnClickListener(this);
        mtv_groom.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void setTabMenu() {
        // CommonUtils.dip2px turns dp into pixels; here each tab gets 10 dp padding on the left
        // and right.
        mTabStrip.setTabPaddingLeftRight(CommonUtils.dip2px(10));
        // 设置下滑线颜色
        mTabStrip.setIndicatorColorResource(R.color.orange_light);
        // 设置线的高度
        mTabStrip.setIndicatorHeight(CommonUtils.dip2px(3));
        // 分割线颜色
        mTabStrip.setUnderlineColorResource(R.color.white);
        // 分割线高度
        mTabStrip.setUnderlineHeight(2);
        mTabStrip.setDividerColorResource(R.color.white);
        // 设置分隔线距tab的边距
        mTabStrip.setDividerPadding(CommonUtils.dip2px(5));
        // 设置选择外文字颜色
        mTabStrip.setTextColorResource(R.color.black_text);
        // 设置选中内文字颜色
        mTabStrip.setTabTextSelectColorResource(R.color.orange_light);
        // 设置背景颜色
        mTabStrip.setTabBackground(R.color.white_transparent);
        // 设置靠右(false靠左)
        mTabStrip.setTextAlignment(true);
        // 设置文字大小
        mTabStrip.setTextSize(14);
        // 文字粗细(NORMAL 0，BOLD 1，ITALIC 2，BOLD_ITALIC 3)
        mTabStrip.setTypeface(null, Typeface.NORMAL);
        // A top padding of 6 dp, converted the same way as the other dp values.
        mTabStrip.setTabTopPadding(CommonUtils.dip2px(6));
        // The featured label uses the same size value, 14, as the tab text.
        mtv_groom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Starts orange because the pager opens on page 0, which matches the colour onPageSelected
        // gives that page.
        mtv_groom.setTextColor(getResources().getColor(R.color.orange_light));
    }

    /**
     * 设置显示Fragment
     */
    private void addFragment() {
        // Both lists are rebuilt from scratch on each call, so calling this again replaces the
        // tabs rather than appending duplicates.
        mlist = new ArrayList<>();
        String strCate = AppApplication.get("cate", "");
        mCateList = new ArrayList<>();
        try {
            // A missing or empty stored value falls back to twelve built-in categories, with ids 0
            // and 2 through 12.
            if (TextUtils.isEmpty(strCate)) {
                strCate = "[{\"id\":\"0\",\"title\":\"推荐\"},{\"id\":\"2\",\"title\":\"男装 \"},{\"id\":\"3\",\"title\":\"数码家电\"},{\"id\":\"4\",\"title\":\"运动\"},{\"id\":\"5\",\"title\":\"鞋品\"},{\"id\":\"6\",\"title\":\"美食\"},{\"id\":\"7\",\"title\":\"居家\"},{\"id\":\"8\",\"title\":\"女装\"},{\"id\":\"9\",\"title\":\"配饰\"},{\"id\":\"10\",\"title\":\"内衣 \"},{\"id\":\"11\",\"title\":\"美妆\"},{\"id\":\"12\",\"title\":\"儿童\"}]";
            }
            JSONArray json = new JSONArray(strCate);
            int len = json.length();
            for (int i = 0; i < len; i++) {
                CateEntity cate = new CateEntity();
                // Each array element is passed to CateEntity.fromJson as its JSON text.
                cate.fromJson(json.getString(i));
                mCateList.add(cate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (CateEntity cate : mCateList) {
            // Pages are created in category order, so pager index i always corresponds to
            // mCateList index i.
            BaseFragment f = CouponFragment.newInstance(0, cate.id);
            setTabFragment(f, cate.title);
        }
        // The child fragment manager keeps the pages nested under this fragment's lifecycle.
        SuperViewPageAdapter mAdapter = new SuperViewPageAdapter(getChildFragmentManager(), mlist);
        mvp_content.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // 将ViewPager和tab关联起来
        mTabStrip.setViewPager(mvp_content);
        // Registered after the adapter is set, so page changes reach onPageSelected to recolour
        // the featured label.
        mvp_content.addOnPageChangeListener(this);
    }

    private void setTabFragment(BaseFragment mFragemnt, String title) {
        TabStripEntity mstb1 = new TabStripEntity();
        mstb1.fragment = mFragemnt;
        mstb1.strTitle = title;// 标题
        mlist.add(mstb1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPageSelected(int position) {
        // Page 0 is the first category; the label is orange only while that page is shown and
        // black on any other page.
        if (position == 0) {
            mtv_groom.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_light));
        } else {
            mtv_groom.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coupon_groom:
                // The featured label is a shortcut back to the first page.
                mvp_content.setCurrentItem(0);
                break;
            case R.id.iv_coupon_more:
                // The dialog is created once and reused, sharing mCateList and this fragment as
                // its item listener.
                if (mDialog == null) {
                    mDialog = new CateDialog(getContext(), mCateList);
                    mDialog.setmOnItemClickListener(this);
                }
                // Tells the dialog which category is currently showing before it is displayed.
                mDialog.setCurrent(mvp_content.getCurrentItem());
                mDialog.showDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used directly as the page index, which is valid because the
        // dialog lists mCateList in pager order.
        mDialog.dismissDialog();
        mvp_content.setCurrentItem(position);
    }

    /**
     * Finds the page whose category id equals the given number; for example, id 3 in the default
     * list selects page 2. A non-numeric id throws inside the loop and is skipped. If several
     * categories match, the last one wins, and if none match the page stays unchanged. Nothing
     * happens when the pager is not bound yet.
     */
    public void selectTab(int id) {
        int len = mCateList.size();
        for (int i = 0; i < len; i++) {
            try {
                if (id == Integer.valueOf(mCateList.get(i).id)) {
                    if (mvp_content != null) {
                        mvp_content.setCurrentItem(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void backTop() {
        // Forwards the scroll-to-top request to the current page; every page created in
        // addFragment is a CouponFragment, so the cast matches.
        int position = mvp_content.getCurrentItem();
        CouponFragment f = (CouponFragment) mlist.get(position).fragment;
        f.backTop();
    }
}
