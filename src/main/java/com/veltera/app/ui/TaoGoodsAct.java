/*
 * Shows a web page in an AdvancedWebView and adds native controls around it for goods rebates,
 * sharing, login and order capture. setView reads the launch extras, builds the WebView, loads the
 * URL and calls update(), which picks the bottom bars and dialogs by login state and the
 * KEY_TAO_TYPE value. For the goods type, the end of the rebate dialog's animation fetches rebate
 * info, and the result is posted through mHandler to build the rebate bar and the coupon dialog.
 * For order tracking or trade appeal, the page client injects a stored script after each finished
 * page, and data that reaches the "app" bridge is sent through OrderModel and answered with a
 * result dialog.
 */
package com.veltera.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.OrderContract;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.app.entity.ShareEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnLoadingListener;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.model.OrderModel;
import com.veltera.app.model.SearchModel;
import com.veltera.app.ui.dialog.CouponDialog;
import com.veltera.app.ui.dialog.CouponWebDialog;
import com.veltera.app.ui.dialog.GoodsShareDialog;
import com.veltera.app.ui.dialog.GoodsShareRebateDialog;
import com.veltera.app.ui.dialog.OrderTrackingDialog;
import com.veltera.app.ui.dialog.RebateModeDialog;
import com.veltera.app.ui.dialog.TrackingCompleteDialog;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.RequestHandler;
import com.veltera.common.https.api.RequestApi;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.KeyboardUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import im.delight.android.webview.AdvancedWebView;

/**
 * Acts as the listener for its own clicks, page events, rebate and coupon dialog buttons, share
 * results and loading requests, so all those callbacks share this activity's fields.
 */
public class TaoGoodsAct extends BaseActivity
        implements
        View.OnClickListener,
        AdvancedWebView.Listener,
        RebateModeDialog.OnAnimChangeListener,
        BaseDialog.OnButtonClickChangeListener,
        UMShareListener,
        OnLoadingListener
{
    /**
     * Keys of the launch extras that setView reads; each value is read as a string except
     * KEY_IS_OPEN_NATIVE, which is read as an int.
     */
    public static final String KEY_TAO_TYPE = "tao_type";

    public static final String KEY_TAO_URL = "tao_url";
    public static final String KEY_TAO_NAME = "tao_name";
    public static final String KEY_TAO_DETAILSE = "details";
    public static final String KEY_TAO_REBATE = "rebate";
    public static final String KEY_TAO_ID = "id";
    public static final String KEY_TAO_SHOP = "shop";
    public static final String KEY_TAO_RATE = "rate";
    public static final String KEY_SHARE_TITLE = "share_title";
    public static final String KEY_SHARE_TEXT = "share_text";
    public static final String KEY_SHARE_TEXT_INFO = "share_text_info";
    public static final String KEY_SHARE_INFO = "share_info";
    public static final String KEY_IS_OPEN_NATIVE = "is_open_native";

    public static final String KEY_TAO_OPENID = "openid";

    /**
     * Values for KEY_TAO_TYPE, kept in mType; update() and the page client compare mType with the
     * goods, order-success, order-tracking and trade-appeal values.
     */
    public static final String VALUE_TYPE_TAO = "type_tao";
    public static final String VALUE_TYPE_COM = "type_com";
    public static final String VALUE_TYPE_OTHER = "type_other";
    public static final String VALUE_TYPE_ORDER_SUCCESS = "order_success";
    public static final String VALUE_TYPE_ORDER_TRACKING = "order_tracking";
    public static final String VALUE_TYPE_TRADE_APPEAL = "trade_appeal";

    public static final String KEY_TAOBAO_ORDER_DETAILS_URL = "http://h5.m.taobao.com/mlapp/odetail.html?bizOrderId=#&archive=false";
    /**
     * Rebate info stored by getRebateInfo on success; the coupon dialogs and onClickSure read it,
     * and it stays null when no request has succeeded.
     */
    private GoodsEntity mEntity;

    @BindView(R.id.ll_webtao_container)
    LinearLayout mll_container;
    @BindView(R.id.pb_webtao_progress)
    ProgressBar mpb_progress;
    @BindView(R.id.tv_back_webview_tao)
    TextView mtv_back;
    @BindView(R.id.tv_title_webview_tao)
    TextView mtv_title;
    @BindView(R.id.iv_webview_refresh)
    ImageView miv_refresh;
    @BindView(R.id.tv_exit_webview_tao)
    TextView mtv_exit;
    @BindView(R.id.ll_content_refresh)
    LinearLayout mll_refresh;
    @BindView(R.id.iv_webview_share)
    ImageView miv_share;
    @BindView(R.id.iv_share_tips)
    ImageView miv_share_tips;
    @BindView(R.id.tv_share_title)
    TextView mtv_share_title;
    @BindView(R.id.ll_share_rebate_container)
    LinearLayout mll_rebate_container;

    /**
     * Created in initWebView and added to mll_container rather than bound from the layout;
     * onDestroy sets it back to null.
     */
    private AdvancedWebView mWebView;
    private AppWebViewClient mWebViewClient = new AppWebViewClient();
    private AppWebChromeClient mWebChromeClient = new AppWebChromeClient();

    private RebateModeDialog mdialog = null;
    private GoodsShareDialog mShareDialog;
    private GoodsShareRebateDialog mShareRebateDialog;

    private String mType = null;
    private String mUrl;
    private String mOpenid = null;
    private String mDetails = null;
    private String mRebate;
    private View mView_order_details;
    private View mView_not_login;
    private String mName = null;
    private Button mBt_login;
    private View mView_rebate_info;
    private CouponDialog mCouponDialog = null;
    private String mItem_id;
    private String mShop;
    private CouponWebDialog mCouponWebDialog;
    private String mRate;
    /**
     * Main-looper handler that carries rebate results and the delayed tracking result; onDestroy
     * and each tracking report clear its whole queue.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OrderModel orderModel;
    /**
     * Time the last tracking result was scheduled; 0 means none has been scheduled yet. It is
     * never reset, so it only governs results after the first.
     */
    private long mDismissTime = 0;
    private OrderTrackingDialog mOrderTrackingDialog;
    private TrackingCompleteDialog mTrackingCompleteDialog;
    private String mshare_title;
    private String sharetext;
    private String mshare_text_info;
    private String mshare_info;
    /**
     * Read from KEY_IS_OPEN_NATIVE; the default 0 lets showView build the rebate bar, and any
     * other value skips it.
     */
    private int mis_open_native;
    private ShareEntity mShareEntity;
    /**
     * Raised when a page finishes and its capture script is injected, and cleared when any page
     * starts, so the bridge accepts data only from a page that received the script. Volatile
     * because the bridge methods run on a WebView thread, not the UI thread.
     */
    private volatile boolean mTradeScriptLoaded = false;
    private volatile boolean mAppealScriptLoaded = false;

    @Override
    protected void onPause()
    {
        // Open dialogs are dismissed and the keyboard hidden before the screen goes to the
        // background.
        if (mdialog != null)
        {
            mdialog.dismissDialog();
        }

        if (mCouponDialog != null)
        {
            mCouponDialog.dismissDialog();
        }
        KeyboardUtils.hideSoftInput(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mWebView != null)
        {
            // Gives the WebView focus again when the screen returns, so the page can take input.
            mWebView.requestFocusFromTouch();
        }
    }

    @Override
    protected void onDestroy()
    {
        // A tracking result still waiting on the handler is dropped with the screen.
        mHandler.removeCallbacksAndMessages(null);
        if (mdialog != null)
        {
            mdialog.dismissDialog();
        }

        if (mCouponDialog != null)
        {
            mCouponDialog.dismissDialog();
        }
        if (mll_container != null)
        {
            mll_container.removeAllViews();
        }

        // The WebView is detached from the container, its scripting turned off and its loading
        // stopped before destroy(); mWebView is then nulled so the null checks elsewhere skip it.
        if (mWebView != null)
        {
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_webview_tao);
        // Binding right after setContentView fills the @BindView fields that setView and
        // setListener use.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results go to the share library first so it can finish its callbacks. Any result with
        // code 101, the same number used as the login request code, re-runs update(), which hides
        // the not-login bar once the user is logged in.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101)
        {
            update();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back with page history steps the page back and shows the exit control so the user can
        // leave in one tap; every other case finishes the screen, and the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
        {
            mWebView.goBack();
            mtv_exit.setVisibility(View.VISIBLE);
        } else
        {
            finish();
        }
        return true;
    }

    @Override
    protected void setView()
    {
        setActivityName(TaoGoodsAct.class.getSimpleName());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to 25 by 28
        // dp first.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_back);

        int w = CommonUtils.dip2px(25);
        int h = CommonUtils.dip2px(28);
        drawable.setBounds(0, 0, w, h);
        mtv_back.setCompoundDrawables(drawable, null, null, null);

        // A determinate bar from 0 to 100 matches the percentages that onProgressChanged passes
        // in.
        mpb_progress.setIndeterminate(false);
        mpb_progress.setMax(100);
        mpb_progress.setProgress(0);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            mWebChromeClient = null;

            // The WebView must exist before any load below, and mType must be read before update()
            // runs.
            initWebView();
            if (bundle.containsKey(KEY_TAO_TYPE))
            {
                mType = bundle.getString(KEY_TAO_TYPE);
            }

            if (bundle.containsKey(KEY_TAO_NAME))
            {
                mName = bundle.getString(KEY_TAO_NAME);
                if (!TextUtils.isEmpty(mName))
                {
                    mtv_title.setText(mName);
                }
            }

            if (bundle.containsKey(KEY_TAO_URL))
            {
                mUrl = bundle.getString(KEY_TAO_URL);
                setWebView(mUrl);

            }
            if (bundle.containsKey(KEY_TAO_OPENID))
            {
                // When the user is not logged in, the openid value is loaded right after the URL
                // and replaces it; an empty openid falls back to mUrl in setWebView.
                mOpenid = bundle.getString(KEY_TAO_OPENID);
                if (!UserEntity.isLogin())
                {
                    setWebView(mOpenid);
                }
            }

            // mRate is read before update() because the not-login hint built there uses it.
            if (bundle.containsKey(KEY_TAO_RATE))
            {
                mRate = bundle.getString(KEY_TAO_RATE);
            }

            if (bundle.containsKey(KEY_TAO_DETAILSE))
            {
                mDetails = bundle.getString(KEY_TAO_DETAILSE);
            }
            if (bundle.containsKey(KEY_TAO_REBATE))
            {
                mRebate = bundle.getString(KEY_TAO_REBATE);
            }
            if (bundle.containsKey(KEY_TAO_ID))
            {
                mItem_id = bundle.getString(KEY_TAO_ID);
            } else
            {
                // Without an item id the share button is hidden, since getShareInfo needs that id.
                miv_share.setVisibility(View.INVISIBLE);
            }

            // update() runs once the type, rate and item id are known; the extras read after it do
            // not change what update() shows.
            update();

            if (bundle.containsKey(KEY_TAO_SHOP))
            {
                mShop = bundle.getString(KEY_TAO_SHOP);
            }

            if (bundle.containsKey(KEY_SHARE_TITLE))
            {
                mshare_title = bundle.getString(KEY_SHARE_TITLE);
            }
            if (bundle.containsKey(KEY_SHARE_TEXT))
            {
                sharetext = bundle.getString(KEY_SHARE_TEXT);
                // A share text turns on the share title, the tip icon and the rebate container,
                // and that visibility makes showShareDialog pick the rebate share dialog.
                mtv_share_title.setText(sharetext);
                miv_share_tips.setVisibility(View.VISIBLE);
                mll_rebate_container.setVisibility(View.VISIBLE);
            }
            if (bundle.containsKey(KEY_SHARE_TEXT_INFO))
            {
                mshare_text_info = bundle.getString(KEY_SHARE_TEXT_INFO);
            }
            if (bundle.containsKey(KEY_SHARE_INFO))
            {
                mshare_info = bundle.getString(KEY_SHARE_INFO);
            }
            if (bundle.containsKey(KEY_IS_OPEN_NATIVE))
            {
                mis_open_native = bundle.getInt(KEY_IS_OPEN_NATIVE);
            }
            isShowTips = true;
            CommonUtils.setClipboardText("");
        }

    }

    /**
     * Fetches share info for mItem_id once and caches it in mShareEntity, so later taps reuse it.
     * onLoading opens the loading dialog and each callback closes it through onComplete. Nothing
     * happens when mItem_id is null.
     */
    private void getShareInfo ()
    {
        if (mItem_id != null)
        {
            if (mShareEntity == null)
            {
                onLoading();
                RequestApi.getItemShareInfo(mItem_id, new RequestHandler()
                {
                    @Override
                    public void onSucceed(HttpResponse result)
                    {
                        onComplete();
                        try
                        {
                            mShareEntity = new ShareEntity();
                            mShareEntity.fromJson(result.data);
                            showShareDialog ();
                        }catch (Exception e){
                            // A half-parsed entity is not kept, so the next tap asks again.
                            mShareEntity = null;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(HttpResponse result)
                    {
                        onComplete();
                    }

                    @Override
                    public void onFailure()
                    {
                        onComplete();
                        Notification.showToastMsg(R.string.network_request_error);

                    }
                }, TaoGoodsAct.class.getSimpleName());
            }else {
                showShareDialog ();
            }
        }
    }

    /**
     * Picks the share dialog by the rebate container's visibility: only INVISIBLE selects the
     * plain dialog, while VISIBLE or GONE selects the rebate one. Each dialog is created once,
     * registered for share and loading callbacks, and reused.
     */
    private void showShareDialog ()
    {
        if (!isFinishing() && mShareEntity != null)
        {
            if (mll_rebate_container.getVisibility() == View.INVISIBLE)
            {
                if (mShareDialog == null)
                {
                    mShareDialog = new GoodsShareDialog(this);
                    mShareDialog.setUMShareListener(this);
                    mShareDialog.setOnLoadingListener(this);
                }
                mShareDialog.showDialog();
                mShareDialog.setShareEntity(mShareEntity);
            }else {

                if (mShareRebateDialog == null)
                {
                    mShareRebateDialog = new GoodsShareRebateDialog(this);
                    // The entity is set only when this dialog is created; mShareEntity is cached,
                    // so later shows carry the same entity.
                    mShareRebateDialog.setShareEntity(mShareEntity);
                    mShareRebateDialog.setUMShareListener(this);
                    mShareRebateDialog.setOnLoadingListener(this);
                }
                mShareRebateDialog.showDialog();
                // The share title, info and text extras are applied on every show.
                mShareRebateDialog.setShareRebateInfo(mshare_title,mshare_info ,mshare_text_info);
            }

        }

    }

    @Override
    protected void setListener()
    {
        // The activity takes both the page events and the click callbacks. mBt_login exists only
        // if update() has already inflated the not-login bar.
        mWebView.setListener(this, this);
        mtv_back.setOnClickListener(this);
        mll_refresh.setOnClickListener(this);
        mtv_exit.setOnClickListener(this);

        if (mBt_login != null)
        {
            mBt_login.setOnClickListener(this);
        }

        miv_share.setOnClickListener(this);
        miv_refresh.setOnClickListener(this);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_back_webview_tao:
                if (mWebView.canGoBack())
                {
                    mWebView.goBack();
                    mtv_exit.setVisibility(View.VISIBLE);
                } else
                {
                    finish();
                }
                break;

            case R.id.tv_exit_webview_tao:
                finish();
                break;

            case R.id.iv_webview_share:

                // requestReadPermission returns false while it asks for storage access, so this
                // tap does not start sharing; a tap after the grant fetches the share info.
                if (requestReadPermission())
                {
                    getShareInfo ();
                }

                break;

            case R.id.iv_webview_refresh:
            case R.id.ll_content_refresh:
                // Both refresh controls reload the current page, which brings the progress bar and
                // page callbacks back.
                mWebView.reload();
                break;

            case R.id.btn_base_bottom_not_login:
                Intent intent = new Intent(this, WeiChatLoginAct.class);
                // Request code 101; onActivityResult reacts to result code 101 by calling
                // update().
                startActivityForResult(intent, 101);
                break;

            case R.id.tv_order_details:
                // Leaves only MainAct open and switches it to the order tab. It then asks the order
                // lists to refresh through a broadcast and closes this screen.
                ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
                MainAct act = (MainAct) ActivityTaskManager.getInstance().getActivity(MainAct.class.getSimpleName());
                if (act != null)
                {
                    act.selectTab(MainAct.ORDER_INDEX);
                }
                Intent i = new Intent();
                i.setAction("com.veltera.app.intent.action.REFRESH.ORDER");
                sendBroadcast(i);
                finish();
                break;
            case R.id.ll_bottom_rebate:
                // Reopens the coupon dialog from mEntity; nothing opens when no rebate info has
                // arrived.
                showCouponDialog();
                break;
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView()
    {
        // Weight 1 gives the WebView the container's leftover space beside the fixed-height bars
        // that update() and setRebateInfo add later.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;
        mWebView = new AdvancedWebView(this);
        mll_container.addView(mWebView, params);
        WebSettings settings = mWebView.getSettings();
        // Without a network, cached copies are used even when stale, so a page visited before can
        // still show offline.
        if (CommonUtils.isNetworkAvailable())
        {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else
        {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // From KitKat on, images load automatically and the view draws on a hardware layer; older
        // versions defer images and draw in software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            settings.setLoadsImagesAutomatically(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else
        {
            settings.setLoadsImagesAutomatically(false);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //自适应
        settings.setUseWideViewPort(false);
        //编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        // Page scripts can call the @JavascriptInterface methods of AppInterface through the
        // global name "app".
        mWebView.addJavascriptInterface(new AppInterface(), "app");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new AppWebViewClient());
        mWebView.setWebChromeClient(new AppWebChromeClient());
    }

    /**
     * Loads url, or mUrl when url is null or empty. The WebView must already exist, so this works
     * only after initWebView.
     */
    public void setWebView(String url)
    {
        String s = url;
        if (TextUtils.isEmpty(url))
        {
            s = mUrl;
        }
        mWebView.loadUrl(s);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon)
    {

    }

    @Override
    public void onPageFinished(String url)
    {
        // A finished page shows the WebView again after onPageError hid it, and hides the progress
        // bar.
        if (null != mWebView)
        {
            mWebView.setVisibility(View.VISIBLE);
        }

        if (null != mpb_progress)
        {
            mpb_progress.setVisibility(View.GONE);
        }
    }

    @Override

    public void onPageError(int errorCode, String description, String failingUrl)
    {
        // Hides the failed page; the next finished page makes the WebView visible again.
        mWebView.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent)
    {

    }

    @Override
    public void onExternalPageRequest(String url)
    {

    }

    @Override
    public void onAnimEnd()
    {
        // Runs when the rebate dialog's animation ends. Without an item id the rebate bar is built
        // from the extras alone; with one, rebate info is fetched first.
        if (TextUtils.isEmpty(mItem_id) && !isFinishing())
        {
            showView(null);
        } else
        {
            getRebateInfo(mItem_id);
        }
    }

    @Override
    public void onClickCancel()
    {

    }

    @Override
    public void onClickSure()
    {
        // Loads the coupon page in this WebView when the coupon dialog is confirmed and the rebate
        // info carries a coupon URL.
        if (null != mEntity && !TextUtils.isEmpty(mEntity.coupon_url))
        {
            setWebView(mEntity.coupon_url);
        }

    }

    @Override
    public void onClickCopy()
    {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media)
    {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media)
    {
        // A finished share closes the loading dialog and confirms with a toast; an error or a
        // cancel only closes the loading dialog.
        closeDlg();
        Notification.showToastMsg(R.string.str_sign_share);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable)
    {
        closeDlg();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media)
    {
        closeDlg();
    }

    @Override
    public void onLoading()
    {
        // The share dialogs call this through OnLoadingListener to open the loading dialog;
        // onComplete closes it again.
        createDlg();
    }

    /**
     * Methods that page scripts reach as "app". They run on a WebView thread, so they only check
     * mType and the volatile flags there and hand the rest to the UI thread.
     */
    private class AppInterface
    {
        @JavascriptInterface
        public void collect_tb_trade(final String text)
        {
            // Data is accepted only on an order-tracking screen whose current page received the
            // trade script.
            if (!VALUE_TYPE_ORDER_TRACKING.equals(mType) || !mTradeScriptLoaded)
            {
                return;
            }
            // The dialog and the handler belong to the UI thread, so the rest runs there.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The searching dialog is created and shown on the first report only; later
                    // reports leave it as it is.
                    if (mOrderTrackingDialog == null)
                    {
                        mOrderTrackingDialog = new OrderTrackingDialog(TaoGoodsAct.this);
                        mOrderTrackingDialog.setTitle(getString(R.string.str_order_searching));
                        mOrderTrackingDialog.showDialog();
                    }

                    // Clearing the queue drops a delayed result from an earlier report, so only
                    // the latest report's result appears.
                    mHandler.removeCallbacksAndMessages(null);
                    saveOrderTrackingInfo(text);
                }
            });
        }

        @JavascriptInterface
        public void open_tb_native(int type, String data, String adzoneId, String taokeAppkey, String pid)
        {
        }

        @JavascriptInterface
        public void collect_tb_one_trade(final String html)
        {
            // Data is accepted only on a trade-appeal screen whose current page received the
            // appeal script.
            if (!VALUE_TYPE_TRADE_APPEAL.equals(mType) || !mAppealScriptLoaded)
            {
                return;
            }
            // The dialog belongs to the UI thread, so the rest runs there.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The dialog object is shared with order tracking, so its title is set only
                    // when it is created here; unlike the tracking path, it is shown on every
                    // report.
                    if (mOrderTrackingDialog == null)
                    {
                        mOrderTrackingDialog = new OrderTrackingDialog(TaoGoodsAct.this);
                        mOrderTrackingDialog.setTitle(getString(R.string.str_trade_appeal));
                    }

                    mOrderTrackingDialog.showDialog();
                    saveTradeAppealInfo(html);
                }
            });
        }
    }

    @Override
    public void onComplete()
    {
        closeDlg();
    }


    /**
     * Chooses the bottom bars by login state and mType. Each bar is inflated and added to
     * mll_container at most once, and is only shown or hidden after that. Called from setView and
     * again after login returns.
     */
    public void update()
    {
        if (UserEntity.isLogin())
        {
            if (mView_not_login != null)
            {
                mView_not_login.setVisibility(View.GONE);
            }
            if (VALUE_TYPE_TAO.equals(mType))
            {
                mtv_title.setText(R.string.str_goods_details);
                // Goods type: the title becomes the goods-details text, which the page client and
                // onReceivedTitle use to recognise the goods page, and the rebate dialog is shown;
                // its animation end continues in onAnimEnd.
                if (mdialog == null)
                {
                    mdialog = new RebateModeDialog(this);
                }

                mdialog.showDialog();
                mdialog.setAnimListener(this);

                if (mView_order_details != null)
                {
                    mView_order_details.setVisibility(View.GONE);
                }
            } else if (VALUE_TYPE_ORDER_SUCCESS.equalsIgnoreCase(mType))
            {
                // Order-success type: adds a 45 dp order-details bar whose tap leads to the order
                // tab in MainAct.
                if (mView_order_details == null)
                {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(45));
                    mView_order_details = getLayoutInflater().inflate(R.layout.base_bottom_order_details, mll_container, false);
                    TextView order_details = mView_order_details.findViewById(R.id.tv_order_details);
                    mll_container.addView(mView_order_details, params);
                    order_details.setOnClickListener(this);

                }

                if (mView_rebate_info != null)
                {
                    mView_rebate_info.setVisibility(View.GONE);
                }
            }
        } else
        {
            // Not logged in: adds a 35 dp bar with a login button; when a rate was passed, its
            // hint replaces the literal "35%" in the string resource with mRate.
            if (mView_not_login == null)
            {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(35));
                mView_not_login = getLayoutInflater().inflate(R.layout.base_bottom_not_login, mll_container, false);
                TextView tv_hint = mView_not_login.findViewById(R.id.hint_base_bottom_not_login);
                mBt_login = mView_not_login.findViewById(R.id.btn_base_bottom_not_login);
                mll_container.addView(mView_not_login, params);
                if (!TextUtils.isEmpty(mRate))
                {
                    String str = AppApplication.sResource.getString(R.string.str_rebate_hint_not_login);
                    tv_hint.setText(str.replace("35%", mRate));
                }
                if (mView_order_details != null)
                {
                    mView_order_details.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Requests rebate info for item_id and sends every outcome to showView, with the entity on
     * success and null otherwise; success also stores it in mEntity. An empty id sends no request
     * and shows nothing.
     */
    private void getRebateInfo(String item_id)
    {
        if (!TextUtils.isEmpty(item_id))
        {
            SearchModel model = new SearchModel();
            model.onGetRebateInfo(item_id, new OnRequestChangeListener<GoodsEntity>()
            {
                @Override
                public void onSuccess(final GoodsEntity goodsEntity)
                {
                    mEntity = goodsEntity;
                    showView(goodsEntity);
                }

                @Override
                public void onFailure()
                {
                    showView(null);
                }

                @Override
                public void onError()
                {
                    showView(null);
                }
            });
        }
    }

    /**
     * Builds or refreshes the rebate bar. It runs on the main thread through showView; the bar is
     * inflated once and its texts are rewritten on each call.
     */
    private void setRebateInfo(GoodsEntity entity)
    {
        if (mView_rebate_info == null)
        {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(35));
            mView_rebate_info = getLayoutInflater().inflate(R.layout.base_bottom_rebate, mll_container, false);
            mView_rebate_info.setOnClickListener(this);
            mll_container.addView(mView_rebate_info, params);

        }

        TextView tv_rate = mView_rebate_info.findViewById(R.id.tv_bottom_rate);
        TextView tv_details = mView_rebate_info.findViewById(R.id.tv_bottom_details);

        String str = AppApplication.sResource.getString(R.string.str_rebate_hint);

        // A coupon counts only when it is non-empty and not "0".
        if (entity != null && !TextUtils.isEmpty(entity.coupon) && !entity.coupon.equalsIgnoreCase("0"))
        {

            String coupon = entity.coupon;
            coupon = "领券减" + coupon + "元";

            str = coupon + "\n" + AppApplication.sResource.getString(R.string.str_rebate_hint_have_coupon);
            Spannable span = new SpannableString(str);

            // The first line, the coupon text, is 10 dp and yellow; the second starts at
            // coupon.length() + 1, past the newline, and is 11 dp. With coupon "5" the first line
            // has 5 characters, so the spans cover 0 to 5 and 6 to the end.
            span.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(10)), 0, coupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, coupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(11)), coupon.length() + 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_rate.setText(span);
        } else
        {
            Spannable span = new SpannableString(str);
            // Without a coupon, only the first 12 characters of the hint are enlarged to 13 dp, so
            // the hint string needs at least 12 characters or setSpan throws.
            span.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(13)), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_rate.setText(span);
        }
        // The coupon dialog opens together with the bar and reads mEntity, not the entity passed
        // in.
        showCouponDialog();

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_rebate2);
        // The icon is drawn at half its minimum size, and setCompoundDrawables needs these bounds.
        int w = (int) (drawable.getMinimumWidth() * 0.5);
        int h = (int) (drawable.getMinimumHeight() * 0.5);
        drawable.setBounds(0, 0, w, h);
        int padding = CommonUtils.dip2px(5);
        tv_details.setCompoundDrawablePadding(padding);
        tv_details.setCompoundDrawables(drawable, null, null, null);

        // The detail text prefers the fetched commission, then the details extra, then the rebate
        // extra.
        if (entity != null && !TextUtils.isEmpty(entity.commission))
        {
            tv_details.setText(entity.commission);
        } else if (!TextUtils.isEmpty(mDetails))
        {
            tv_details.setText(mDetails);
        } else
        {
            tv_details.setText(mRebate);
        }
    }

    /**
     * Shows a coupon from mEntity: a coupon URL opens the web dialog, and otherwise a non-zero
     * coupon opens the coupon dialog. Nothing opens without rebate info or a coupon.
     */
    private void showCouponDialog()
    {
        if (mEntity != null)
        {
            if (!TextUtils.isEmpty(mEntity.coupon_url))
            {
                showCouponWebDialog();
            } else if (!TextUtils.isEmpty(mEntity.coupon) && !mEntity.coupon.equalsIgnoreCase("0"))
            {
                if (mCouponDialog == null)
                {
                    mCouponDialog = new CouponDialog(this);
                    mCouponDialog.setOnButtonClickChangeListenr(this);
                }
                mCouponDialog.showDialog();

                if (!TextUtils.isEmpty(mShop))
                {
                    // The shop extra overwrites the entity's shop name before the dialog reads it.
                    mEntity.shop_name = mShop;
                }
                mCouponDialog.setInfo(mEntity);
            }
        }
    }

    private void showCouponWebDialog()
    {
        if (mCouponWebDialog == null)
        {
            mCouponWebDialog = new CouponWebDialog(this);
        }
        mCouponWebDialog.showDialog();
        mCouponWebDialog.setUrl(mEntity.coupon_url);
        mCouponWebDialog.setInfo(mEntity);
    }

    /**
     * Posts to the main-looper handler, so setRebateInfo runs on the UI thread whatever thread the
     * request answers on; nothing is posted once the screen is finishing.
     */
    private void showView(final GoodsEntity entity)
    {
        if (!isFinishing() && mHandler != null)
        {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mis_open_native == 0)
                    {
                        setRebateInfo(entity);
                    }

                }
            });
        }


    }

    /**
     * Returns true when storage write access is already granted; otherwise asks for it with
     * request code 0 and returns false.
     */
    public boolean requestReadPermission()
    {
        boolean isRequest = true;

        int flag = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (flag != PackageManager.PERMISSION_GRANTED)
        {
            // 未获得权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
            isRequest = false;
        }
        return isRequest;
    }

    /**
     * Sends the captured order data through OrderModel and decides when the result dialog appears.
     * Failures and errors show it at once, while successes are held so that the searching dialog
     * stays up for 5 seconds after the latest scheduling.
     */
    private void saveOrderTrackingInfo(String html)
    {
        if (orderModel == null)
        {
            orderModel = new OrderModel();
        }

        orderModel.onSaveOrderTrackingInfo(html, new OrderContract.OnRequestListener<String>()
        {
            @Override
            public void onSuccess(final String result)
            {

                // First success: the time is stamped and the result shown 5000 ms later. A success
                // 5000 ms or more after the last stamp shows at once, and an earlier one restamps
                // and waits 5000 ms more. Example: a success at t=0 shows at 5000; if another
                // report clears that post and succeeds at 3000, it shows at 8000; a success at
                // 12000 shows immediately.
                if (0 == mDismissTime)
                {
                    mDismissTime = System.currentTimeMillis();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onOrderComplete(result);
                        }
                    }, 5000);
                } else if (System.currentTimeMillis() - mDismissTime >= 5000)
                {
                    onOrderComplete(result);
                } else
                {
                    mDismissTime = System.currentTimeMillis();

                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onOrderComplete(result);
                        }
                    }, 5000);
                }

            }

            @Override
            public void onFailure()
            {
                onOrderComplete(getString(R.string.network_request_error));
            }

            @Override
            public void onError(String result)
            {
                onOrderComplete(result);
            }
        });
    }

    /**
     * Closes the searching dialog if it is showing and puts the result text in the completion
     * dialog, which is created once and reused.
     */
    private void onOrderComplete(String data)
    {

        if (mOrderTrackingDialog != null && mOrderTrackingDialog.isDialogShowing())
        {
            mOrderTrackingDialog.dismissDialog();
        }

        if (mTrackingCompleteDialog == null)
        {
            mTrackingCompleteDialog = new TrackingCompleteDialog(this);
            mTrackingCompleteDialog.setOnButtonClickChangeListenr(mTrackingCompleteListener);
        }

        mTrackingCompleteDialog.showDialog();

        mTrackingCompleteDialog.setText(data);
    }

    /**
     * Confirming the completion dialog asks the order lists to refresh through a broadcast and
     * closes every activity except MainAct.
     */
    private BaseDialog.OnButtonClickChangeListener mTrackingCompleteListener = new BaseDialog.OnButtonClickChangeListener()
    {
        @Override
        public void onClickCancel()
        {

        }

        @Override
        public void onClickSure()
        {
            Intent intent = new Intent();
            intent.setAction("com.veltera.app.intent.action.REFRESH.ORDER");
            sendBroadcast(intent);
            ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
        }

        @Override
        public void onClickCopy()
        {

        }
    };

    /**
     * Sends the captured appeal page through OrderModel; each outcome shows the completion dialog
     * at once, with no delay.
     */
    public void saveTradeAppealInfo(String html)
    {
        if (orderModel == null)
        {
            orderModel = new OrderModel();
        }

        orderModel.onSaveTradeAppealInfo(html, new OrderContract.OnRequestListener<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                onOrderComplete(result);
            }

            @Override
            public void onFailure()
            {
                onOrderComplete(getString(R.string.network_request_error));
            }

            @Override
            public void onError(String result)
            {
                onOrderComplete(result);
            }
        });
    }

    private class AppWebChromeClient extends WebChromeClient
    {
        @Override
        public void onReceivedTitle(WebView webView, String title)
        {
            super.onReceivedTitle(webView, title);
            // On the goods page itself the goods-details title that update() set stays, so
            // onPageFinished keeps its share and rebate controls; a page reached by a link shows
            // its own title.
            if (!TextUtils.isEmpty(title) && !(AppApplication.sResource.getString(R.string.str_goods_details)
                    .equals(mtv_title.getText()) && TextUtils.equals(mUrl, webView.getUrl())))
            {
                setText(mtv_title, title);
            }

        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress)
        {
            super.onProgressChanged(webView, newProgress);

            // At 100 the bar hides, above 50 it only moves, and at 50 or below it is shown again,
            // so a new load that starts low brings it back. Example: a reload reporting 10 shows
            // it, 70 advances it and 100 hides it.
            if (100 == newProgress)
            {
                mpb_progress.setVisibility(View.GONE);
                mpb_progress.setProgress(100);
            } else if (newProgress > 50)
            {
                mpb_progress.setProgress(newProgress);
            } else
            {
                mpb_progress.setVisibility(View.VISIBLE);
                mpb_progress.setProgress(newProgress);
            }
        }

        //wap 页面的弹窗处理
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            //重写此方法 屏蔽 web alert
            // 屏蔽
            Notification.showToastMsg(message);
            // Returning true suppresses the WebView alert dialog; the message appears as a toast
            // instead, and the alert is answered so the page's script goes on.
            result.confirm();
            return true;
        }
    }
    private class AppWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // http and https links return super's result and load in this WebView; a null URL or
            // any other scheme returns true, so the WebView does not load it.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
            {
                return super.shouldOverrideUrlLoading(view, url);
            } else
            {
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // A new page starts without any capture script, so the bridge rejects data until
            // onPageFinished injects one again.
            mTradeScriptLoaded = false;
            mAppealScriptLoaded = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The scripts are looked up through AppApplication.get under "trade_js" and
            // "trade_appeal_js" on every finished page; a missing or empty script leaves its flag
            // off and injects nothing.
            String js = AppApplication.get("trade_js", null);

            if (VALUE_TYPE_ORDER_TRACKING.equals(mType) && !TextUtils.isEmpty(js))
            {
                // The flag is raised before the script loads, so a report the script sends back is
                // already accepted.
                mTradeScriptLoaded = true;
                mWebView.loadUrl("javascript:" + js);
            }
            String js_appeal = AppApplication.get("trade_appeal_js", null);

            if (VALUE_TYPE_TRADE_APPEAL.equals(mType) && !TextUtils.isEmpty(js_appeal))
            {
                mAppealScriptLoaded = true;
                mWebView.loadUrl("javascript:" + js_appeal);
            }

            // On the goods page, whose title onReceivedTitle keeps, refresh is hidden and the
            // share tip and rebate container are shown when a share text was passed; any other
            // page hides share, tip and container and shows refresh.
            if (AppApplication.sResource.getString(R.string.str_goods_details).equals(mtv_title.getText()))
            {
                miv_refresh.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sharetext))
                {
                    miv_share_tips.setVisibility(View.VISIBLE);
                    mll_rebate_container.setVisibility(View.VISIBLE);
                }
            }else {
                miv_share.setVisibility(View.GONE);
                miv_share_tips.setVisibility(View.GONE);
                mll_rebate_container.setVisibility(View.GONE);
                miv_refresh.setVisibility(View.VISIBLE);
            }

        }

    }
}
