/*
 * Shows the home screen, where a user pastes or types a key to search for rebates, browses a
 * refreshable goods list, and opens menu and shortcut entries. HomePresenter does the work: this
 * fragment forwards lifecycle events, clicks and searches to it and receives results through the
 * HomeContract.View callbacks. The base class calls initView and then uses setView and setListener
 * to bind the views, build the list, start the presenter and attach listeners. Clipboard text is
 * checked on resume, and on paste or search, to fill the two search fields. A shared TextWatcher
 * keeps those two fields identical. A scroll listener on the app bar shows the toolbar only when
 * the bar is nearly collapsed.
 */
package com.veltera.app.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.entity.MenuEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.MainModel;
import com.veltera.app.presenter.HomePresenter;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.SearchHistoryAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.adapter.HomeGoodsAdapter;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.app.ui.widget.PastePopupWindow;
import com.veltera.app.ui.widget.WrapContentLinearLayoutManager;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the presenter's view, as the click listener for its own widgets and for the paste
 * popup, and as the listener for taps on the left icon of the second search field.
 */
public class NewHomeFragment extends BaseFragment implements HomeContract.View, View.OnClickListener, ClearableEditText.OnDrawableLeftListener {
    /**
     * These fields are package-private so the binder class in this package can assign them. They
     * are filled by ButterKnife.bind in initView.
     */
    @BindView(R.id.tv_home_cumulative_rebate)
    TextView mtv_cumulative_rebate;
    @BindView(R.id.tv_home_rebate)
    TextView mtv_rebate;
    @BindView(R.id.tv_home_balance)
    TextView mtv_balance;
    @BindView(R.id.et_home_search)
    ClearableEditText met_search;
    @BindView(R.id.et_home_search2)
    ClearableEditText met_search2;
    @BindView(R.id.bt_home_check_rebate)
    TextView mbt_checkRebate;
    @BindView(R.id.iv_home_picture)
    ImageView miv_picture;
    @BindView(R.id.sv_img_content)
    NestedScrollView msv_img_content;
    @BindView(R.id.lv_search_history)
    XRecyclerView mListView;
    @BindView(R.id.ll_home_course)
    LinearLayout mll_course;
    @BindView(R.id.ll_home_scan)
    LinearLayout mll_scan;
    @BindView(R.id.ll_home_sign)
    LinearLayout mll_sign;
    @BindView(R.id.tv_home_sign)
    TextView mtv_sign;
    @BindView(R.id.iv_home_sign)
    ImageView miv_sign;

    @BindView(R.id.al_home_bar)
    AppBarLayout mal_bar;
    @BindView(R.id.tb_home_top)
    Toolbar mtl_top;

    @BindView(R.id.ll_home_menu)
    LinearLayout mll_home_menu;
    @BindView(R.id.ll_home_title)
    LinearLayout mll_home_title;
    @BindView(R.id.ll_home_rebate_guide)
    LinearLayout mll_rebate_guide;
    @BindView(R.id.ll_home_zero_draw)
    LinearLayout mll_zero_draw;
    @BindView(R.id.ll_home_jd_rebate)
    LinearLayout mll_jd_rebate;
    @BindView(R.id.ll_home_search_history)
    LinearLayout mll_search_history;
    @BindView(R.id.ll_home_invite_award)
    LinearLayout mll_invite_award;

    /**
     * Built when the field is initialised, so it exists before any lifecycle callback, although it
     * has no context until setView runs.
     */
    private final HomePresenter mPresenter = new HomePresenter(this);
    private HomeGoodsAdapter mAdapter2;
    private WebView mWebView;
    private PastePopupWindow mPopupWindow;
    private String mSearch_text;
    /**
     * The adapter is built with this list, and onRefreshList and onLoadList change it before they
     * notify the adapter.
     */
    private ArrayList<CouponEntity> mList2 = new ArrayList<>();
    private boolean mIsActivityBack = false;
    /**
     * The last clipboard key that was searched automatically; onSearch skips a clipboard key equal
     * to it, ignoring case, so resuming twice does not repeat a search.
     */
    private String mSearchTaokey = "";
    private String mLastEditText = "";
    /**
     * Only a change into a different state updates the toolbar, so repeated offsets inside one
     * state cost nothing.
     */
    private int mState = BAR_STATE_EXPANDED;
    private static final int BAR_STATE_EXPANDED = 1;
    private static final int BAR_STATE_COLLAPSED = 2;
    private static final int BAR_STATE_INTERNEDIATE = 3;
    /**
     * Filled at most once from the stored "menu" JSON; while it holds entries, getMenu does
     * nothing.
     */
    private ArrayList<MenuEntity> mMenuList = new ArrayList<>();

    private HomeContract.onItemClickListener mOnItemClickListener = new HomeContract.onItemClickListener() {
        @Override
        public void onItemClick(CouponEntity entity) {
            // Tapping a goods item searches by the item's iid instead of by clipboard text.
            mPresenter.onSearchForId(entity.iid, 0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty "update" value switches resume into a mode that only pre-fills the fields
        // from the clipboard, with no automatic search or user refresh.
        String update = AppApplication.get("update", null);

        mPresenter.onResume();

        if (TextUtils.isEmpty(update)) {
            onSearch();

            if (UserEntity.isLogin()) {
                new MainModel().onUserRefresh();
            }
        } else {
            String text = CommonUtils.getClipboardText();

            if (!TextUtils.isEmpty(text)) {
                if (CommonUtils.isTaoKeyAvailable(text)) {
                    // Puts the whole clipboard text into both fields, while onSearch puts in only
                    // the name extracted from it.
                    setText(met_search, text);
                    met_search.setSelection(text.length());
                    setText(met_search2, text);
                    met_search2.setSelection(text.length());
                }
            }
        }

        resetTitle();

        String title = AppApplication.get("is_show_sign_title", "");
        if (!TextUtils.isEmpty(title) && !UserEntity.isLogin()) {
            changeSginTitle(title);
        }

        // An empty menu container means the menu was never built, so a list refresh is requested;
        // onRefreshList then calls getMenu.
        if (null != mll_home_menu && mll_home_menu.getChildCount() == 0) {
            mPresenter.onRefresh();
        }
    }

    @Override
    public void onSearch() {
        String text = CommonUtils.getClipboardText();

        // With no activity attached, index stays -1, which the check below treats like any tab
        // other than the first.
        Activity activity = getActivity();
        int index = -1;
        if (null != activity) {
            // Assumes the host activity is MainAct; any other host would fail this cast.
            index = ((MainAct) activity).getSelectedTabIndex();
        }

        // Searches only for a clipboard key that is valid and differs, ignoring case, from the
        // last one searched automatically.
        if (!TextUtils.isEmpty(text) && CommonUtils.isTaoKeyAvailable(text)
                && !text.equalsIgnoreCase(mSearchTaokey)) {

            // When another tab is showing, nothing is searched now; the flag is set for the
            // presenter to act on instead. For example, at index 2 only isJumpSearchPage becomes
            // true.
            if (0 != index) {
                mPresenter.isJumpSearchPage = true;
            } else {
                mSearchTaokey = text;
                // Only the extracted name is shown in the fields, while the full key is what gets
                // searched.
                mLastEditText = CommonUtils.getNamefromTaokey(text, AppApplication.get("title_pattern_array", null));

                setText(met_search, mLastEditText);
                met_search.setSelection(mLastEditText.length());

                setText(met_search2, mLastEditText);
                met_search2.setSelection(mLastEditText.length());

                mPresenter.onSearch(mSearchTaokey, 0);
                mPresenter.isJumpSearchPage = false;
            }
        } else {
            mPresenter.isJumpSearchPage = true;
        }

        if (mIsActivityBack) {
            mPresenter.isJumpSearchPage = false;
            mIsActivityBack = false;
        }
    }

    @Override
    public void onShowHistoryTitle(String title) {

    }

    @Override
    public void onChangeSginTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setText(mtv_sign, title);
        }
    }

    @Override
    public void onRefreshList(ArrayList<CouponEntity> list) {

        // Replaces the contents instead of assigning a new list, so the list the adapter was built
        // with is the one that changes.
        mList2.clear();
        mList2.addAll(list);

        if (null != mAdapter2) {
            mAdapter2.notifyDataSetChanged();
        }

        // Ends the pull-to-refresh state and shows the list again, which reverses onNoData.
        mListView.refreshComplete();
        mListView.setVisibility(View.VISIBLE);

        getMenu();
    }

    @Override
    public void onLoadList(ArrayList<CouponEntity> list) {
        // Appends the next page to the current items.
        mList2.addAll(list);
        if (null != mAdapter2)
            mAdapter2.notifyDataSetChanged();
        mListView.loadMoreComplete();
    }

    @Override
    public void onNoData() {
        // The empty-state content takes the list's place until the next successful refresh.
        msv_img_content.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // Both indicators are stopped because a failure can come from either a refresh or a
        // load-more request.
        mListView.refreshComplete();
        mListView.loadMoreComplete();
    }

    @Override
    public void onNoMoreData() {
        // Stops further onLoadMore callbacks from the list.
        mListView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestory();
    }

    private void resetTitle() {
        // Unless the "FIRST_SET_HISTORY_TITLE" flag is stored, this passes the default history
        // title to onShowHistoryTitle, which does nothing in this class.
        if (!AppApplication.get("FIRST_SET_HISTORY_TITLE", false)) {
            onShowHistoryTitle(AppApplication.string(R.string.str_home_search_history));
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home_new2, container, false);
        // Assigns every @BindView field; setView and setListener rely on this having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setView() {

        //search icon 搜索
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_search3);

        // Scales the icon to half its minimum size; for example, a 48 by 48 minimum gives bounds
        // of 24 by 24. The same Drawable object is given to both fields.
        int dWidth = (int) (drawable.getMinimumWidth() * 0.5);
        int dHeight = (int) (drawable.getMinimumHeight() * 0.5);

        drawable.setBounds(0, 0, dWidth, dHeight);
        int padding = CommonUtils.dip2px(5);
        met_search.setCompoundDrawablePadding(padding);
        met_search.setCompoundDrawables(drawable, null, null, null);

        met_search2.setCompoundDrawablePadding(padding);
        met_search2.setCompoundDrawables(drawable, null, null, null);

        //guide
        String guide_img = AppApplication.get("guide_img", null);
        mSearch_text = AppApplication.get("search_text", null);

        //引导图片
        if (!TextUtils.isEmpty(guide_img)) {
            Picasso.with(getActivity()).load(guide_img).into(miv_picture);
        }
        if (!TextUtils.isEmpty(mSearch_text)) {
            met_search.setHint(mSearch_text);
            met_search2.setHint(mSearch_text);
        } else {
            // Without a stored hint, the default string is kept here anyway, because doSearch
            // shows this text as its empty-input message.
            mSearch_text = AppApplication.string(R.string.str_home_search_hint);
        }

        //Qrcode显示与隐藏逻辑
        String is_show_qrcode = AppApplication.get("is_show_qrcode", "0");
        // Only the exact value "1", ignoring case, shows the scan entry; the default "0" hides it.
        if ("1".equalsIgnoreCase(is_show_qrcode)) {
            mll_scan.setVisibility(View.VISIBLE);
        } else {
            mll_scan.setVisibility(View.GONE);
        }

        //Sign显示与隐藏逻辑
        String is_show_sign = AppApplication.get("is_show_sign", "0");
        String is_show_sign_title = AppApplication.get("is_show_sign_title", "");
        String is_show_sign_ico = AppApplication.get("is_show_sign_ico", "");
        String sign_url = AppApplication.get("is_show_sign_url", "");

        // The sign entry appears only when the flag is "1" and the title, icon and URL values are
        // all non-empty; if any one is missing, it is hidden.
        if ("1".equalsIgnoreCase(is_show_sign) && !TextUtils.isEmpty(is_show_sign_title) && !TextUtils.isEmpty(is_show_sign_ico) && !TextUtils.isEmpty(sign_url)) {
            mll_sign.setVisibility(View.VISIBLE);
            mtv_sign.setText(is_show_sign_title);

            Picasso.with(getContext()).load(is_show_sign_ico)
                    .placeholder(R.drawable.ic_head_default)
                    .error(R.drawable.ic_head_default)
                    .into(miv_sign);
        } else {
            mll_sign.setVisibility(View.GONE);
        }

        //list
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        View header = LayoutInflater.from(mContext).inflate(R.layout.view_home_header, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        // The header is added before setAdapter.
        mListView.addHeaderView(header);

        mAdapter2 = new HomeGoodsAdapter(getActivity(), mList2);
        mAdapter2.setListener(mOnItemClickListener);

        mListView.setAdapter(mAdapter2);

        mListView.setArrowImageView(R.drawable.ic_arrow);
        mListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.onRefresh();
            }

            @Override
            public void onLoadMore() {
                mPresenter.onLoad();
            }
        });

        // The context is set before onStart and the first onRefresh are called.
        mPresenter.setContext(getContext());
        mPresenter.onStart();
        mPresenter.onRefresh();

        //disable paste
        CommonUtils.disablePaste(met_search);
        CommonUtils.disablePaste(met_search2);
    }

    private void getMenu() {
        // Parsing runs only while the list is empty, so the menu is built at most once per
        // fragment instance, however many refreshes call this.
        if (mMenuList.size() <= 0) {
            String menu = AppApplication.get("menu", null);

            if (!TextUtils.isEmpty(menu)) {

                try {
                    JSONArray array2 = new JSONArray(menu);
                    for (int i = 0; i < array2.length(); i++) {
                        MenuEntity entity = new MenuEntity();
                        // Each array element is read as a string and parsed separately by
                        // MenuEntity.fromJson.
                        entity.fromJson(array2.getString(i));
                        mMenuList.add(entity);
                    }

                    if (mMenuList.size() > 0) {
                        initMenu();
                    }
                } catch (JSONException e) {
                    // On a JSON error the exception is only printed, and initMenu is not called.
                    e.printStackTrace();
                }
            }
        }
    }

    private void initMenu() {
        for (int i = 0; i < mMenuList.size(); i++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_menu_item, null, false);
            ImageView img = (ImageView) view.findViewById(R.id.img_home_menu);
            TextView tv = (TextView) view.findViewById(R.id.tv_home_menu);

            final MenuEntity entity = mMenuList.get(i);

            // Each menu item's id is its index (0, 1, 2 …). These views have their own click
            // listeners and do not go through the fragment's onClick switch.
            view.setId(i);

            if (!TextUtils.isEmpty(entity.img)) {
                Picasso.with(mContext).load("http://api.rebate-app.example/" + entity.img)
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .into(img);
            }

            setText(tv, entity.title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(entity.data)) {
                        // An item whose data is empty does nothing. Type "1" needs a login, so a
                        // user who is not logged in goes to the login screen instead. The data
                        // "search_history" opens history, and any other data is appended to the
                        // base address and opened in WebAct with the item title.
                        if ("1".equalsIgnoreCase(entity.type) && !UserEntity.isLogin()) {
                            startActivity(WeiChatLoginAct.class);
                        } else if ("search_history".equalsIgnoreCase(entity.data)) {
                            startActivity(SearchHistoryAct.class);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "http://api.rebate-app.example/" + entity.data);
                            bundle.putString("title", entity.title);
                            startActivity(WebAct.class, bundle);
                        }
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // With equal weight 1, the items share the container's space evenly.
            params.weight = 1;

            mll_home_menu.addView(view, params);
        }

        //显示menu后隐藏标题区域
        mll_home_title.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        mbt_checkRebate.setOnClickListener(this);
        miv_picture.setOnClickListener(this);
        mll_scan.setOnClickListener(this);
        mll_sign.setOnClickListener(this);
        met_search.setOnClickListener(this);
        // Both fields share one watcher, which mirrors each edit into the other field.
        met_search.addTextChangedListener(mTextWatcher);
        met_search2.setOnClickListener(this);
        met_search2.addTextChangedListener(mTextWatcher);
        // A tap on the left search icon of the second field runs doSearch through
        // onDrawableLeftClick.
        met_search2.setOnDrawableLeftListener(this);

        mll_rebate_guide.setOnClickListener(this);
        mll_zero_draw.setOnClickListener(this);
        mll_jd_rebate.setOnClickListener(this);
        mll_search_history.setOnClickListener(this);
        mll_invite_award.setOnClickListener(this);

        /** 监听appbar展开折叠状况 */
        mal_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded. The bar counts as collapsed once the
                // scrolled distance reaches the total range minus dip2px(130). For example, with a
                // 600 px range and dip2px(130) returning 260, any abs(offset) of 340 or more shows
                // the toolbar. Offsets between those two cases count as the intermediate state.
                if (verticalOffset == 0) {
                    if (BAR_STATE_EXPANDED != mState) {
                        mState = BAR_STATE_EXPANDED;
                        //展开
                        mtl_top.setVisibility(View.GONE);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - CommonUtils.dip2px(130)) {
                    if (BAR_STATE_COLLAPSED != mState) {
                        //折叠
                        mState = BAR_STATE_COLLAPSED;
                        mtl_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (BAR_STATE_INTERNEDIATE != mState) {
                        //中间状态
                        mState = BAR_STATE_INTERNEDIATE;
                        mtl_top.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The numbers passed to mPresenter.onClick are codes that the presenter interprets; two
        // different views share code 1.
        switch (v.getId()) {
            case R.id.ll_home_scan:
                mPresenter.onClick(4);
                break;

            case R.id.ll_home_sign:
                mPresenter.onClick(5);
                break;

            case R.id.et_home_search:
            case R.id.et_home_search2:
                // The popup is created on first use with this fragment as its click listener,
                // which is how iv_paste_src clicks arrive in this switch. It is shown only when
                // there is clipboard text.
                if (mPopupWindow == null)
                    mPopupWindow = new PastePopupWindow(getActivity(), NewHomeFragment.this);
                if (!TextUtils.isEmpty(CommonUtils.getClipboardText())) {
                    mPopupWindow.showAsDropDown(met_search);
                    mPopupWindow.showAsDropDown(met_search2);
                }
                break;

            case R.id.bt_home_check_rebate:
                doSearch();
                break;

            case R.id.iv_home_picture:
            case R.id.ll_home_rebate_guide:
                mPresenter.onClick(1);
                break;

            case R.id.ll_home_zero_draw:
                mPresenter.onClick(6);
                break;

            case R.id.ll_home_jd_rebate:
                mPresenter.onClick(7);
                break;

            case R.id.ll_home_search_history:
                mPresenter.onClick(8);
                break;

            case R.id.ll_home_invite_award:
                mPresenter.onClick(9);
                break;

            // Fills both fields only when a name can be extracted from the clipboard, but searches
            // with the full clipboard text whenever it is non-empty, and records it as the last
            // searched key.
            case R.id.iv_paste_src:
                mPopupWindow.dismiss();
                String text = CommonUtils.getClipboardText();
                if (!TextUtils.isEmpty(text)) {
                    String str = CommonUtils.getNamefromTaokey(text, AppApplication.get("title_pattern_array", null));
                    if (!TextUtils.isEmpty(str)) {
                        met_search.setText(text);
                        met_search.setSelection(text.length());
                        met_search2.setText(text);
                        met_search2.setSelection(text.length());
                    }
                    mSearchTaokey = text;
                    mPresenter.onSearch(mSearchTaokey, 0);
                }
                break;
        }
    }

    private void doSearch() {
        // Clears the flag before searching, so a search started by the user goes ahead instead of
        // waiting for a page jump.
        mPresenter.isJumpSearchPage = false;

        // Only the first field is read; the watcher keeps the second field equal to it.
        String taokey = met_search.getText().toString().trim();

        if (TextUtils.isEmpty(taokey)) {
            Notification.showToastMsg(mSearch_text);
        } else {
            mPresenter.onSearch(taokey, 0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onWebView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = CommonUtils.dip2px(15);
        params.bottomMargin = CommonUtils.dip2px(15);
        // The web view is created in code and added to the course container, so onDestoryWebView
        // has to remove it from there.
        mWebView = new WebView(getContext());
        mWebView.setBackgroundColor(Color.BLUE);
        mll_course.addView(mWebView, params);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The guide picture stays visible until loading passes 70 percent; for example,
                // progress 71 swaps in the web view, and any later value of 70 or lower swaps
                // back.
                if (newProgress > 70) {
                    mWebView.setVisibility(View.VISIBLE);
                    miv_picture.setVisibility(View.GONE);
                } else {
                    mWebView.setVisibility(View.GONE);
                    miv_picture.setVisibility(View.VISIBLE);
                }

            }
        });

        String url = AppApplication.get("guide_url", null);

        // The stored guide URL is used once and then removed, so later calls, or any call without
        // a network connection, load the default course URL.
        if (!TextUtils.isEmpty(url) && CommonUtils.isNetworkAvailable()) {
            mWebView.loadUrl(url);
            AppApplication.remove("guide_url");
        } else {
            mWebView.loadUrl(AppApplication.string(R.string.url_default_course));
        }

        WebSettings webSettings = mWebView.getSettings();

        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setUseWideViewPort(false);//不使用宽视口
        webSettings.setBuiltInZoomControls(false);//关闭内置的缩放控件。

        // From KITKAT onward the view uses a hardware layer and loads images automatically; on
        // older versions it uses a software layer and does not load images automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void onDestoryWebView() {
        // The view is removed from its container before destroy(), because a WebView should not be
        // destroyed while it is still attached. Setting the field to null makes a repeated call do
        // nothing.
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(false);
            mll_course.removeAllViews();
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onShowHint(String hint) {

    }

    @Override
    public void onShowTotal(String total) {
        mtv_rebate.setText(total);
    }

    @Override
    public void onShowRebate(String rebate) {
        mtv_balance.setText(rebate);
    }

    @Override
    public void onSetRebateContent() {
        String text = CommonUtils.getClipboardText();
        // Nothing happens while the field is empty. The clipboard replaces the field and is
        // searched only if it is a valid key that differs from the field text, ignoring case.
        String str = met_search.getText().toString().trim();
        if (!TextUtils.isEmpty(str)) {
            if (!str.equalsIgnoreCase(text) && CommonUtils.isTaoKeyAvailable(text)) {
                setText(met_search, text);
                met_search.setSelection(text.length());
                setText(met_search2, text);
                met_search2.setSelection(text.length());
                mPresenter.onSearch(text, 0);
            }
        }
    }

    @Override
    public void onShowHistory(ArrayList<TaoKeyEntity> list) {

    }

    @Override
    public void onStartAnim() {
        // Assumes the host extends BaseActivity, and does nothing when the fragment is detached.
        BaseActivity act = (BaseActivity) getActivity();
        if (null != act) {
            act.createDlg();
        }
    }

    @Override
    public void onStopAnim() {
        BaseActivity act = (BaseActivity) getActivity();
        if (null != act) {
            act.closeDlg();
        }
    }

    @Override
    public void startActivity(Class<?> cla) {
        // Both overloads hand off to BaseFragment's startIntent, so presenter navigation goes
        // through the fragment.
        startIntent(cla);
    }

    @Override
    public void startActivity(Class<?> cla, Bundle bundle) {
        startIntent(cla, bundle);
    }

    @Override
    public void onDrawableLeftClick(View view) {
        doSearch();
    }

    public void changeSginTitle(final String title) {
        if (null != mtv_sign && !TextUtils.isEmpty(title)) {
            // Posting to the main looper makes this safe to call from any thread, since the text
            // view can only be changed on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mtv_sign.setText(title);
                }
            });
        }
    }

    public void onSign() {
        if (null != mPresenter)
            mPresenter.onClick(5);
    }

    public void changeFlag() {
        // Clears the presenter's pending page-jump flag, as doSearch also does.
        mPresenter.isJumpSearchPage = false;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Setting text here fires this watcher again. The recursion ends because, on that
            // second pass, both fields already equal the keywords when compared ignoring case. For
            // example, typing "ab" into the first field copies it to the second, and the repeated
            // callback then changes nothing.
            if (null != met_search && null != met_search2) {
                String keywords = s.toString();

                String str1 = met_search.getText().toString();
                String str2 = met_search2.getText().toString();

                if (!keywords.equalsIgnoreCase(str1)) {
                    met_search.setText(keywords);
                    met_search.setSelection(keywords.length());
                }
                if (!keywords.equalsIgnoreCase(str2)) {
                    met_search2.setText(keywords);
                    met_search2.setSelection(keywords.length());
                }
            }
        }
    };
}
