/*
 * Acts as the JavaScript bridge of a WebView screen. Page script calls its @JavascriptInterface
 * methods to share through ShareDialog and UMeng, bind WeChat (OAuth, then fetch profile, then
 * bind, then open WeChat), dial a phone, launch other apps, update the current user, and look up
 * products, which ends in a rebate dialog, a login screen or a goods screen. Bridge methods are
 * called on a WebView background thread, so view work is posted to mHandler on the main looper,
 * and onLoading/onComplete do this for every loading change. Fields such as mKeyword, mUrl,
 * mItem_id and mPhone carry values from one bridge call to its later asynchronous callback.
 * setContext must be called before any method that uses mContext.
 */
package com.veltera.app.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.contract.WebViewContract;
import com.veltera.app.entity.ShareEntity;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnLoadingListener;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.interf.OnSyncUserInfoListener;
import com.veltera.app.model.HomeModel;
import com.veltera.app.model.SyncModel;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.RebateDialog;
import com.veltera.app.ui.dialog.RebateHintDialog;
import com.veltera.app.ui.dialog.ShareDialog;
import com.veltera.app.ui.view.FindFragment;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.UserInfoUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class WebViewPresenter implements WebViewContract.Presenter, OnLoadingListener {

    private final WebViewContract.View mView;
    /**
     * Action string of the broadcast sent by sendMessage.
     */
    public static final String ACTION = "send.broadcast.action";
    private Context mContext;
    private ShareDialog mShareDialog;
    /**
     * Bound to the main looper so that bridge calls, which run on a WebView background thread, can
     * reach the view safely.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set after a successful WeChat bind and consumed once by start(), which then reloads the
     * page.
     */
    private boolean mIs_refresh = false;
    /**
     * Text from bindwechat, kept so that openwechat can use it after the asynchronous bind chain
     * finishes.
     */
    private String mKeyword;
    private String mUrl;
    private String mPhone;
    private RebateDialog mDialog_r;
    private RebateHintDialog mDialog_h;
    private String mItem_id;

    /**
     * The context is not taken here; setContext supplies it before the dialogs, intents and
     * broadcasts that need it.
     */
    public WebViewPresenter(WebViewContract.View view) {
        this.mView = view;
    }

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void start() {
        // The flag is cleared before refreshing, so each bind triggers at most one reload.
        if (mIs_refresh) {
            mIs_refresh = false;
            mView.onRefresh();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @JavascriptInterface
    public void share_info(String title, String content, String url, String img, String type) {
        // Sharing goes ahead only if storage permission is already granted at call time. Otherwise
        // this call does nothing and the page has to call again.
        boolean permission = mView.requestStoragePermission();
        if (permission) {
            // One ShareDialog is built and reused, and its loading and share listeners are
            // attached only on creation.
            if (mShareDialog == null) {
                mShareDialog = new ShareDialog(mContext, R.style.Dialog_Background_Transparency);
                mShareDialog.setOnLoadingListener(this);
                mShareDialog.setUMShareListener(mUMShareListener);
            }
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.content = content;
            shareEntity.url = url;
            shareEntity.title = title;
            shareEntity.img = img;
            mShareDialog.setShareEntity(shareEntity);
            // A type of "all" opens the platform picker. Otherwise the type is matched
            // case-insensitively against SHARE_MEDIA names to pick a dialog index: a type equal to
            // WEIXIN's name gives click(3), and any unmatched value falls through to click(2).
            // type must not be null.
            if (type.equalsIgnoreCase("all")) {
                mShareDialog.showDialog();
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.QQ.toString())) {
                // Loading is shown because the share runs asynchronously. mUMShareListener hides
                // it on result, error or cancel.
                onLoading();
                mShareDialog.click(0);
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.QZONE.toString())) {
                onLoading();
                mShareDialog.click(1);
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.WEIXIN.toString())) {
                onLoading();
                mShareDialog.click(3);
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.SINA.toString())) {
                onLoading();
                mShareDialog.click(4);
            } else {
                onLoading();
                mShareDialog.click(2);
            }
        }

    }

    @JavascriptInterface
    public void share_info_new(String img, String type, String originalImg) {
        boolean permission = mView.requestStoragePermission();
        if (permission) {
            if (mShareDialog == null) {
                mShareDialog = new ShareDialog(mContext, R.style.Dialog_Background_Transparency);
                mShareDialog.setOnLoadingListener(this);
                mShareDialog.setUMShareListener(mUMShareListener);
            }
            // Only the image fields and type 1 are set here; title, content and url stay unset,
            // unlike in share_info.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.img = img;
            shareEntity.img_original = originalImg;
            shareEntity.type = 1;
            mShareDialog.setShareEntity(shareEntity);
            if (type.equalsIgnoreCase("all")) {
                mShareDialog.showDialog();
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.QQ.toString())) {
                onLoading();
                mShareDialog.click(0);
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.QZONE.toString())) {
                onLoading();
                mShareDialog.click(1);
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.WEIXIN.toString())) {
                onLoading();
                mShareDialog.click(3);
            } else if (type.equalsIgnoreCase(SHARE_MEDIA.SINA.toString())) {
                onLoading();
                mShareDialog.click(4);
            } else {
                onLoading();
                mShareDialog.click(2);
            }
        }

    }

    /**
     * First step of the WeChat bind chain started by bindwechat.
     */
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {

            // Turns the platform's OAuth map into a SyncEntity and fetches the user's profile. The
            // result arrives in mSyncUserInfoListener.
            SyncEntity syncEntity = CommonUtils.getSyncEntity(platform, map);
            UserInfoUtil userInfoUtil = new UserInfoUtil(syncEntity, mSyncUserInfoListener);
            userInfoUtil.startGetSysnInfo();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            WebViewPresenter.this.onComplete();
            // An error message containing "2008" is reported with the app-uninstalled toast; any
            // other error gets the auth-failure toast.
            if (t.getMessage().contains("2008"))
                Notification.showToastMsg(R.string.app_uninstalled);
            else
                Notification.showToastMsg(R.string.auth_failure);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            WebViewPresenter.this.onComplete();
        }
    };

    private OnSyncUserInfoListener<SyncEntity> mSyncUserInfoListener = new OnSyncUserInfoListener<SyncEntity>() {
        @Override
        public void onUserInfoSuccess(SyncEntity syncEntity) {
            // Second step: the fetched profile is sent to the bind request, whose result arrives
            // in mSyscBindListener.
            new SyncModel().syscBind(syncEntity, mSyscBindListener);
        }

        @Override
        public void onUserInfoError() {
            Notification.showToastMsg(R.string.get_sync_info_error);
            // Calls the presenter's onComplete, which posts the hide-loading step to the main
            // thread.
            onComplete();
        }
    };

    private OnRequestChangeListener<String> mSyscBindListener = new OnRequestChangeListener<String>() {
        @Override
        public void onSuccess(String response) {
            onComplete();
            Notification.showToastMsg(R.string.bind_success);
            // Third step: the flag makes the next start() reload the page, and openwechat then
            // copies the mKeyword saved by bindwechat and opens WeChat.
            mIs_refresh = true;
            openwechat(mKeyword);
        }

        @Override
        public void onFailure() {
            onComplete();
        }

        @Override
        public void onError() {
            onComplete();
        }
    };
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Tells the page script that the share succeeded before hiding the loading state.
            mView.executeJs("javascript:share_success()");
            onComplete();
            Notification.showToastMsg("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            onComplete();
            Notification.showToastMsg("分享失败啦" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            onComplete();
        }
    };

    @JavascriptInterface
    public void jumpIndex() {
        sendMessage(1);
    }

    @JavascriptInterface
    public void jumpUcenter() {
        sendMessage(9);
    }

    @JavascriptInterface
    public void openQq(String qq) {
        if (CommonUtils.isAppInstalled("com.tencent.mobileqq")) {
            // Builds a QQ chat URI addressed to the given number and opens it with ACTION_VIEW.
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa" + "&uin=" + qq;
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)));
        } else {
            Notification.showToastMsg(R.string.qq_uninstalled);
        }
    }

    @JavascriptInterface
    public void openPhone(String phone) {
        // Stored first because call() reads mPhone instead of taking an argument.
        mPhone = phone;
        // On API 22 and below, permissions are granted at install time, so the call is made at
        // once. Above that, it is made only when requestPermission reports that it is already
        // granted.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            call();
        else {
            boolean permission = mView.requestPermission();
            if (permission) {
                call();
            }
        }
    }

    @Override
    public void call() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + mPhone);
        intent.setData(data);
        // Permission is checked again here, and the call is silently skipped if it is missing.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void close(int code) {
        // code is not used; the activity and any dialog are closed.
        mView.closeActivity();
        mView.closeDialog();
    }

    @JavascriptInterface
    public void jumpWeb(String url) {
        mView.onReload(url);
    }

    @JavascriptInterface
    public void open_login(String code) {
        mView.onStartAct(WeiChatLoginAct.class);
    }

    @JavascriptInterface
    public void signsuccess(String code) {
        // Finds the running main screen through ActivityTaskManager. If it is not found, nothing
        // happens.
        MainAct mainAct = (MainAct) ActivityTaskManager.getInstance().getActivity(MainAct.class.getSimpleName());
        if (mainAct != null) {
            mainAct.changeSginTitle(code);
            List<Fragment> fragmentList = mainAct.getSupportFragmentManager().getFragments();
            for (final Fragment f : fragmentList) {
                if (f instanceof FindFragment)
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((FindFragment) f).updateSignButton();
                        }
                    });
            }
        }
    }

    @JavascriptInterface
    public void fill_invite_code(String code) {
        // An empty or null code is ignored. Otherwise the code is written into the in-memory
        // current user and the screen closes on the main thread.
        if (!TextUtils.isEmpty(code)) {
            UserEntity userEntity = UserEntity.getCurUser();
            userEntity.invite_code = code;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.closeActivity();
                }
            });
        }
    }

    @JavascriptInterface
    public void order_share_succcess(String code, String info) {
        Notification.showToastMsg(info);
        Intent intent = new Intent();
        intent.setAction("com.veltera.app.intent.action.REFRESH.ORDER");
        mContext.sendBroadcast(intent);
        mView.closeSelf();
    }

    @JavascriptInterface
    public void editAlipaySuccess(final String code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read, changed and stored through setCurUser inside the posted runnable, so the
                // user update and the close run in order on the main thread.
                UserEntity user = UserEntity.getCurUser();
                user.alipay = code;
                AppApplication.getInstance().setCurUser(user);
                mView.closeActivity();
            }
        });
    }

    @JavascriptInterface
    public void editPhoneSuccess(String code) {
        UserEntity user = UserEntity.getCurUser();
        user.mobile = code;
    }

    @JavascriptInterface
    public void editNameSuccess(String code) {
        UserEntity user = UserEntity.getCurUser();
        user.tbusername = code;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.closeActivity();
            }
        });
    }

    @JavascriptInterface
    public void editNicknameSuccess(final String nickname) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                UserEntity user = UserEntity.getCurUser();
                user.nickname = nickname;
                AppApplication.getInstance().setCurUser(user);
                mView.closeActivity();
            }
        });
    }

    @JavascriptInterface
    public void app_copy(String content, String is_match, String itemId) {
        // Content is copied only when non-empty. App launching happens only when is_match is
        // exactly "1".
        if (!TextUtils.isEmpty(content))
            CommonUtils.setClipboardText(content);
        if (is_match.equals("1")) {
            if (UserEntity.isLogin()) {
                // launchApp is treated as returning true on failure: Taobao is tried first, Tmall
                // only if Taobao fails, and the toast appears only if both fail.
                if (CommonUtils.launchApp("com.taobao.taobao")) {
                    if (CommonUtils.launchApp("com.tmall.wireless")) {
                        Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
                    }
                }
            } else {
                // A logged-out user is sent to login, with the itemId passed along in a bundle.
                Bundle bundle = new Bundle();
                bundle.putString("itemId", itemId);
                mView.onStartAct(WeiChatLoginAct.class, bundle);
            }
        }
    }


    @JavascriptInterface
    public void open_tao_url(String url, String item_id) {
        // Kept for mSearchTaoListener, which uses both values to open the goods screen once the
        // lookup returns.
        mUrl = url;
        mItem_id = item_id;
        onLoading();
        new HomeModel().onSearchTaoKey(null, 2, item_id, mSearchTaoListener);
    }

    @JavascriptInterface
    public void openJD(String order_matching, String jd_prefix, String url, String title, String canBack) {
        // Stores the JD matching values app-wide before the view opens the JD page.
        AppApplication.set("jd_order_matching", order_matching);
        AppApplication.set("jd_prefix", jd_prefix);
        mView.onJDPage(url, true, canBack, title);
    }

    @JavascriptInterface
    public void bindwechat(String url) {
        mKeyword = url;
        onLoading();
        // mContext must be an Activity for the OAuth call. The result comes back through
        // mUMAuthListener.
        UMShareAPI.get(mContext).doOauthVerify((Activity) mContext, SHARE_MEDIA.WEIXIN, mUMAuthListener);
    }

    @JavascriptInterface
    public void openwechat(String url) {
        try {
            // Percent-decodes the text, so "a%20b" becomes "a b" and "+" becomes a space. If
            // decoding fails, the raw text is used instead.
            mKeyword = URLDecoder.decode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mKeyword = url;
        }
        CommonUtils.setClipboardText(mKeyword);
        // Uses the same launchApp convention as app_copy: the toast is shown only when WeChat
        // cannot be launched.
        if (CommonUtils.launchApp("com.tencent.mm")) {
            Notification.showToastMsg(R.string.wechat_uninstalled);
        }
    }

    @JavascriptInterface
    public void open_tb_trade(String data, String url) {
        // The match URL is stored even if decoding the data then fails.
        AppApplication.set("match_url", url);
        try {
            String decode = URLDecoder.decode(data, "utf-8");
            mView.onOrderTracking(decode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void open_tb_native(int type, String taokey, String code, String tao_app_key, String trade_id) {
        mView.openTaoBaoNative(taokey, code, tao_app_key, trade_id);
    }

    @JavascriptInterface
    public void open_tb_trade_appeal(String data, String url) {
        try {
            String decode = URLDecoder.decode(data, "utf-8");
            mView.onTradeAppeal(decode);
            // Data without the order id key stores nothing.
            if (decode.contains("bizOrderId")) {
                // Takes everything after "bizOrderId" and its following character. For example,
                // "a=1&bizOrderId=123" gives "bizOrderId=123", and dropping 11 characters leaves
                // "123". Text that follows the id, such as "&b=2", stays in the result.
                String bizOrderId = decode.substring(decode.indexOf("bizOrderId")).substring(11);
                AppApplication.set("bizOrderId", bizOrderId);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcasts the message, closes every tracked activity except the main screen, and then
     * selects a tab on that screen. Any message other than 1 selects CENTER_INDEX.
     */
    public void sendMessage(int message) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra("message", message);
        mContext.sendBroadcast(intent);
        ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
        // Nothing receives the broadcast: the main screen is told the tab itself (1 home, 9 me).
        MainAct mainAct = (MainAct) ActivityTaskManager.getInstance().getActivity(MainAct.class.getSimpleName());
        if (mainAct != null) mainAct.selectTab(message == 1 ? MainAct.HOME_INDEX : MainAct.CENTER_INDEX);
    }

    @Override
    public void onLoading() {
        // Posted to the main thread because callers include bridge methods running on a background
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.onLoading();
            }
        });
    }

    @Override
    public void onComplete() {
        // Same main-thread posting as onLoading, so the two can be called from any thread and
        // still reach the view in posted order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.onComplete();
            }
        });

    }

    private void showRebateDlg(TaoKeyEntity taoKeyEntity) {
        // Records the item in search history before the dialog is shown.
        new HomeModel().onSearchHistory(taoKeyEntity.item_id);
        if (mDialog_r == null) {
            mDialog_r = new RebateDialog(mContext);
            mDialog_r.setOnButtonClickChangeListenr(mButtonListener);
        }
        mDialog_r.showDialog();
        mDialog_r.setView(taoKeyEntity);
    }

    private BaseDialog.OnButtonClickChangeListener mButtonListener = new BaseDialog.OnButtonClickChangeListener() {
        @Override
        public void onClickCopy() {
            // Same logic as app_copy: logged-in users get Taobao or else Tmall, and others are
            // sent to login.
            if (UserEntity.isLogin()) {
                if (CommonUtils.launchApp("com.taobao.taobao")) {
                    if (CommonUtils.launchApp("com.tmall.wireless")) {
                        Notification.showToastMsg(R.string.taobao_and_tmall_uninstalled);
                    }
                }
            } else {
                checkLogin();
            }
        }

        @Override
        public void onClickSure() {

        }

        @Override
        public void onClickCancel() {

        }
    };

    private HomeContract.onSearchTaoKeyListener mSearchTaoListener = new HomeContract.onSearchTaoKeyListener() {
        @Override
        public void onTaoKeySuccess(TaoKeyEntity taoKeyEntity) {
            onComplete();
            // The tao key is copied to the clipboard before branching, so it is copied even when
            // the user is sent to login.
            CommonUtils.setClipboardText(taoKeyEntity.tao_key);
            String is_open_in_app = taoKeyEntity.is_open_in_app;
            // A logged-out user goes to login. An is_open_in_app of "0" shows the rebate dialog.
            // Any other value, including empty, opens the goods screen with the mUrl and mItem_id
            // saved by open_tao_url.
            if (!UserEntity.isLogin()) {
                checkLogin();
            } else if (!TextUtils.isEmpty(is_open_in_app) && is_open_in_app.equalsIgnoreCase("0"))
                showRebateDlg(taoKeyEntity);
            else {
                CommonUtils.openConGoodsAct((Activity) mContext, null, mUrl, "type_tao", null, null, mItem_id,
                        taoKeyEntity.share_show_title, taoKeyEntity.share_show_text, taoKeyEntity.share_show_text_info,
                        taoKeyEntity.share_show_info, taoKeyEntity.is_open_native);
            }
        }

        @Override
        public void onTaoKeyFailure(HttpResponse result) {
            onComplete();
            // A null result only hides loading. Otherwise an open rebate dialog is closed first,
            // errorCode 400 shows the hint dialog with the server's errorDesc, 500 checks login,
            // and other codes do nothing more.
            if (result != null) {
                if (mDialog_r != null && mDialog_r.isShowing()) {
                    mDialog_r.dismissDialog();
                }
                if (result.status.errorCode == 400) {
                    if (mDialog_h == null) {
                        mDialog_h = new RebateHintDialog(mContext);
                    }
                    mDialog_h.showDialog();
                    mDialog_h.setView(result.status.errorDesc);
                } else if (result.status.errorCode == 500) {
                    checkLogin();
                }
            }
        }
    };

    private void checkLogin() {
        // Opens the WeChat login screen only for a logged-out user; a logged-in user sees nothing.
        if (!UserEntity.isLogin()) {
            mView.onStartAct(WeiChatLoginAct.class);
        }
    }
}
