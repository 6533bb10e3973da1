/*
 * Shows a web page in a WebView built in code and lets the page call into the app through
 * WebViewPresenter, registered as the JavaScript object "app". The presenter drives this screen
 * through the WebViewContract.View methods: opening other screens, showing a loading dialog,
 * reloading, running JavaScript and asking for permissions. onReload and executeJs post their work
 * with runOnUiThread, because JavaScript interface calls run off the main thread. A call
 * permission the page asks for is followed by presenter.call() once it is granted.
 */
package com.veltera.app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltera.app.R;
import com.veltera.app.contract.WebViewContract;
import com.veltera.app.presenter.WebViewPresenter;
import com.veltera.app.ui.dialog.WebAlertDialog;
import com.veltera.app.ui.view.AutoFragment;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.umeng.socialize.UMShareAPI;


/**
 * Web page with the JS bridge. Extras: "url", optional "title", optional "canGoBack" (default true).
 */
public class WebAct extends BaseActivity implements WebViewContract.View, View.OnClickListener {

    /**
     * Request codes for the two permission prompts. Only REQUEST_CALL is acted on in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL = 1;
    private static final int REQUEST_STORAGE = 2;

    private TextView mtv_back;
    private TextView mtv_title;
    private ProgressBar mpb_progress;
    private LinearLayout mll_container;
    private WebView mWebView;

    /**
     * Created with the activity, before any view exists. Its context is set in initWebView.
     */
    private final WebViewPresenter mPresenter = new WebViewPresenter(this);
    private boolean mCanGoBack = true;
    /**
     * Becomes true once the caller gives a title, so page titles no longer overwrite it.
     */
    private boolean mHasTitle = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web);
        mtv_back = (TextView) findViewById(R.id.tv_actionbar_back);
        mtv_title = (TextView) findViewById(R.id.tv_actionbar_title);
        mpb_progress = (ProgressBar) findViewById(R.id.pb_web_progress);
        mll_container = (LinearLayout) findViewById(R.id.ll_web_container);
    }

    @Override
    protected void setView() {
        setActivityName(WebAct.class.getSimpleName());
        // The WebView must exist before the url from the extras is loaded below.
        initWebView();
        Bundle bundle = getIntent().getExtras();
        // Without extras, nothing is loaded and back navigation keeps its default.
        if (bundle != null) {
            mCanGoBack = bundle.getBoolean("canGoBack", true);
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                mHasTitle = true;
                mtv_title.setText(title);
            }
            loadUrl(bundle.getString("url"));
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        mWebView = new WebView(this);
        mll_container.addView(mWebView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!mHasTitle) {
                    setText(mtv_title, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mpb_progress.setProgress(newProgress);
                // The bar is hidden only at 100 percent; for example, 40 keeps it visible at 40.
                mpb_progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mPresenter.setContext(this);
        // Pages reach the presenter's JavaScript interface methods as window.app.
        mWebView.addJavascriptInterface(mPresenter, "app");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network and ignores the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void loadUrl(String url) {
        // Loading is delegated to WebAlertDialog.loadUrl rather than calling WebView.loadUrl
        // directly.
        WebAlertDialog.loadUrl(mWebView, url);
    }

    @Override
    protected void setListener() {
        mtv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pages opened from a push ("canGoBack" false) close at once.
        if (mCanGoBack && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the presenter starts again after the user
        // returns from another screen.
        mPresenter.start();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first. Then the WebView is taken out of its container before
        // destroy() is called, and all of this happens before the base onDestroy.
        mPresenter.onDestroy();
        mll_container.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to UMShareAPI so that share or login flows started from the page
        // receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted call permission resumes the dial the page asked for. Other request codes are
        // ignored here.
        if (requestCode == REQUEST_CALL && CommonUtils.checkGrantResults(grantResults)) {
            mPresenter.call();
        }
    }

    @Override
    public void onStartAct(Class<?> cla) {
        startIntent(cla);
    }

    @Override
    public void onStartAct(Class<?> cla, Bundle bundle) {
        startIntent(cla, bundle);
    }

    @Override
    public void onLoading() {
        createDlg();
    }

    @Override
    public void onComplete() {
        closeDlg();
    }

    @Override
    public void onReload(final String url) {
        // Called from the JS bridge thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    @Override
    public void loadJs(String js) {
        executeJs(js);
    }

    @Override
    public boolean requestPermission() {
        return requestPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL);
    }

    @Override
    public boolean requestStoragePermission() {
        return requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_STORAGE);
    }

    /**
     * True when already granted; otherwise asks for it and returns false.
     */
    private boolean requestPermission(String permission, int requestCode) {
        // Example: if CALL_PHONE is not granted, this shows the prompt and returns false, and the
        // call is made later from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void closeDialog() {
        //不处理
    }

    @Override
    public void onTradeAppeal(String trade_url) {
        // Opens the goods screen in trade-appeal mode with only the url set. The remaining
        // arguments are null or 0.
        CommonUtils.openConGoodsAct(this, null, trade_url, TaoGoodsAct.VALUE_TYPE_TRADE_APPEAL,
                null, null, null, null, null, null, null, 0);
    }

    @Override
    public void onOrderTracking(String trade_url) {
        Bundle bundle = new Bundle();
        // The url travels under the key AutoFragment.ORDER_TRACKING_URL.
        bundle.putString(AutoFragment.ORDER_TRACKING_URL, trade_url);
        startIntent(OrderTrackingAct.class, bundle);
    }

    @Override
    public void onJDPage(String url, boolean isJDPage, String js, String title) {
        Bundle bundle = new Bundle();
        // Opens another WebAct with url and title. canGoBack is not set, so it defaults to true
        // there.
        bundle.putString("url", url);
        bundle.putString("title", title);
        startIntent(WebAct.class, bundle);
    }

    @Override
    public void openTaoBaoNative(String data, String adzoneId, String taokeAppkey, String pid) {
        // No Taobao SDK: copy the key and open the Taobao app
        CommonUtils.setClipboardText(data);
        if (CommonUtils.launchApp("com.taobao.taobao")) {
            Notification.showToastMsg(R.string.taobao_uninstalled);
        }
    }

    @Override
    public void closeSelf() {
        finish();
    }

    @Override
    public void onRefresh() {
        // Reloads the current page in place, unlike onReload, which loads a given url.
        mWebView.reload();
    }

    @Override
    public void executeJs(final String js) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // js goes through loadUrl, so it has to be a javascript: URL to run as script.
                mWebView.loadUrl(js);
            }
        });
    }

    @Override
    public void closeActivity() {
        finish();
    }
}
