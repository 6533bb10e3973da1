/*
 * Drives one screen that works as phone login, phone binding or registration, chosen by the "type"
 * extra, and hands every user action to a LoginContract presenter. setView reads the extras,
 * builds the presenter for that mode, hides the rows that do not apply and prefills a saved phone
 * number. setListener then wires up clicks and text watching. The presenter calls back through the
 * view methods to run the verification-code countdown, show or hide loading, open other screens
 * and close this one. The submit button is enabled only while the phone field holds non-blank
 * text.
 */
package com.veltera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.LoginContract;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.presenter.LoginPresenter;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.common.avalidations.EditTextValidator;
import com.veltera.common.avalidations.ImageCodeValidation;
import com.veltera.common.avalidations.UserNameValidation;
import com.veltera.common.avalidations.ValidationModel;
import com.veltera.common.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * Description：
 * 主界面登陆及注册
 */

public class LoginAct extends BaseActivity implements LoginContract.View, View.OnClickListener, TextWatcher {

    // 输入验证
    private EditTextValidator mEditTextValidator;

    //信息同步
    private SyncEntity mEntity;

    /**
     * Item id from the extras, passed to the presenter; it stays null when no "type" extra was
     * given.
     */
    private String mItemId;

    // 登录或注册
    @BindView(R.id.btn_login_ok)
    TextView mbt_login;

    //邀请码
    @BindView(R.id.et_login_invite)
    ClearableEditText met_invite;

    // 手机号
    @BindView(R.id.et_login_phone)
    ClearableEditText met_phone;

    // 验证码
    @BindView(R.id.et_login_verify)
    ClearableEditText met_verify;

    // QQ
    @BindView(R.id.img_login_qq)
    ImageView miv_qq;

    // 微博
    @BindView(R.id.img_login_sina)
    ImageView miv_sina;

    // 微信
    @BindView(R.id.img_login_wechat)
    ImageView miv_wechat;

    //第三方登录
    @BindView(R.id.ll_login_other)
    LinearLayout mll_other;

    @BindView(R.id.ll_login_sysn)
    LinearLayout mll_sysn;

    @BindView(R.id.ll_login_invite)
    LinearLayout mrl_invite;

    // 返回
    @BindView(R.id.tv_actionbar_back)
    TextView mtv_back;

    //注册协议
    @BindView(R.id.tv_login_protocol)
    TextView mtv_protocol;

    // 标题
    @BindView(R.id.tv_actionbar_back_title)
    TextView mtv_title;

    //发送或重新发送
    @BindView(R.id.tv_register_verify)
    TextView mtv_verify;

    /**
     * False while a verification-code countdown runs; true before the countdown starts and after
     * it is cancelled.
     */
    private boolean mCanResendVerify = true;
    //控制器
    private LoginContract.Presenter mPresenter = null;

    //进入方式
    private int mType = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(LoginAct.class.getSimpleName());
        setIs_theme(false);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The sync entity and item id are read only when "type" is present; without it both
            // stay null.
            if (bundle.containsKey("type")) {
                mType = bundle.getInt("type", 1);
                mEntity = (SyncEntity) bundle.getSerializable("entity");
                mItemId = bundle.getString("itemId", "");
            }
        }
        // The presenter is built here, after mType is known, because its constructor takes the
        // mode.
        mPresenter = new LoginPresenter(mType, this);
        mPresenter.setItemId(mItemId);
        // For example, type 1 titles the screen for binding, hides the third-party, sync and
        // invite rows and gives the presenter the sync entity. Type 3 keeps every row, while type
        // 0 hides only the invite row.
        if (1 == mType) {
            //绑定
            setText(mtv_title, AppApplication.string(R.string.bind_phone_number));
            mll_other.setVisibility(View.GONE);
            mll_sysn.setVisibility(View.GONE);
            mrl_invite.setVisibility(View.GONE);
            mPresenter.setSyscEntity(mEntity);
            setText(mbt_login, AppApplication.string(R.string.bind));
        } else if (3 == mType) {
            //注册
            String registerStr = AppApplication.string(R.string.register);
            setText(mtv_title, registerStr);
            mbt_login.setText(registerStr);
        } else {
            mrl_invite.setVisibility(View.GONE);
            setText(mtv_title, AppApplication.string(R.string.login));
        }
        //初始化校验
        mEditTextValidator = new EditTextValidator(mbt_login)
                .add(new ValidationModel(met_phone, new UserNameValidation()))
                .add(new ValidationModel(met_verify, new ImageCodeValidation()));
        mPresenter.setContext(this);
        // A stored "user" value is prefilled, with the cursor placed at its end so typing
        // continues after it.
        String user = AppApplication.get("user", null);
        if (!TextUtils.isEmpty(user)) {
            met_phone.setText(user);
            met_phone.setSelection(user.length());
        }
    }

    @Override
    protected void setListener() {

        mtv_back.setOnClickListener(this);
        mbt_login.setOnClickListener(this);
        miv_qq.setOnClickListener(this);
        miv_sina.setOnClickListener(this);
        miv_wechat.setOnClickListener(this);
        mtv_verify.setOnClickListener(this);
        mtv_protocol.setOnClickListener(this);
        met_phone.addTextChangedListener(this);
        met_verify.addTextChangedListener(this);
        // Sets the button state from text already in the phone field, since the watcher reacts
        // only to later edits.
        checkInputStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three inputs are trimmed, so surrounding spaces never reach the presenter.
            case R.id.btn_login_ok:
                //绑定及登陆
                mPresenter.onLogin(met_phone.getText().toString().trim(), met_verify.getText().toString().trim(),
                        met_invite.getText().toString().trim(), mEditTextValidator);
                break;
            case R.id.tv_register_verify:
                // The verification request carries only the trimmed phone number, which may be
                // empty.
                mPresenter.onSendverify(new VerifyEntity(met_phone.getText().toString().trim()));
                break;
            // These taps map to presenter codes: 3 for the agreement link, and 2, 0 and 1 for the
            // three social login icons.
            case R.id.tv_login_protocol:
                //协议
                mPresenter.click(3);
                break;
            case R.id.img_login_wechat:
                // 微信
                mPresenter.click(2);
                break;
            case R.id.img_login_qq:
                //QQ
                mPresenter.click(0);
                break;
            case R.id.img_login_sina:
                //微博
                mPresenter.click(1);
                break;
            case R.id.tv_actionbar_back:
                finish();
                break;
        }
    }


    /**
     * Called by the presenter on each countdown tick. The code button stops taking taps, shows the
     * inactive background and displays the remaining time.
     */
    @Override
    public void onTimer(String time) {

        mtv_verify.setClickable(false);
        mtv_verify.setBackgroundResource(R.drawable.shape_button_login);
        mtv_verify.setText(time);
        mCanResendVerify = false;
    }

    /**
     * Once the countdown ends, restores the code button with the resend text and the active
     * background.
     */
    @Override
    public void onTimerCancel() {

        mCanResendVerify = true;
        mtv_verify.setClickable(true);
        mtv_verify.setText(R.string.re_send_verify_code);
        mtv_verify.setBackgroundResource(R.drawable.selector_button_login);
    }


    /**
     * Removes every tracked activity other than the one named after MainAct, then finishes this
     * one.
     */
    @Override
    public void closeSelf() {
        ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
        finish();
    }


    /**
     * Result 101 tells a caller that started this screen for a result, such as LoginOverAct, to
     * finish as well.
     */
    @Override
    public void closeSelf2() {
        setResult(101);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit to the phone or code field rechecks the button, though only the phone text
        // decides its state.
        checkInputStatus();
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

    /**
     * 检测提交按钮是否可用
     */
    private void checkInputStatus() {
        // Only the phone field decides the state: "  " trims to empty and disables the button,
        // while any other text enables it whatever the code field holds.
        if (!TextUtils.isEmpty(met_phone.getText().toString().trim())) {
            mbt_login.setClickable(true);
            mbt_login.setBackgroundResource(R.drawable.selector_button_login);
        } else {
            mbt_login.setClickable(false);
            mbt_login.setBackgroundResource(R.drawable.shape_button_login);
        }
    }

    /**
     * 第三方登录结果交给友盟处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles the result first, and every request code is then forwarded, not
        // only those from third-party login.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
