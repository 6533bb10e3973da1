/*
 * Runs the registration screen: a phone field, an invite field, a next button, a protocol link and
 * three image buttons, with a presenter doing the work behind them. User actions go from onClick
 * into the presenter, either as field contents or as the codes 0 to 3. Results come back through
 * the RegisterContract.View methods, which start activities, show or hide a dialog, or close
 * screens. The next button is usable only while the trimmed phone text is non-empty, and this is
 * rechecked after every edit of that field.
 */
package com.veltera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.RegisterContract;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.presenter.RegisterPresenter;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.common.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * 注册界面
 */
public class RegisterAct extends BaseActivity implements View.OnClickListener, TextWatcher, RegisterContract.View {

    @BindView(R.id.tv_actionbar_back_title)
    TextView mtv_title;
    @BindView(R.id.tv_actionbar_back)
    TextView mtv_back;

    @BindView(R.id.et_register_phone)
    ClearableEditText met_phone;
    @BindView(R.id.et_register_invite)
    ClearableEditText met_invite;

    @BindView(R.id.btn_register_next)
    TextView mtv_next;

    @BindView(R.id.tv_register_protocol)
    TextView mtv_protocol;

    @BindView(R.id.img_login_qq)
    ImageView miv_qq;
    @BindView(R.id.img_login_sina)
    ImageView miv_sina;
    @BindView(R.id.img_login_wechat)
    ImageView miv_wechat;

    /**
     * Built with this activity as its view when the field is initialized, before any views are
     * bound; setView later also passes the activity in as context.
     */
    private RegisterContract.Presenter mPresenter = new RegisterPresenter(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(RegisterAct.class.getSimpleName());
        setIs_theme(false);
        mPresenter.setContext(this);

        mtv_title.setText(AppApplication.string(R.string.register));
    }

    @Override
    protected void setListener() {
        mtv_protocol.setOnClickListener(this);
        mtv_back.setOnClickListener(this);
        met_phone.addTextChangedListener(this);
        miv_qq.setOnClickListener(this);
        miv_sina.setOnClickListener(this);
        miv_wechat.setOnClickListener(this);

        mtv_next.setOnClickListener(this);

        // Runs once after the listeners are attached, so the button starts in the state that
        // matches any phone text already present; afterTextChanged keeps it current after that.
        checkInputStatus();
    }

    private void checkInputStatus() {
        // Example: "  " trims to empty, so the button becomes unclickable with the plain shape;
        // "138" makes it clickable with the selector background.
        if (TextUtils.isEmpty(met_phone.getText().toString().trim())) {
            mtv_next.setClickable(false);
            mtv_next.setBackgroundResource(R.drawable.shape_button_login);
        } else {
            mtv_next.setClickable(true);
            mtv_next.setBackgroundResource(R.drawable.selector_button_login);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_actionbar_back:
                finish();
                break;
            case R.id.btn_register_next:
                // The phone text is sent untrimmed, and the same string goes to setPhone and to
                // the VerifyEntity passed to sendVerify; the invite text is read on each press,
                // even when empty.
                String phone = met_phone.getText().toString();
                mPresenter.setPhone(phone);
                mPresenter.setInvite(met_invite.getText().toString());
                mPresenter.sendVerify(new VerifyEntity(phone));
                break;
            case R.id.tv_register_protocol:// 查看注册协议
                // The remaining controls map to fixed codes for the presenter's onclick: 0 for the
                // protocol link, and 1 to 3 for the three image buttons in the order listed here.
                mPresenter.onclick(0);
                break;
            case R.id.img_login_qq:// QQ登录
                mPresenter.onclick(1);
                break;
            case R.id.img_login_sina:// 微博登录
                mPresenter.onclick(2);
                break;
            case R.id.img_login_wechat:// 微信登录
                mPresenter.onclick(3);
                break;
            default:
                break;
        }
    }

    /**
     * Only afterTextChanged does work; this method and the next stay empty because TextWatcher
     * requires them.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        checkInputStatus();
    }

    @Override
    public void startAct(Class<?> cls) {
        startIntent(cls);
    }

    @Override
    public void startAct(Class<?> cls, Bundle bundle) {
        startIntent(cls, bundle);
    }

    /**
     * Opens WebAct with the address stored under the "url" key of its extras bundle.
     */
    @Override
    public void startWebAct(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startIntent(WebAct.class, bundle);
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
    public void closeSelf() {
        // Closes every tracked activity except the one named after MainAct, then finishes this one
        // as well.
        ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to UMShareAPI, so the share library can finish authorization flows
        // that return through this activity.
        super.onActivityResult(requestCode, resultCode, data);
        /** 使用SSO授权必须添加如下代码 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
