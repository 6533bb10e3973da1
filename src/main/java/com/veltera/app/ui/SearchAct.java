/*
 * Search screen that takes a search key from the launching intent's "taokey" extra, the clipboard,
 * the paste popup or typed text, shows a display name derived from it in the search box, and runs
 * the search in one of three list fragments held in a paging tab strip. setView, and onNewIntent
 * again, reads the key, styles the tabs and then builds the fragments and adapter, in that order
 * because the sale fragment is created with the key. onSearch keeps the key and its name in fields
 * and in AppApplication under "search_taoKey" and "search_text_taoKey", and the search button and
 * onPageSelected compare the box text against those stored values.
 */
package com.veltera.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.TabStripEntity;
import com.veltera.app.ui.adapter.NoScrollViewPager;
import com.veltera.app.ui.adapter.TabStripAdapter;
import com.veltera.app.ui.view.SearchListFragment;
import com.veltera.app.ui.view.SearchListFragment2;
import com.veltera.app.ui.view.SearchListFragment3;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.app.ui.widget.PagerSlidingTabStrip;
import com.veltera.app.ui.widget.PastePopupWindow;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseApplication;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */

public class SearchAct extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.tv_search_back)
    ImageView mtv_back;
    @BindView(R.id.et_search_search)
    ClearableEditText met_search;
    @BindView(R.id.btn_search_search)
    Button mbtn_search;
    @BindView(R.id.ps_search_tab)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.vp_search_content)
    NoScrollViewPager mvp_content;

    private SearchListFragment mSaleFragment;//销量排序
    private SearchListFragment2 mProfitFragment;//利润排序
    private SearchListFragment3 mPriceFragment;//价格排序
    /**
     * Tab entries in position order: 0 sale, 1 profit, 2 price. onPageSelected casts by position,
     * so this order must match its switch.
     */
    private ArrayList<TabStripEntity> mlist = new ArrayList<>();

    private String mSearch_text;//默认搜索框显示内容
    /**
     * Starts empty rather than null, so the equalsIgnoreCase call on it in onClick works before
     * the first search.
     */
    private String mLastSetSearchText = "";//搜索框显示内容
    /**
     * Starts empty, which keeps onResume from searching the clipboard until some key has been set.
     */
    private String mLastSearchTaoKey="";//搜索内容（淘口令、标题）

    private PastePopupWindow mPopupWindow;

    public SearchAct() {
    }

    public void setLastSearchTaoKey(String lastSearchTaoKey) {
        mLastSearchTaoKey = lastSearchTaoKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当界面可见时检查剪贴板是否有淘口令
        String text = CommonUtils.getClipboardText();
        // Searches the clipboard text only when it is a valid key, a previous key exists and the
        // text differs from it ignoring case; e.g. previous "ABC" with clipboard "abc" does
        // nothing.
        if (!TextUtils.isEmpty(text) && CommonUtils.isTaoKeyAvailable(text)) {
            if (!TextUtils.isEmpty(mLastSearchTaoKey) && !text.equalsIgnoreCase(mLastSearchTaoKey)) {
                mLastSearchTaoKey = text;
                onSearch(mLastSearchTaoKey);
            }
        }
        // The clipboard is cleared on every resume, so the same copied text is not picked up again
        // on the next resume.
        CommonUtils.setClipboardText("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so getTaoKey reads the new intent's extras instead of the
        // original ones.
        setIntent(intent);
        getTaoKey();
        setTabMenu();
        addFragment();
        CommonUtils.disablePaste(met_search);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        // Keep two pages on each side, so all three tabs stay laid out from any of them.
        setActivityName(SearchAct.class.getSimpleName());
        //设置VP缓存
        mvp_content.setOffscreenPageLimit(2);
        //设置搜索框
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_search2);
        // The search icon is drawn at half its minimum size; e.g. a 48x48 drawable gets bounds
        // 0,0,24,24, placed left of the text with a 5dp gap converted to pixels.
        int width = (int) (drawable.getMinimumWidth() * 0.5);
        int height = (int) (drawable.getMinimumHeight() * 0.5);
        drawable.setBounds(0, 0, width, height);
        int padding = CommonUtils.dip2px(5);
        met_search.setCompoundDrawablePadding(padding);
        met_search.setCompoundDrawables(drawable, null, null, null);
        //添加默认显示内容
        mSearch_text = BaseApplication.get("search_text", null);
        // A stored "search_text" becomes the hint; otherwise the hint is left unchanged and the
        // string resource is kept only as the toast for an empty search.
        if (!TextUtils.isEmpty(mSearch_text)) {
            met_search.setHint(mSearch_text);
        } else {
            mSearch_text = AppApplication.string(R.string.str_home_search_hint);
        }
        //获取淘口令
        getTaoKey();
        //初始化tabstrip
        setTabMenu();
        //添加三种排序Fragment
        addFragment();
        //禁止EditText进入粘贴状态
        CommonUtils.disablePaste(met_search);
    }

    /**
     * 获取淘口令或标题等
     */
    private void getTaoKey() {
        // Only an intent carrying the "taokey" extra changes anything; the trimmed key is stored
        // even when empty, but the name and the box text are set only for a non-empty key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("taokey")) {
            mLastSearchTaoKey = bundle.getString("taokey", null);
            mLastSearchTaoKey = mLastSearchTaoKey.trim();
            AppApplication.set("search_taoKey", mLastSearchTaoKey);
            if (!TextUtils.isEmpty(mLastSearchTaoKey)) {
                // The display name comes from getNamefromTaokey with the current user's
                // pattern_array and is stored under "search_text_taoKey", so later clicks and page
                // changes can compare the box text with it.
                mLastSetSearchText = CommonUtils.getNamefromTaokey(mLastSearchTaoKey, AppApplication.getInstance().getCurUser().pattern_array);
                AppApplication.set("search_text_taoKey", mLastSetSearchText);
                met_search.setText(mLastSetSearchText);
                met_search.setSelection(mLastSetSearchText.length());
            }
        }
    }

    /**
     * 设置Tab
     */
    @SuppressLint("ResourceAsColor")
    private void setTabMenu() {
        // Styling only; no data or listeners are set, so calling it again on a new intent just
        // reapplies the same look.
        mTabStrip.setIndicatorColorResource(R.color.white);
        mTabStrip.setIndicatorHeight(6);
        mTabStrip.setUnderlineColorResource(R.color.white);
        mTabStrip.setUnderlineHeight(2);
        mTabStrip.setDividerColorResource(R.color.gray_line);
        mTabStrip.setTextColorResource(R.color.black_text);
        mTabStrip.setTabTextSelectColorResource(R.color.orange_light);
        mTabStrip.setTabBackground(R.color.white_transparent);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setTextAlignment(true);
        mTabStrip.setTextSize(14);
        mTabStrip.setTypeface(null, Typeface.NORMAL);
        mTabStrip.setTabTopPadding(5);
    }

    /**
     * 创建Fragment
     */
    private void addFragment() {
        // Cleared first because this runs again from onNewIntent and would otherwise append a
        // second set of three tabs.
        mlist.clear();
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // Reuses fragments the fragment manager already holds, by position, and creates only the
        // missing ones; e.g. with two held, list.get(0) and list.get(1) become the sale and profit
        // fragments and only a new price fragment is made. Only the sale fragment gets the current
        // key; the other two start with an empty one.
        if (list != null && list.size() > 0) {
            int size = list.size();
            switch (size) {
                case 0:
                    mSaleFragment = (SearchListFragment) SearchListFragment.newInstance("sale", mLastSearchTaoKey);
                    mProfitFragment = (SearchListFragment2) SearchListFragment2.newInstance("profit", "");
                    mPriceFragment = (SearchListFragment3) SearchListFragment3.newInstance("price", "");
                    break;
                case 1:
                    mSaleFragment = (SearchListFragment) list.get(0);
                    mProfitFragment = (SearchListFragment2) SearchListFragment2.newInstance("profit", "");
                    mPriceFragment = (SearchListFragment3) SearchListFragment3.newInstance("price", "");
                    break;
                case 2:
                    mSaleFragment = (SearchListFragment) list.get(0);
                    mProfitFragment = (SearchListFragment2) list.get(1);
                    mPriceFragment = (SearchListFragment3) SearchListFragment3.newInstance("price", "");
                    break;
                case 3:
                    mSaleFragment = (SearchListFragment) list.get(0);
                    mProfitFragment = (SearchListFragment2) list.get(1);
                    mPriceFragment = (SearchListFragment3) list.get(2);
                    break;
                default:
                    break;
            }
        } else {
            mSaleFragment = (SearchListFragment) SearchListFragment.newInstance("sale", mLastSearchTaoKey);
            mProfitFragment = (SearchListFragment2) SearchListFragment2.newInstance("profit", "");
            mPriceFragment = (SearchListFragment3) SearchListFragment3.newInstance("price", "");
        }
        setTabFragment(mSaleFragment, R.string.sale);
        setTabFragment(mProfitFragment, R.string.profit);
        setTabFragment(mPriceFragment, R.string.price);
        //配置适配器
        TabStripAdapter adapter = new TabStripAdapter(getSupportFragmentManager(), mlist);
        mvp_content.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mTabStrip.setViewPager(mvp_content);
        //请求数据
        mSaleFragment.onSearch(mLastSearchTaoKey);
    }

    /**
     * Wraps a fragment with its title string resource id and appends it, so the call order sets
     * the tab position.
     */
    private void setTabFragment(BaseFragment fragment, int title) {
        TabStripEntity secTab = new TabStripEntity();
        secTab.fragment = fragment;
        secTab.title = title;
        mlist.add(secTab);
    }

    @Override
    protected void setListener() {
        mtv_back.setOnClickListener(this);
        mbtn_search.setOnClickListener(this);
        mvp_content.addOnPageChangeListener(this);
        met_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.et_search_search://搜索框
                // The paste popup is created once, with this activity passed as both arguments,
                // and reused; it is shown below the search box only when the clipboard holds text.
                if (mPopupWindow == null) {
                    mPopupWindow = new PastePopupWindow(this, this);
                }
                String text = CommonUtils.getClipboardText();
                if(!TextUtils.isEmpty(text)){
                    mPopupWindow.showAsDropDown(met_search);
                }
                break;
            case R.id.btn_search_search://点击搜索
                KeyboardUtils.hideSoftInput(this);
                String input = met_search.getText().toString().trim();
                String storedName = AppApplication.get("search_text_taoKey", "");
                // Nothing happens when the typed text equals the stored display name ignoring
                // case, so pressing search on an unchanged box is ignored. Otherwise the name
                // derived from the input and the raw input are stored and the clipboard cleared
                // before the empty check, so an empty box still overwrites both stored values and
                // then only shows the default hint as a toast.
                if (!storedName.equalsIgnoreCase(input)) {
                    AppApplication.set("search_text_taoKey", CommonUtils.getNamefromTaokey(input, AppApplication.getInstance().getCurUser().pattern_array));
                    AppApplication.set("search_taoKey", input);
                    CommonUtils.setClipboardText("");
                    if (!TextUtils.isEmpty(input)) {
                        if (!mLastSetSearchText.equalsIgnoreCase(input)) {
                            onSearch(input);
                        }
                    } else {
                        Notification.showToastMsg(mSearch_text);
                    }
                }
                break;
            case R.id.iv_paste_src://粘贴搜索
                mPopupWindow.dismiss();
                String pasteText = CommonUtils.getClipboardText();
                if(!TextUtils.isEmpty(pasteText)){
                    onSearch(pasteText);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The box text, not the raw key, becomes the current key on every page change, so after
        // onSearch the tabs search with the display name.
        mLastSearchTaoKey = met_search.getText().toString().trim();
        String searchText = "";
        // searchText ends up as the box text either way; the stored name is used only when it
        // matches the box ignoring case, e.g. box "shoes" with stored "Shoes" sends "Shoes".
        if (AppApplication.get("search_text_taoKey", "").equalsIgnoreCase(mLastSearchTaoKey)) {
            searchText = AppApplication.get("search_text_taoKey", "");
        }

        // Each position casts to its own fragment class, matching the order in which addFragment
        // added them.
        BaseFragment fragment = mlist.get(position).fragment;
        if (fragment != null) {
            switch (position) {
                case 0:
                    SearchListFragment listFragment = (SearchListFragment) fragment;
                    if (TextUtils.isEmpty(searchText)) {
                        searchText = mLastSearchTaoKey;
                    }
                    listFragment.onSearch(searchText);
                    break;
                case 1:
                    SearchListFragment2 listFragment2 = (SearchListFragment2) fragment;
                    if (TextUtils.isEmpty(searchText)) {
                        searchText = mLastSearchTaoKey;
                    }
                    listFragment2.onSearch(searchText);
                    break;
                case 2:
                    SearchListFragment3 listFragment3 = (SearchListFragment3) fragment;
                    if (TextUtils.isEmpty(searchText)) {
                        searchText = mLastSearchTaoKey;
                    }
                    listFragment3.onSearch(searchText);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 搜索数据
     *
     * @param text 淘口令或标题
     */
    private void onSearch(String text) {
        mLastSearchTaoKey = text;
        mLastSetSearchText = CommonUtils.getNamefromTaokey(mLastSearchTaoKey, AppApplication.getInstance().getCurUser().pattern_array);
        AppApplication.set("search_text_taoKey", mLastSetSearchText);
        AppApplication.set("search_taoKey", mLastSearchTaoKey);
        // The box must hold the new name before any page switch, because onPageSelected reads the
        // key from it.
        met_search.setText(mLastSetSearchText);
        // On the first tab the sale fragment searches the raw key directly; on another tab
        // setCurrentItem(0) fires onPageSelected(0), which searches with the box text, i.e. the
        // display name set just above.
        if (mvp_content.getCurrentItem() == 0) {
            mSaleFragment.onSearch(mLastSearchTaoKey);
        } else {
            mvp_content.setCurrentItem(0);
        }
        CommonUtils.setClipboardText("");
    }
}
