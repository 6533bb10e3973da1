/*
 * Runs the registration screen: it asks the server to send a verification code and, when the
 * server answers with a challenge, either shows an image-code dialog or computes a verify value
 * and resends. When the send succeeds, it opens VerifyAct with the stored phone and invite. It
 * also offers QQ, SINA and WEIXIN sign-in through Umeng OAuth, then fetches the third-party
 * profile with UserInfoUtil and syncs it with LoginModel, which either closes the screen or opens
 * the binding screen. mVerifyEntity is shared by every resend, so sendVerify must run before the
 * dialog or encode callbacks can fire, and setContext must be called before onclick.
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
import com.veltera.app.interf.OnSyncLoginChangeListener;
import com.veltera.app.interf.OnSyncUserInfoListener;
import com.veltera.app.interf.OnVerifyChangeListener;
import com.veltera.app.model.LoginModel;
import com.veltera.app.model.VerifyModel;
import com.veltera.app.ui.LoginAct;
import com.veltera.app.ui.VerifyAct;
import com.veltera.app.ui.dialog.VerifyCodeDialog;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.EncodeUtils;
import com.veltera.common.utils.UserInfoUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class RegisterPresenter implements RegisterContract.Presenter {
    private RegisterContract.View mView;
    private final LoginContract.Model mModel_user;
    private Context mContext;
    private UMShareAPI mShareAPI;
    private VerifyCodeDialog mDialog_verify_code;
    /**
     * The entity from the last sendVerify; the challenge handlers change its verify and token in
     * place and resend it.
     */
    private VerifyEntity mVerifyEntity;
    private String mInvite;
    /**
     * Phone and invite are only forwarded to VerifyAct once the code is sent.
     */
    private String mPhone;
    private final VerifyModel mModel_verify;

    public RegisterPresenter(RegisterContract.View view) {
        mView = view;
        mModel_user = new LoginModel();
        mModel_verify = new VerifyModel();
    }

    @Override
    public void setPhone(String phone) {
        mPhone = phone;
    }

    @Override
    public void setInvite(String invite) {
        mInvite = invite;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void sendVerify(VerifyEntity entity) {
        mView.onLoading();
        // Forces the type to "register" on the caller's entity before storing it, so every resend
        // made from the callbacks keeps that type.
        entity.type = "register";
        mVerifyEntity = entity;
        mModel_verify.onSendVerify(entity, mVerifyListener);
    }

    @Override
    public void onclick(int type) {
        if (mShareAPI == null) {
            // Obtained lazily with mContext, so setContext must already have been called.
            mShareAPI = UMShareAPI.get(mContext);
        }
        // 0 opens the user-agreement page; 1, 2 and 3 start OAuth for QQ, SINA and WEIXIN, and
        // only SINA checks the network first; any other value does nothing.
        switch (type) {
            case 0:
                mView.startWebAct(AppApplication.string(R.string.url_user_agreement));
                break;
            case 1:
                mView.onLoading();
                mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.QQ, mUMAuthListener);
                break;
            case 2:
                if (CommonUtils.isNetworkAvailable()) {
                    mView.onLoading();
                    mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.SINA, mUMAuthListener);
                } else {
                    Notification.showToastMsg(R.string.no_network);
                }
                break;
            case 3:
                mView.onLoading();
                mShareAPI.doOauthVerify((Activity) mContext, SHARE_MEDIA.WEIXIN, mUMAuthListener);
                break;

            default:
                break;
        }
    }

    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Ends the OAuth loading, builds a SyncEntity from the returned map, then starts a new
            // loading that lasts through the profile fetch and sync login and is closed in
            // mSyncUserInfoListener or mSyncLoginListener.
            mView.onComplete();
            SyncEntity syncEntity = CommonUtils.getSyncEntity(share_media, map);
            mView.onLoading();
            UserInfoUtil userInfoUtil = new UserInfoUtil(syncEntity, mSyncUserInfoListener);
            userInfoUtil.startGetSysnInfo();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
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
    private OnSyncLoginChangeListener mSyncLoginListener = new OnSyncLoginChangeListener() {

        @Override
        public void onSyncSuccess() {
            // A successful sync closes the register screen.
            mView.onComplete();
            mView.closeSelf();
        }

        @Override
        public void onSyncError() {
            mView.onComplete();
        }

        @Override
        public void onSyncFailure() {
            mView.onComplete();
        }

        // The server asks for registration: the bind screen (LoginAct in type 1) binds a phone
        // number to the synced info.
        @Override
        public void onSyncRegister(SyncEntity entity) {
            mView.onComplete();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putSerializable("entity", entity);
            mView.startAct(LoginAct.class, bundle);
        }
    };
    private OnSyncUserInfoListener<SyncEntity> mSyncUserInfoListener = new OnSyncUserInfoListener<SyncEntity>() {
        @Override
        public void onUserInfoSuccess(SyncEntity entity) {
            // The loading stays on here, and mSyncLoginListener closes it.
            mModel_user.onSyncLogin(entity, mSyncLoginListener);
        }

        @Override
        public void onUserInfoError() {
            Notification.showToastMsg(R.string.get_sync_info_error);
            mView.onComplete();
        }
    };
    private OnVerifyChangeListener mVerifyListener = new OnVerifyChangeListener() {
        @Override
        public void showVoiceDialog(boolean voice) {

        }

        @Override
        public void showImageDialog(String image) {
            // Ends the send loading and shows the image-code dialog, which is created once with
            // mCodeClickListener; the image is set after showDialog.
            mView.onComplete();
            if (mDialog_verify_code == null) {
                mDialog_verify_code = new VerifyCodeDialog(mContext);
                mDialog_verify_code.setClickListener(mCodeClickListener);
            }
            mDialog_verify_code.showDialog();
            mDialog_verify_code.setCodeImage(image);
        }

        @Override
        public void onEncode(String key, String time) {
            mView.onLoading();
            // Fills verify from key and time, then resends with this same listener, so further
            // challenges are handled again.
            mVerifyEntity.verify = EncodeUtils.encode(key, time);
            mModel_verify.onSendVerify(mVerifyEntity, this);
        }

        @Override
        public void onVerifySuccess() {
            // Opens VerifyAct with the phone and invite stored through the setters.
            mView.onComplete();
            Notification.showToastMsg(R.string.code_send_success);
            Bundle bundle = new Bundle();
            bundle.putString("phone", mPhone);
            bundle.putString("invite", mInvite);
            mView.startAct(VerifyAct.class, bundle);
        }

        @Override
        public void onVerifyFailure() {
            mView.onComplete();
        }
    };

    private OnCodeClickListener mCodeClickListener = new OnCodeClickListener() {
        @Override
        public void onRefreshImage() {
            mModel_verify.onRefreshImage(mImageCodeListener);
        }

        @Override
        public void onSure(String code) {
            // The typed code becomes the verify value, and the same entity, carrying any token
            // from a refreshed image, is resent before the dialog closes.
            mVerifyEntity.verify = code;
            mModel_verify.onSendVerify(mVerifyEntity, mVerifyListener);
            mDialog_verify_code.dismissDialog();
        }
    };

    private OnImageCodeChangeListener mImageCodeListener = new OnImageCodeChangeListener() {
        @Override
        public void onImageSuccess(VerifyEntity entity) {
            // Ignored while no dialog exists; otherwise the new image's token replaces the
            // entity's token, so the next onSure sends the token that came with the image now
            // shown.
            if (mDialog_verify_code != null) {
                mDialog_verify_code.setCodeImage(entity.image);
                mVerifyEntity.token = entity.token;
            }
        }

        @Override
        public void onImageFailure() {
            // A failed refresh clears the image in the dialog.
            if (mDialog_verify_code != null) {
                mDialog_verify_code.setCodeImage(null);
            }
        }
    };
}
