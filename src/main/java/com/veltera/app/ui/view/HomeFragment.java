/*
 * Drives the home screen as the view side of HomePresenter. It reads the clipboard on resume and
 * searches when the text is accepted by CommonUtils.isTaoKeyAvailable and differs from the last
 * searched text. It shows either the search history list or the image content, toggles a toolbar
 * from the app bar's scroll offset, and builds a WebView when the presenter asks for one. initView
 * binds the fields with ButterKnife, setView configures views and starts the presenter, and
 * setListener wires clicks. The lifecycle methods forward to the presenter. mSearchTaokey and the
 * presenter's isJumpSearchPage flag are shared across onSearch, the click handlers and the history
 * listener.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.CouponEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.MainModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.presenter.HomePresenter;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.adapter.HomeHistoryAdapter;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.app.ui.widget.MyRecyclerView;
import com.veltera.app.ui.widget.PastePopupWindow;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseApplication;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements HomeContract.View,
    View.OnClickListener, ClearableEditText.OnDrawableLeftListener {

  /**
   * mState holds the last of these three states, and the offset listener changes the toolbar only
   * when the state actually changes.
   */
  private static final int BAR_STATE_EXPANDED = 1;
  private static final int BAR_STATE_COLLAPSED = 2;
  private static final int BAR_STATE_INTERNEDIATE = 3;
  /**
   * All these fields stay null until ButterKnife.bind runs in initView.
   */
  @BindView(R.id.tv_home_cumulative_rebate) TextView mtv_cumulative_rebate;
  @BindView(R.id.tv_home_rebate) TextView mtv_rebate;
  @BindView(R.id.tv_home_balance) TextView mtv_balance;
  @BindView(R.id.et_home_search) ClearableEditText met_search;
  @BindView(R.id.et_home_search2) ClearableEditText met_search2;
  @BindView(R.id.bt_home_check_rebate) TextView mbt_checkRebate;
  @BindView(R.id.tv_home_msg) TextView mtv_msg;
  @BindView(R.id.tv_home_tutorial_details) TextView mtv_tutorial_details;
  @BindView(R.id.iv_home_picture) ImageView miv_picture;
  @BindView(R.id.sv_img_content) NestedScrollView msv_img_content;
  @BindView(R.id.lv_search_history) MyRecyclerView mListView;
  @BindView(R.id.ll_home_course) LinearLayout mll_course;
  @BindView(R.id.ll_home_scan) LinearLayout mll_scan;
  @BindView(R.id.ll_home_sign) LinearLayout mll_sign;
  @BindView(R.id.tv_home_sign) TextView mtv_sign;
  @BindView(R.id.iv_home_sign) ImageView miv_sign;
  @BindView(R.id.al_home_bar) AppBarLayout mal_bar;
  @BindView(R.id.tb_home_top) Toolbar mtl_top;

  /**
   * The presenter is built when the fragment is constructed and receives this fragment as its
   * view.
   */
  private HomePresenter mPresenter = new HomePresenter(this);
  private HomeHistoryAdapter mAdapter;
  /**
   * mList is passed to the adapter by reference, so onShowHistory refills it in place and then
   * notifies the adapter.
   */
  private ArrayList<TaoKeyEntity> mList = new ArrayList<>();
  /**
   * When true, the next onSearch forces isJumpSearchPage to false and resets this flag.
   */
  private boolean mIsActivityBack = false;
  /**
   * Holds the raw text of the last clipboard or paste search. It starts empty, so the first
   * accepted clipboard text always counts as new.
   */
  private String mSearchTaokey = "";
  /**
   * Serves as the search hint and as the toast text for an empty search. setView falls back to a
   * string resource when no value is configured.
   */
  private String mSearch_text;
  private PastePopupWindow mPopupWindow;
  private WebView mWebView;
  private String mLastEditText = "";
  private int mState = BAR_STATE_EXPANDED;
  public HomeFragment() {
  }

  @Override
  public void onResume() {
    super.onResume();
    // An empty or missing "update" value means auto-search. Otherwise the accepted clipboard text
    // is only copied into both fields, and no search starts.
    String isUpdate = AppApplication.get("update", null);
    mPresenter.onResume();
    if (TextUtils.isEmpty(isUpdate)) {
      /** 自动搜索 **/
      onSearch();
      //判断用户是否登录
      if (UserEntity.isLogin()) {
        MainModel model = new MainModel();
        model.onUserRefresh();
      }
    } else {
      // The raw clipboard text goes into both fields, and the cursor is placed at its end.
      String txt = CommonUtils.getClipboardText();
      if (!TextUtils.isEmpty(txt) && CommonUtils.isTaoKeyAvailable(txt)) {
        setText(met_search, txt);
        met_search.setSelection(txt.length());
        setText(met_search2, txt);
        met_search2.setSelection(txt.length());
      }
    }
    /** 加载搜索历史记录 **/
    RebateModel rebateModel = new RebateModel();
    ArrayList<TaoKeyEntity> list = rebateModel.onGetHistory();
    onShowHistory(list);
    resetTitle();
    // The stored sign title replaces the label only for users who are not logged in.
    String title_show_sign = AppApplication.get("is_show_sign_title", "");
    if (!TextUtils.isEmpty(title_show_sign)
        && !UserEntity.isLogin()) {
      changeSginTitle(title_show_sign);
    }
  }

  @Override
  public void onSearch() {
    // The index stays -1 when the fragment is detached, and that value blocks the search below.
    String txt = CommonUtils.getClipboardText();
    Activity activity = getActivity();
    int index = -1;
    if (activity != null) {
      index = ((MainAct) activity).getSelectedTabIndex();
    }
    // A search runs only when the clipboard is non-empty, is accepted as a key, differs from
    // mSearchTaokey ignoring case, and tab 0 is selected. For example, after "ABC" was searched, a
    // clipboard of "abc" counts as the same text and is skipped.
    if (!TextUtils.isEmpty(txt)
        && CommonUtils.isTaoKeyAvailable(txt) && !txt.equalsIgnoreCase(mSearchTaokey)
        && index == 0) {
      mSearchTaokey = txt;
      // The fields show only the name extracted with the stored title patterns, while the
      // presenter receives the full clipboard text.
      mLastEditText = CommonUtils.getNamefromTaokey(txt, AppApplication.get("title_pattern_array", null));
      setText(met_search, mLastEditText);
      met_search.setSelection(mLastEditText.length());
      setText(met_search2, mLastEditText);
      met_search2.setSelection(mLastEditText.length());
      mPresenter.onSearch(mSearchTaokey, 0);
      // isJumpSearchPage is false after an automatic search and true whenever no search started.
      // mIsActivityBack below can override the true value.
      mPresenter.isJumpSearchPage = false;
    } else {
      mPresenter.isJumpSearchPage = true;
    }
    if (mIsActivityBack) {
      mPresenter.isJumpSearchPage = false;
      mIsActivityBack = false;
    }
  }

  /**
   * This is intentionally empty, so resetTitle has no visible effect in this fragment.
   */
  @Override
  public void onShowHistoryTitle(String title) {
  }

  /**
   * An empty title leaves the current sign label unchanged.
   */
  @Override
  public void onChangeSginTitle(String title) {
    if (!TextUtils.isEmpty(title)) {
      setText(mtv_sign, title);
    }
  }

  /**
   * These list and failure callbacks from the contract do nothing on this screen.
   */
  @Override
  public void onRefreshList(ArrayList<CouponEntity> list) {

  }

  @Override
  public void onLoadList(ArrayList<CouponEntity> list) {

  }

  @Override
  public void onNoData() {

  }

  @Override
  public void onFailure() {

  }

  @Override
  public void onNoMoreData() {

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
    // The flag defaults to false, so the history title call is attempted until that key is stored
    // as true.
    boolean istitle = AppApplication.get("FIRST_SET_HISTORY_TITLE", false);
    if (!istitle) {
      onShowHistoryTitle(AppApplication.string(R.string.str_home_search_history));
    }
  }

  @Override
  protected View initView(LayoutInflater inflater, ViewGroup container) {
    // The view is not attached to the container here, and binding must happen before setView or
    // setListener touches any field.
    View view = inflater.inflate(R.layout.fragment_home_new, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void setView() {
    // The search icon is drawn at half its minimum size, truncated to int. For example, 48 by 49
    // pixels becomes 24 by 24. setCompoundDrawables uses these bounds as set, and the same
    // Drawable instance is shared by both fields.
    Drawable leftDraw = ContextCompat.getDrawable(mContext, R.drawable.ic_search);
    int leftDrawW = (int) (leftDraw.getMinimumWidth() * 0.5);
    int leftDrawH = (int) (leftDraw.getMinimumHeight() * 0.5);
    leftDraw.setBounds(0, 0, leftDrawW, leftDrawH);
    int padding = CommonUtils.dip2px(5);
    met_search.setCompoundDrawablePadding(padding);
    met_search.setCompoundDrawables(leftDraw, null, null, null);
    met_search2.setCompoundDrawablePadding(padding);
    met_search2.setCompoundDrawables(leftDraw, null, null, null);
    // Without a guide image URL, miv_picture keeps whatever the layout gives it.
    String guide_img = BaseApplication.get("guide_img", null);
    mSearch_text = BaseApplication.get("search_text", null);
    String guide_text = BaseApplication.get("guide_text", null);
    if (!TextUtils.isEmpty(guide_img)) {
      Picasso.with(getActivity()).load(guide_img).fit().into(miv_picture);
    }
    // Without a configured text, the layout hint is left alone, but mSearch_text still gets the
    // resource string so doSearch can show it.
    if (!TextUtils.isEmpty(mSearch_text)) {
      met_search.setHint(mSearch_text);
      met_search2.setHint(mSearch_text);
    } else {
      mSearch_text = AppApplication.string(R.string.str_home_search_hint);
    }
    if (!TextUtils.isEmpty(guide_text)) {
      setText(mtv_msg, guide_text);
    }
    // The scan entry is visible only when the stored value is "1", compared ignoring case. The
    // default "0" hides it.
    String is_show_qrcode =  AppApplication.get("is_show_qrcode", "0");
    if ("1".equalsIgnoreCase(is_show_qrcode)) {
      mll_scan.setVisibility(View.VISIBLE);
    } else {
      mll_scan.setVisibility(View.GONE);
    }
    String is_show_sign =  AppApplication.get("is_show_sign", "0");
    String title_show_sign = AppApplication.get("is_show_sign_title", "");
    String url_show_sign_ico = AppApplication.get("is_show_sign_ico", "");
    String url_show_sign = AppApplication.get("is_show_sign_url", "");
    // The sign entry appears only when the flag is "1" and the title, icon URL and link URL are
    // all non-empty.
    if ("1".equalsIgnoreCase(is_show_sign) && !TextUtils.isEmpty(title_show_sign)
        && !TextUtils.isEmpty(url_show_sign_ico) && !TextUtils.isEmpty(url_show_sign)) {
      mll_sign.setVisibility(View.VISIBLE);
      mtv_sign.setText(title_show_sign);
      Picasso.with(getContext()).load(url_show_sign_ico).fit().placeholder(
              R.drawable.ic_head_default).error(
              R.drawable.ic_head_default).into(miv_sign);
    } else {
      mll_sign.setVisibility(View.GONE);
    }
    // The adapter shares mList, and history clicks reach mListener.
    mListView.setLayoutManager(new LinearLayoutManager(mContext));
    mAdapter = new HomeHistoryAdapter(mContext, mList);
    mAdapter.setOnHistoryListener(mListener);
    mListView.setAdapter(mAdapter);
    // The presenter gets its context before onStart is called.
    mPresenter.setContext(getContext());
    mPresenter.onStart();
    // Paste is turned off on both fields, so pasted text arrives only through the popup's
    // iv_paste_src click handled in onClick.
    CommonUtils.disablePaste(met_search);
    CommonUtils.disablePaste(met_search2);
  }

  @Override
  protected void setListener() {
    mbt_checkRebate.setOnClickListener(this);
    mtv_tutorial_details.setOnClickListener(this);
    miv_picture.setOnClickListener(this);
    mll_scan.setOnClickListener(this);
    met_search.setOnClickListener(this);
    met_search2.setOnClickListener(this);
    mll_sign.setOnClickListener(this);
    met_search2.setOnDrawableLeftListener(this);
    met_search.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
      }
    });
    // An offset of 0 means fully expanded. An absolute offset of at least the total scroll range
    // minus 150dp counts as collapsed and shows mtl_top. For example, with a 600px range and 150dp
    // equal to 450px, any offset from -150 down collapses. When the range is below 150dp, every
    // nonzero offset collapses.
    mal_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      @Override
      public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
          if (BAR_STATE_EXPANDED != mState) {
            mState = BAR_STATE_EXPANDED;
            mtl_top.setVisibility(View.GONE);
          }
        } else if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() - CommonUtils.dip2px(150))) {
          if (BAR_STATE_COLLAPSED != mState) {
            mState = BAR_STATE_COLLAPSED;
            mtl_top.setVisibility(View.VISIBLE);
          }
        } else  {
          if (BAR_STATE_INTERNEDIATE != mState) {
            mState = BAR_STATE_INTERNEDIATE;
            mtl_top.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  @Override public void onClick(View v) {
    // The numbers passed to mPresenter.onClick only select presenter actions.
    switch (v.getId()) {
      case R.id.tv_home_tutorial_details:
      case R.id.iv_home_picture:
        mPresenter.onClick(1);
        break;
      case R.id.ll_home_scan:
        mPresenter.onClick(4);
        break;
      case R.id.bt_home_check_rebate:
        // The check-rebate button searches with the text of met_search only.
        doSearch(met_search);
        break;
      case R.id.ll_home_sign:
        mPresenter.onClick(5);
        break;
      case R.id.et_home_search:
      case R.id.et_home_search2:
        // The popup is created lazily with this fragment as its click listener, which is how
        // iv_paste_src clicks come back to this switch.
        if (null == mPopupWindow) {
          mPopupWindow = new PastePopupWindow(getActivity(), this);
        }
        String txt = CommonUtils.getClipboardText();
        // The popup is shown only when the clipboard has text. It is anchored first to met_search
        // and then to met_search2.
        if (!TextUtils.isEmpty(txt)) {
          mPopupWindow.showAsDropDown(met_search);
          mPopupWindow.showAsDropDown(met_search2);
        }
        break;
      case R.id.iv_paste_src:
        // Dismisses the popup before handling the pasted text.
        mPopupWindow.dismiss();
        String txtPaste = CommonUtils.getClipboardText();
        if (!TextUtils.isEmpty(txtPaste)) {
          String name = CommonUtils.getNamefromTaokey(txtPaste, AppApplication.get("title_pattern_array", null));
          // The fields receive the raw pasted text only when a name can be extracted from it, but
          // the search below runs either way with the raw text.
          if (!TextUtils.isEmpty(name)) {
            met_search.setText(txtPaste);
            met_search.setSelection(txtPaste.length());
            met_search2.setText(txtPaste);
            met_search2.setSelection(txtPaste.length());
          }
          mSearchTaokey = txtPaste;
          mPresenter.onSearch(mSearchTaokey, 0);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Picking a history entry shows its extracted name in both fields and searches by the entry's
   * item_id. Deleting an entry is handed to the presenter.
   */
  private HomeContract.onHistoryChangeListener mListener = new HomeContract.onHistoryChangeListener() {
    @Override
    public void onHistorySearch(TaoKeyEntity entity) {
      mSearchTaokey = entity.tao_key;
      mLastEditText = CommonUtils.getNamefromTaokey(entity.tao_key, AppApplication.get("title_pattern_array", null));
      setText(met_search, mLastEditText);
      met_search.setSelection(mLastEditText.length());
      setText(met_search2, mLastEditText);
      met_search2.setSelection(mLastEditText.length());
      mPresenter.onSearchForId(entity.item_id, 0);
    }

    @Override
    public void onHistoryDelete(String item_id) {
      mPresenter.onHistoryDelete(item_id);
    }
  };

  private void doSearch(TextView field) {
    // Any manual search clears isJumpSearchPage before reading the field.
    mPresenter.isJumpSearchPage = false;
    // Only the given field is read. Empty or whitespace-only input shows the hint text as a toast
    // instead of searching.
    String taokey = field.getText().toString().trim();
    if (TextUtils.isEmpty(taokey)) {
      Notification.showToastMsg(mSearch_text);
    } else {
      mPresenter.onSearch(taokey, 0);
    }
  }

  /**
   * Both overloads forward to BaseFragment's startIntent so the presenter can open screens.
   */
  @Override
  public void startActivity(Class<?> cls) {
    startIntent(cls);
  }

  @Override public void startActivity(Class<?> cls, Bundle extras) {
    startIntent(cls, extras);
  }

  @Override public void onDrawableLeftClick(View view) {
    /**点击从淘口令搜索返利中的搜索按钮触发**/
    doSearch(met_search2);
  }

  /**
   * Each call adds a new WebView to mll_course. While loading progress is 70 or below, the guide
   * picture shows instead. Above 70, for example at 71, the WebView replaces the picture.
   */
  @SuppressLint("SetJavaScriptEnabled")
  @Override public void onWebView() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.topMargin = CommonUtils.dip2px(15);
    params.bottomMargin = CommonUtils.dip2px(15);
    mWebView = new WebView(getContext());
    mWebView.setBackgroundColor(Color.BLUE);
    mll_course.addView(mWebView, params);
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress > 70) {
          mWebView.setVisibility(View.VISIBLE);
          miv_picture.setVisibility(View.GONE);
        } else {
          mWebView.setVisibility(View.GONE);
          miv_picture.setVisibility(View.VISIBLE);
        }
      }
    });
    // A stored guide_url is used once and removed after loading, so later calls use the default
    // course URL. The default is also used when offline or when no URL is stored.
    String url = AppApplication.get("guide_url", null);
    if (!TextUtils.isEmpty(url) && CommonUtils.isNetworkAvailable()) {
      mWebView.loadUrl(url);
      AppApplication.remove("guide_url");
    } else {
      mWebView.loadUrl(AppApplication.string(R.string.url_default_course));
    }
    // These settings are applied after loadUrl has been called. From KitKat on, images load
    // automatically and the view is hardware layered; below that, images do not load automatically
    // and it uses a software layer.
    WebSettings settings = mWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setDefaultTextEncodingName("utf-8");
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(false);
    settings.setUseWideViewPort(false);
    settings.setBuiltInZoomControls(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      settings.setLoadsImagesAutomatically(true);
      mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    } else {
      settings.setLoadsImagesAutomatically(false);
      mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
  }

  /**
   * The WebView is detached from mll_course before it is stopped and destroyed. Nulling the field
   * turns repeated calls into no-ops.
   */
  @Override public void onDestoryWebView() {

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
    // The hint text goes to the cumulative rebate view, the total to the rebate view, and the
    // rebate value to the balance view.
    mtv_cumulative_rebate.setText(hint);
  }

  @Override
  public void onShowTotal(String total) {
    mtv_rebate.setText(total);
  }

  @Override
  public void onShowRebate(String rebate) {
    mtv_balance.setText(rebate);
  }

  /**
   * This does nothing when met_search is empty. Otherwise it copies and searches the clipboard
   * text when that text differs from the field ignoring case and is accepted as a key.
   */
  @Override public void onSetRebateContent() {
    String txt = CommonUtils.getClipboardText();
    String search = met_search.getText().toString().trim();
    if (!TextUtils.isEmpty(search)) {
      if (!search.equalsIgnoreCase(txt)
          && CommonUtils.isTaoKeyAvailable(txt)) {
        setText(met_search, txt);
        met_search.setSelection(txt.length());
        setText(met_search2, txt);
        met_search2.setSelection(txt.length());
        mPresenter.onSearch(txt, 0);
      }
    }
  }

  /**
   * An empty list shows the image content and leaves mList unchanged. A non-empty list replaces
   * mList's contents and scrolls to the top.
   */
  @Override public void onShowHistory(ArrayList<TaoKeyEntity> list) {
    int len = list.size();
    if (len == 0) {
      msv_img_content.setVisibility(View.VISIBLE);
      mListView.setVisibility(View.GONE);
    } else {
      msv_img_content.setVisibility(View.GONE);
      mListView.setVisibility(View.VISIBLE);
      mList.clear();
      mList.addAll(list);
      mAdapter.notifyDataSetChanged();
      mListView.scrollToPosition(0);
    }
  }

  @Override public void onStartAnim() {
    // The host is cast to BaseActivity, and the loading dialog is skipped when the fragment is
    // detached.
    BaseActivity act = (BaseActivity) getActivity();
    if (act != null) {
      act.createDlg();
    }
  }

  @Override public void onStopAnim() {
    BaseActivity act = (BaseActivity) getActivity();
    if (act != null) {
      act.closeDlg();
    }
  }

  /**
   * The label is set through the main looper, so this can be called from any thread. It is ignored
   * before binding or when the title is empty.
   */
  public void changeSginTitle(final String title) {
    if (mtv_sign != null && !TextUtils.isEmpty(title)) {
      Handler mainHandler = new Handler(Looper.getMainLooper());
      Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
          mtv_sign.setText(title);
        }
      };
      mainHandler.post(myRunnable);
    }
  }

  /**
   * Triggers the same presenter action as tapping the sign entry.
   */
  public void onSign() {
    if (mPresenter != null) {
      mPresenter.onClick(5);
    }
  }

  /**
   * Clears the presenter's isJumpSearchPage flag, the same way a manual search does.
   */
  public void changeFlag() {
    mPresenter.isJumpSearchPage = false;
  }
}
