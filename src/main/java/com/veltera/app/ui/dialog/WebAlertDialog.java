/*
 * Wraps a plain Dialog around a WebView sized to the full display and implements
 * WebViewContract.View for a WebViewPresenter. The constructor builds the layout, creates the
 * presenter, then configures the WebView, so the view and presenter both exist before the
 * presenter is exposed to page scripts as "app". Link taps inside the page open a WebAct instead,
 * unless the URL already ends in "#isself". The static loadUrl attaches session and device headers
 * to each request. Most of the contract callbacks that concern trades, orders or closing an
 * activity do nothing here.
 */
package com.veltera.app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.WebViewContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.WebViewPresenter;
import com.veltera.app.ui.WebAct;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * dialog上显示的WebView
 */
public class WebAlertDialog implements WebViewContract.View {

    private WebViewPresenter mPresenter;
    private Context mContext;
    //Dialog
    private Dialog mDialog;
    //WebView
    private WebView mWebView;

    public WebAlertDialog(Context context) {
        mContext = context;
        initView(context);
        mPresenter = new WebViewPresenter(this);
        initWebView();
    }

    private void initView(Context context) {
        // Both layout dimensions are then overwritten with the display size in pixels, and the
        // same params object sizes the WebView inside the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.height = AppApplication.getDisplayHeight();
        params.width = AppApplication.getDisplayWidth();
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);
        layout.setBackgroundResource(R.color.white_transparent);
        mWebView = new WebView(context);
        layout.addView(mWebView, params);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(layout);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_dialog_transparent_bg));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The WebView is drawn in a software layer on SDK levels above 11.
        if (Build.VERSION.SDK_INT > 11) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isOverride = false;
                //若#isself则本页面打开
                if (!TextUtils.isEmpty(url) && !url.endsWith("#isself")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url + "#isself");
                    bundle.putInt("type", 4);
                    onStartAct(WebAct.class, bundle);
                    isOverride = true;
                }
                return isOverride;
            }
        });
        // The presenter gets the context before it is registered as a JavaScript interface, so it
        // has one by the time page calls arrive.
        mPresenter.setContext(mContext);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(mPresenter, "app");
        mWebView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_transparent));
        WebSettings webSettings = mWebView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // The stock user agent is kept, and the app's version code is appended after a fixed
        // product tag.
        webSettings.setUserAgentString(userAgent + "; Xiushe_android/" + DeviceUtils.getVersionCode());
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    public void setLoadData(String html5) {
        // A null or empty string is ignored, and the previous content stays.
        if (!TextUtils.isEmpty(html5)) {
            mWebView.loadData(html5, "text/html; charset=UTF-8", null);
        }
    }

    /**
     * 加载web网页
     *
     * @param url
     */
    public void loadUrl(String url) {
        loadUrl(mWebView, url);
    }

    /**
     * Loads the url in the web view with the session headers (WebAct loads its pages the same way).
     */
    public static void loadUrl(WebView webView, String url) {
        // A null or empty URL loads nothing and sends no headers.
        Map<String, String> extraHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            if (UserEntity.isLogin()) {
                UserEntity curUser = UserEntity.getCurUser();
                // For a logged-in user, User-Session holds a small JSON object of sid and uid
                // built by string concatenation. Otherwise it is the literal "no-login".
                String user_info = "{\"sid\":\"" + curUser.sid +
                        "\",\"uid\":\"" + curUser.uid + "\"" + "}";
                extraHeaders.put("User-Session", user_info);
            } else {
                extraHeaders.put("User-Session", "no-login");
            }
            // The User-Screen header is "width,height" in pixels, for example "1080,1920".
            String screen = AppApplication.getDisplayWidth() + "," + AppApplication.getDisplayHeight();
            extraHeaders.put("User-Screen", screen);
            extraHeaders.put("Device-Id", DeviceUtils.getDeviceId());
            extraHeaders.put("Version", DeviceUtils.getVersion());
            extraHeaders.put("Code", DeviceUtils.getVersionCode() + "");
            extraHeaders.put("Target", AppApplication.string(R.string.app_target));
            webView.loadUrl(url, extraHeaders);
        }
    }

    public void setCancelable(boolean flag) {
        if (mDialog != null) {
            mDialog.setCancelable(flag);
            // Outside-tap cancelling is switched off whatever flag is passed; the flag only
            // controls the back key.
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void show() {
        // This guard stops a second show() call on an already visible dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onStartAct(Class<?> cla) {
        Intent intent = new Intent(mContext, cla);
        mContext.startActivity(intent);
    }

    @Override
    public void onStartAct(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(mContext, cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onLoading() {
        // The loading spinner is shown only when the context is a BaseActivity; other contexts
        // show no indicator.
        if (mContext instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) mContext;
            act.createDlg();
        }
    }

    @Override
    public void onComplete() {
        if (mContext instanceof BaseActivity) {
            BaseActivity act = (BaseActivity) mContext;
            // createDlg and closeDlg are paired with onLoading, and the close is skipped while the
            // activity is finishing.
            if (!act.isFinishing()) {
                act.closeDlg();
            }
        }
    }

    @Override
    public void onReload(String url) {
        // The URL opens in a new WebAct, and then this dialog closes.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        onStartAct(WebAct.class, bundle);
        dismiss();
    }

    @Override
    public void loadJs(String js) {
        mWebView.loadUrl("javascript:share_success()");
    }


    @Override
    public boolean requestPermission() {
        return false;
    }

    @Override
    public boolean requestStoragePermission() {
        return true;
    }


    @Override
    public void closeDialog() {
        // The presenter is torn down before the dialog is dismissed.
        mPresenter.onDestroy();
        dismiss();
    }

    @Override
    public void onTradeAppeal(String trade_url) {

    }

    @Override
    public void onOrderTracking(String trade_url) {

    }

    @Override
    public void onJDPage(String url, boolean isJDPage, String js, String title) {

    }

    @Override
    public void openTaoBaoNative(String data, String adzoneId, String taokeAppkey, String pid) {

    }


    @Override
    public void closeSelf() {
        //不处理
    }

    @Override
    public void onRefresh() {
        //不处理
    }

    @Override
    public void executeJs(String js) {
        // The string is passed straight to loadUrl, so the caller must include the "javascript:"
        // scheme.
        mWebView.loadUrl(js);
    }

    @Override
    public void closeActivity() {
        //不处理
    }
}
