/*
 * Shows a bottom sheet with a web page for claiming a coupon, plus hint and rebate text filled
 * from a GoodsEntity. initDialog only sizes and inflates the window. initView looks up the views
 * and builds the AdvancedWebView; until it runs, setUrl and setInfo find null views and do nothing
 * to them. The web client blanks requests that match two marker strings. After each page load it
 * injects a script that polls the page text; once it finds a claimed message it navigates to a URL
 * containing "window.app.close", which the client turns into dismissing the dialog.
 */
package com.veltera.app.ui.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;

import im.delight.android.webview.AdvancedWebView;

import java.io.ByteArrayInputStream;

public class CouponWebDialog extends BaseDialog {

    /**
     * Any request URL containing this text or the next one is answered with an empty page.
     */
    private static final String STR_WEB_URL = "huodong.m.taobao.com";
    private static final String STR_WEB_SMB_CONFIG = "smbConfig";

    private LinearLayout mll_container;

    private TextView mtv_info;
    private TextView mtv_rebate;

    private AdvancedWebView mWebView;

    public CouponWebDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {

        int width = AppApplication.getDisplayWidth();
        setWidth(width);
        setContentView(R.layout.view_dialog_web_coupon);
        setGravity(Gravity.BOTTOM);
        setAnimation(R.style.Dialog_Anim_Up);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initWebView() {

        // The web view is created in code and added to mll_container with weight 1, so it fills
        // the remaining space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mWebView = new AdvancedWebView(mContext);
        mll_container.addView(mWebView, params);

        WebSettings settings = mWebView.getSettings();
        // When offline, cached pages are used even if stale, and the network is tried only when
        // nothing is cached.
        if (CommonUtils.isNetworkAvailable()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // From KitKat on, images load automatically and the view uses a hardware layer; older
        // versions use a software layer and do not auto-load images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            settings.setLoadsImagesAutomatically(false);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //设置适应屏幕
        settings.setUseWideViewPort(false);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void initView() {

        mll_container = (LinearLayout) mDialog.findViewById(R.id.mll_container);
        mtv_info = (TextView) mDialog.findViewById(R.id.tv_info_dialog_web_coupon);
        mtv_rebate = (TextView) mDialog.findViewById(R.id.tv_rebate_dialog_web_coupon);

        initWebView();
    }

    @Override
    public void setListener() {

    }

    public void setUrl(String url) {

        // mWebView is null until initView has built it, so earlier calls are ignored, as are null
        // or empty URLs.
        if (mWebView != null && !TextUtils.isEmpty(url)) {

            mWebView.loadUrl(url);
        }
    }

    public void setInfo(GoodsEntity info) {

        if (info != null) {

            //提示
            if (mtv_info != null) {
                String info_hint = AppApplication.sResource.getString(R.string.str_rebate_hint);
                // Same layout as the hint in CouponDialog. With coupon "20", the prefix "领券减20元"
                // has 6 characters and gets 10 dp, and the text after the newline gets 11 dp. A
                // missing or "0" coupon shows the default hint, with its first 12 characters at 13
                // dp.
                if (!TextUtils.isEmpty(info.coupon) && !info.coupon.equalsIgnoreCase("0")) {
                    String price = info.coupon;
                    price = "领券减" + price + "元";
                    info_hint = price + "\n" + AppApplication.sResource.getString(R.string.str_rebate_hint_have_coupon);
                    Spannable spannable = new SpannableString(info_hint);
                    spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(10)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(11)), price.length() + 1, info_hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mtv_info.setText(spannable);
                } else {
                    Spannable spannable = new SpannableString(info_hint);
                    spannable.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(13)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mtv_info.setText(spannable);
                }
            }

            //佣金
            if (mtv_rebate != null) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_rebate2);
                // Bounds must be set before setCompoundDrawables can draw the icon; here they are
                // half the minimum size.
                int width = (int) (drawable.getMinimumWidth() * 0.5);
                int height = (int) (drawable.getMinimumHeight() * 0.5);
                drawable.setBounds(0, 0, width, height);
                int padding = CommonUtils.dip2px(5);
                mtv_rebate.setCompoundDrawablePadding(padding);
                mtv_rebate.setCompoundDrawables(drawable, null, null, null);

                if (!TextUtils.isEmpty(info.commission)) {
                    mtv_rebate.setText(info.commission);
                }
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * This overload is only called from Lollipop on, so the blocking applies only there.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(STR_WEB_URL) || url.contains(STR_WEB_SMB_CONFIG)) {
                    //拦截该地址，返回空页面
                    return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream("".getBytes()));
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The script reruns chk every 1500 ms until the body text holds either phrase, then
            // sets location.href to the close marker. It is injected on every finished page, so
            // each load starts its own polling.
            mWebView.loadUrl("javascript:function chk(){" +
                    "var txt=document.getElementsByTagName('body')[0].innerText;" +
                    "if(txt.indexOf('领取成功') != -1||txt.indexOf('领过') != -1){" +
                    "location.href='window.app.close(0)';return;}" +
                    "setTimeout('chk()',1500);}" +
                    "setTimeout('chk()',1500);");
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // Dismissal happens whenever the URL contains the marker, before the scheme check
            // decides whether the page loads.
            if (url != null && url.contains("window.app.close")) {
                dismissDialog();
            }
            // http and https URLs go to the default handling; any other scheme returns true, so
            // the web view does not load it.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }
    }
}
