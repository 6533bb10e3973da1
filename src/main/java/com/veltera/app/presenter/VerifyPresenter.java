/*
 * Runs the verification-code screen. onSendverify stores the request in mVerifyEntity and sends it
 * through VerifyModel, and the model answers through mVerifyListener. That listener may resend the
 * request with an encoded value, open an image-code dialog whose confirm and refresh callbacks
 * change and resend the same entity, or, on success, start the 60-second resend countdown.
 * Registration goes through LoginModel, and a successful login closes the view. Because the
 * callbacks change the stored entity, onSendverify must run before any of them.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.LoginContract;
import com.veltera.app.contract.VerifyContract;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnCodeClickListener;
import com.veltera.app.interf.OnImageCodeChangeListener;
import com.veltera.app.interf.OnVerifyChangeListener;
import com.veltera.app.model.LoginModel;
import com.veltera.app.model.VerifyModel;
import com.veltera.app.ui.dialog.VerifyCodeDialog;
import com.veltera.common.utils.EncodeUtils;

/**
 * 当前类注释:验证码
 */

public class VerifyPresenter implements VerifyContract.Presenter {

    private final VerifyModel mModel_verify;
    private Context mContext;
    private VerifyContract.View mView;
    /**
     * Holds the request from the latest onSendverify. onEncode, onSure and onImageSuccess change
     * this same object and resend it, so it is null until a send has started.
     */
    private VerifyEntity mVerifyEntity;
    /**
     * Created on the first image request and reused afterwards, with its click listener attached
     * only once.
     */
    private VerifyCodeDialog mDialog_verify_code;
    private final LoginContract.Model mModel_user;
    /**
     * Counts down 60 seconds in one-second ticks. It is started both from start() and after each
     * successful send.
     */
    private final CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Once the screen closes the countdown ends, so it no longer holds or updates it.
            if (((Activity) mContext).isFinishing()) {
                cancel();
                return;
            }
            // Builds the resend-button label from whole seconds left. For example, 42,300 ms left
            // gives 42300 / 1000 = 42, so the label is the retrieve string followed by "(42s)".
            String text = AppApplication.string(R.string.retrieve_verify_code) + "(" + String.valueOf(millisUntilFinished / 1000) + "s)";
            mView.onTimer(text);
        }

        @Override
        public void onFinish() {
            // Lets the view restore its resend button once the 60 seconds are over.
            mView.onTimerCancel();
        }
    };

    public VerifyPresenter(VerifyContract.View view) {
        this.mView = view;
        mModel_verify = new VerifyModel();
        // The view must itself be a Context, and onTick also casts it to Activity, so in practice
        // the view is an Activity.
        mContext = (Context) mView;
        mModel_user = new LoginModel();
    }

    @Override
    public void start() {
        mTimer.start();
    }

    @Override
    public void onClick(int id) {

    }

    @Override
    public void onSendverify(VerifyEntity verifyEntity) {
        mView.onLoading();
        this.mVerifyEntity = verifyEntity;
        // The outcome of the send comes back through mVerifyListener.
        mModel_verify.onSendVerify(verifyEntity, mVerifyListener);
    }

    @Override
    public void onRegister(String phone, String verify, String invite) {
        mView.onLoading();
        // Registration reuses the login call, passing an empty string as the third argument.
        mModel_user.onLogin(phone, verify, "", invite, mLoginListener);
    }

    private OnVerifyChangeListener mVerifyListener = new OnVerifyChangeListener() {
        @Override
        public void showVoiceDialog(boolean is_show) {

        }

        @Override
        public void showImageDialog(String image) {
            // Hides the loading state before the image-code dialog opens.
            mView.onComplete();
            if (mDialog_verify_code == null) {
                mDialog_verify_code = new VerifyCodeDialog(mContext);
                mDialog_verify_code.setClickListener(mCodeListener);
            }
            mDialog_verify_code.showDialog();
            mDialog_verify_code.setCodeImage(image);
        }

        @Override
        public void onEncode(String key, String server_time) {
            mView.onLoading();
            // Replaces the entity's verify value with one derived from the server key and time. It
            // then resends through this same listener, so the next outcome also lands here.
            mVerifyEntity.verify = EncodeUtils.encode(key, server_time);
            mModel_verify.onSendVerify(mVerifyEntity, this);
        }

        @Override
        public void onVerifySuccess() {
            mView.onComplete();
            // The resend countdown starts only after the server accepts a send.
            mTimer.start();
        }

        @Override
        public void onVerifyFailure() {
            mView.onComplete();
        }
    };
    private OnCodeClickListener mCodeListener = new OnCodeClickListener() {
        @Override
        public void onRefreshImage() {
            mModel_verify.onRefreshImage(mImageCodeListener);
        }

        @Override
        public void onSure(String code) {
            // The typed image code becomes the verify value. The entity is resent through
            // mVerifyListener, so a wrong code can bring the image dialog up again.
            mVerifyEntity.verify = code;
            mModel_verify.onSendVerify(mVerifyEntity, mVerifyListener);
            mDialog_verify_code.dismissDialog();
        }
    };
    private OnImageCodeChangeListener mImageCodeListener = new OnImageCodeChangeListener() {
        @Override
        public void onImageSuccess(VerifyEntity verifyEntity) {
            // Refresh results matter only while a dialog exists. The token is updated together
            // with the image, so the next onSure sends the token that matches the picture on
            // screen.
            if (mDialog_verify_code != null) {
                mDialog_verify_code.setCodeImage(verifyEntity.image);
                mVerifyEntity.token = verifyEntity.token;
            }
        }

        @Override
        public void onImageFailure() {
            if (mDialog_verify_code != null) {
                // A failed refresh clears the image by passing null.
                mDialog_verify_code.setCodeImage(null);
            }
        }
    };
    private LoginContract.onLoginChangeListener mLoginListener = new LoginContract.onLoginChangeListener() {
        @Override
        public void onSuccess() {
            mView.onComplete();
            // A successful registration or login ends the screen.
            mView.closeSelf();
        }

        @Override
        public void onFailure() {
            mView.onComplete();
        }
    };
}
