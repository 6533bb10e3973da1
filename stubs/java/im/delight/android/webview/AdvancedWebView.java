// Stand-in for the AdvancedWebView library, which no package registry serves: a WebView with
// JavaScript on that also reports page events to a Listener, while the app's own WebViewClient
// still receives every callback.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {
    private Listener mListener;
    private WebViewClient mCustomWebViewClient = new WebViewClient();
    private boolean mLastError;

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        /**
         * Never called in this stub, which keeps no list of permitted hosts; the library calls it,
         * instead of loading the link, when a page opens a host outside the hostnames it was told
         * to permit.
         */
        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.setWebViewClient(new InnerWebViewClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (mListener != null)
                    mListener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    /**
     * The activity is ignored here, unlike the library, which keeps it to open a file chooser for
     * upload fields in the page and to take back the chosen file.
     */
    public void setListener(Activity activity, Listener listener) {
        mListener = listener;
    }

    /** Kept and called from the inner client, which also feeds the Listener. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        mCustomWebViewClient = client;
    }

    private class InnerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return mCustomWebViewClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mCustomWebViewClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return mCustomWebViewClient.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mCustomWebViewClient.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mLastError = false;
            if (mListener != null)
                mListener.onPageStarted(url, favicon);
            mCustomWebViewClient.onPageStarted(view, url, favicon);
        }

        /** Not reported to the Listener after an error, so onPageError's state stays. */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mListener != null && !mLastError)
                mListener.onPageFinished(url);
            mCustomWebViewClient.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mLastError = true;
            if (mListener != null)
                mListener.onPageError(errorCode, description, failingUrl);
            mCustomWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
