/*
 * Shows a sign-in screen, or a sign-up variant when started with type 3, and passes its clicks to
 * a LoginPresenter built from that type and an optional item id. The presenter answers through the
 * LoginContract.View methods here: starting other screens, showing or hiding a loading dialog, and
 * closing this one in one of two ways. initView must run before setView and setListener, since
 * both use the fields bound there. Result code 101 links this screen with the screens it starts,
 * so a finished sign-in can close the whole chain.
 */
package com.veltera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.R;
import com.veltera.app.contract.LoginContract;
import com.veltera.app.presenter.LoginPresenter;
import com.veltera.common.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

/**
 * Description : 第三方登录
 */

public class WeiChatLoginAct extends BaseActivity implements LoginContract.View, View.OnClickListener {

    @BindView(R.id.tv_actionbar_back) TextView mtv_back;
    @BindView(R.id.tv_actionbar_back_title) TextView mtv_title;
    @BindView(R.id.iv_weixin_login) ImageView miv_weixin_login;
    @BindView(R.id.tv_weixin_login) TextView mtv_weixin_login;
    @BindView(R.id.tv_login_protocol) TextView mtv_protocol;

    /**
     * Handed to the presenter. It stays null unless the intent carries a 'type' extra, and in that
     * case a missing itemId becomes an empty string.
     */
    private String mItemId;
    /**
     * 3：注册
     */
    private int mType = 0;

    public LoginContract.Presenter mPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weixin_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {

        setActivityName(WeiChatLoginAct.class.getSimpleName());

        mtv_title.setText(R.string.login);

        Bundle bundle = getIntent().getExtras();
        // Both extras are read only when 'type' is present; without it mType keeps 0. If the
        // bundle holds 'type' but not as an int, getInt falls back to 1.
        if (bundle != null && bundle.containsKey("type")) {
            mType = bundle.getInt("type", 1);
            mItemId = bundle.getString("itemId", "");
        }
        // Type 3 turns the screen into sign-up: the title changes, and every occurrence of 登录 in
        // the button text is replaced with 注册.
        if (mType == 3) {
            mtv_title.setText(R.string.register);
            String str = mtv_weixin_login.getText().toString();
            mtv_weixin_login.setText(str.replace("登录", "注册"));
        }

        // The presenter is built only after mType and mItemId are settled, because both are fixed
        // into it here.
        mPresenter = new LoginPresenter(mType, this);
        mPresenter.setContext(this);
        mPresenter.setItemId(mItemId);
    }

    @Override
    protected void setListener() {
        mtv_back.setOnClickListener(this);
        miv_weixin_login.setOnClickListener(this);
        mtv_weixin_login.setOnClickListener(this);
        mtv_protocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The icon and its text send the same action, 2, and the protocol link sends 3. Clicks on
        // any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                finish();
                break;
            case R.id.iv_weixin_login:
            case R.id.tv_weixin_login:
                mPresenter.click(2);
                break;
            case R.id.tv_login_protocol:
                mPresenter.click(3);
                break;
        }
    }

    @Override
    public void onStartAct(Class<?> cla) {
        startIntent(cla);
    }

    @Override
    public void onStartAct(Class<?> cla, Bundle bundle) {
        // Request code 100 lets the bind screen close this one by returning result 101.
        startActivityForResult(new Intent(this, cla).putExtras(bundle), 100);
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
     * The timer callbacks required by the contract do nothing on this screen.
     */
    @Override
    public void onTimer(String str) {

    }

    @Override
    public void onTimerCancel() {

    }

    /**
     * Closes every tracked activity except MainAct, then this one, so MainAct is left on top.
     */
    @Override
    public void closeSelf() {
        // 回到首页
        ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
        finish();
    }

    @Override
    public void closeSelf2() {
        // Result 101 tells whichever activity started this one for a result to close as well. It
        // is the same rule this screen applies in onActivityResult.
        setResult(101);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to UMShareAPI before the 101
        // check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 101 comes from the bind screen's closeSelf2: signed in, this screen closes too.
        if (resultCode == 101) {
            closeSelf2();
        }
    }
}
