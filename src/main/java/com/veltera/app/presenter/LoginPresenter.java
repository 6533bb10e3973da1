/*
 * Drives the login screen through three paths. Phone-and-code login runs for types 0 and 3, and
 * binding a phone to a third-party account runs for type 1. Third-party login uses UMeng OAuth,
 * then fetches the user's info, then does a sync login. Sending a verification code can detour
 * through an image-code dialog or an encoded resend. Every request shows loading first, and each
 * listener field hides it again. On success a listener either closes the screen through closeSelf2
 * or opens the next screen. setContext must come before click or any image-code dialog,
 * setSyscEntity before onLogin in type 1, and onSendverify before the verify listeners run, since
 * they read mVerifyEntity.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.LoginContract;
import com.veltera.app.contract.RegisterContract;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnCodeClickListener;
import com.veltera.app.interf.OnImageCodeChangeListener;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.interf.OnSyncLoginChangeListener;
import com.veltera.app.interf.OnSyncUserInfoListener;
import com.veltera.app.interf.OnVerifyChangeListener;
import com.veltera.app.model.LoginModel;
import com.veltera.app.model.RegisterModel;
import com.veltera.app.model.VerifyModel;
import com.veltera.app.ui.LoginAct;
import com.veltera.app.ui.VerifyAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.dialog.VerifyCodeDialog;
import com.veltera.common.avalidations.EditTextValidator;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.EncodeUtils;
import com.veltera.common.utils.UserInfoUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用戶登录界面
 */
public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.View mView;
    private final LoginContract.Model mModel_user;
    /**
     * Stays null unless the presenter is built with type 1.
     */
    private RegisterContract.Model mModel_register;
    private final VerifyModel mModel_verify;

    private UMShareAPI mShareAPI; //友盟第三方授权
    private SyncEntity mEntity; //第三方信息实体
    /**
     * Holds the entity passed to the last onSendverify. The encode resend, the image-code submit,
     * the token refresh and the success screen all read or change this same object.
     */
    private VerifyEntity mVerifyEntity;
    private VerifyCodeDialog mDialog_verify_code;//验证码

    private Context mContext;
    private int mType = 0; //登录：0、3，第三方绑定手机：1(注册)
    private String mItemId = "";//商品ID


    public LoginPresenter(int type, LoginContract.View view) {
        mView = view;
        mType = type;

        if (mType == 1)
            mModel_register = new RegisterModel();

        mModel_user = new LoginModel();
        mModel_verify = new VerifyModel();
    }

    @Override
    public void setItemId(String itemId) {
        mItemId = itemId;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 用户登录
     */
    @Override
    public void onLogin(String account, String verify, String invite,EditTextValidator editTextValidator) {
        // When validation fails, no loading is shown and no request is sent.
        if (editTextValidator.validate()) {
            mView.onLoading();


            // Types 0 and 3 log in with account and code. Any other type fills in the third-party
            // entity from setSyscEntity and submits it for registration instead.
            if (mType == 0 || mType == 3) {
                ///登录
                mModel_user.onLogin(account, verify, mItemId, invite,mListener_login);
            } else {
                // This changes the very object handed in through setSyscEntity rather than a copy.
                mEntity.phone = account;
                mEntity.verify = verify;
                mEntity.itemId = mItemId;
                mModel_register.onSyncRegister(mEntity, mSyncRegisterListener);
            }
        }
    }

    /**
     * 用户第三方授权
     *
     * @param type 0:QQ
     *             1:SINA
     *             2:WEIXIN
     *             3:用户协议
     */
    @Override
    public void click(int type) {
        // Fetched lazily on the first click, so mContext must already be set. Cases 0 to 2 also
        // cast it to Activity. Case 3 does not use the API, but it is still fetched here.
        if (mShareAPI == null)
            mShareAPI = UMShareAPI.get(mContext);

        switch (type) {
            case 0:
                mView.onLoading();
                mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.QQ, mUMAuthListener);
                break;

            case 1:
                // Only the SINA branch checks the network before showing loading and starting
                // authorization.
                if (!CommonUtils.isNetworkAvailable()) {
                    Notification.showToastMsg(R.string.no_network);
                    return;
                }
                mView.onLoading();
                mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.SINA, mUMAuthListener);
                break;

            case 2:
                mView.onLoading();
                mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.WEIXIN, mUMAuthListener);
                break;

            case 3:
                //打开用户协议
                Bundle bundle = new Bundle();
                bundle.putString("url", AppApplication.string(R.string.url_user_agreement));
                mView.onStartAct(WebAct.class, bundle);

                break;

        }
    }

    /**
     * 点击发送验证码
     */
    @SuppressWarnings(value = "unchecked")
    @Override
    public void onSendverify(VerifyEntity entity) {
        mView.onLoading();
        mVerifyEntity = entity;
        mModel_verify.onSendVerify(entity, mVerifyListener);
    }

    /**
     * 设置第三方登录信息
     *
     * @param entity 第三方用户信息
     */
    @Override
    public void setSyscEntity(SyncEntity entity) {
        mEntity = entity;
    }



    /**
     * 用户登录状态
     */
    private final LoginContract.onLoginChangeListener mListener_login = new LoginContract.onLoginChangeListener() {
        @Override
        public void onSuccess() {
            // On success the login screen closes. On failure only the loading indicator is hidden,
            // so the user stays on the screen and can retry.
            mView.onComplete();
            mView.closeSelf2();
        }

        @Override
        public void onFailure() {
            mView.onComplete();
        }
    };


    /**
     * 同步注册信息监听
     */
    private OnRequestChangeListener<String> mSyncRegisterListener = new OnRequestChangeListener<String>() {
        @Override
        public void onSuccess(String entity) {
            mView.onComplete();
            mView.closeSelf2();
        }

        @Override
        public void onFailure() {
            mView.onComplete();
        }

        @Override
        public void onError() {
            mView.onComplete();
        }
    };

    /**
     * 友盟第三方授权
     */
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The authorization loading ends, and a new loading starts for the user-info fetch. It
            // stays visible through UserInfoUtil, then mSyncUserInfoListener, then onSyncLogin,
            // until mSyncLoginListener reports a result.
            mView.onComplete();
            SyncEntity entity = CommonUtils.getSyncEntity(share_media, map);
            entity.itemId = mItemId;
            mView.onLoading();
            UserInfoUtil util = new UserInfoUtil(entity, mSyncUserInfoListener);
            util.startGetSysnInfo();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // A message containing that text gets the app-uninstalled toast; any other error gets
            // the generic failure toast. Loading is hidden in both cases.
            if (throwable.getMessage().contains("2008")) {
                Notification.showToastMsg(R.string.app_uninstalled);
            } else {
                Notification.showToastMsg(R.string.auth_failure);
            }
            mView.onComplete();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            mView.onComplete();
        }
    };

    /**
     * 验证码监听
     */
    private OnVerifyChangeListener mVerifyListener = new OnVerifyChangeListener() {
        @Override
        public void showVoiceDialog(boolean is_show) {

        }

        @Override
        public void showImageDialog(String image) {
            mView.onComplete();
            // The dialog and its click listener are created only once and reused for every later
            // image request.
            if (mDialog_verify_code == null) {
                //创建验证码对话框
                mDialog_verify_code = new VerifyCodeDialog(mContext);
                mDialog_verify_code.setClickListener(mCodeClickListener); //设置点击监听
            }
            mDialog_verify_code.showDialog();
            mDialog_verify_code.setCodeImage(image);
        }

        @Override
        public void onEncode(String key, String server_time) {
            // The key and server time are turned into the verify field, and the same entity is
            // sent again. Passing this means any further answer, such as another encode request or
            // the image dialog, comes back to this listener.
            mView.onLoading();
            //用key与服务器时间生成校验值
            mVerifyEntity.verify = EncodeUtils.encode(key, server_time);
            mModel_verify.onSendVerify(mVerifyEntity, this);

        }

        @Override
        public void onVerifySuccess() {
            mView.onComplete();
            Bundle bundle = new Bundle();
            // After the code is sent, the verify screen opens with type 1 and the phone from the
            // entity sent through onSendverify.
            bundle.putInt("type", 1);
            bundle.putString("phone", mVerifyEntity.phone);
            mView.onStartAct(VerifyAct.class, bundle);
        }

        @Override
        public void onVerifyFailure() {
            //发送验证码失败
            mView.onComplete();
        }
    };

    /**
     * 验证码对话框点击事件监听
     */
    private OnCodeClickListener mCodeClickListener = new OnCodeClickListener() {
        @Override
        public void onRefreshImage() {
            mModel_verify.onRefreshImage(mImageCodeListener);
        }

        @Override
        public void onSure(String code) {
            // The typed image code overwrites the verify field before the resend. The dialog is
            // dismissed only after the request has been started.
            mVerifyEntity.verify = code;
            mModel_verify.onSendVerify(mVerifyEntity, mVerifyListener);
            mDialog_verify_code.dismissDialog();
        }
    };

    /**
     * 图片验证码
     */
    private OnImageCodeChangeListener mImageCodeListener = new OnImageCodeChangeListener() {
        @Override
        public void onImageSuccess(VerifyEntity entity) {

            // A refreshed image is applied only while a dialog exists. Its token is stored in the
            // shared entity so that the next onSure sends it.
            if (mDialog_verify_code != null) {
                mDialog_verify_code.setCodeImage(entity.image);
                mVerifyEntity.token = entity.token;
            }
        }

        @Override
        public void onImageFailure() {
            // On a failed refresh, null is passed as the image to the dialog.
            if (mDialog_verify_code != null)
                mDialog_verify_code.setCodeImage(null);
        }
    };

    /**
     * 同步第三方监听
     */
    private OnSyncUserInfoListener<SyncEntity> mSyncUserInfoListener = new OnSyncUserInfoListener<SyncEntity>() {
        @Override
        public void onUserInfoSuccess(SyncEntity entity) {
            // Loading stays shown here; the sync login listener hides it when it finishes.
            mModel_user.onSyncLogin(entity, mSyncLoginListener);
        }

        @Override
        public void onUserInfoError() {
            // If the user-info fetch fails, a toast is shown, loading is hidden and no sync login
            // is attempted.
            Notification.showToastMsg(R.string.get_sync_info_error);
            mView.onComplete();

        }
    };

    /**
     * 第三方登录
     */
    private OnSyncLoginChangeListener mSyncLoginListener = new OnSyncLoginChangeListener() {
        @Override
        public void onSyncSuccess() {
            mView.onComplete();
            mView.closeSelf2();
        }

        @Override
        public void onSyncError() {
            mView.onComplete();
        }

        @Override
        public void onSyncFailure() {
            mView.onComplete();
        }

        // When the server asks for registration, the bind screen (LoginAct in type 1) takes the
        // synced info and the item ID, and binds a phone number to them.
        @Override
        public void onSyncRegister(SyncEntity entity) {
            mView.onComplete();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("entity", entity);
            bundle.putString("itemId", mItemId);
            mView.onStartAct(LoginAct.class, bundle);
        }
    };
}
