/*
 * Shows the choices offered after login or registration: log in, register, buy or go back, with
 * each tap passed to a LoginOverContract presenter as a code. Extras supply the item id and key
 * used for buying, and without extras the buy option is hidden. Leaving by the on-screen back
 * button or the hardware back key sends the same broadcast first. Screens opened for the presenter
 * start with request code 100, and a child that returns result 101, as LoginAct does in
 * closeSelf2, finishes this screen too.
 */
package com.veltera.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.contract.LoginOverContract;
import com.veltera.app.presenter.LoginOverPresenter;
import com.veltera.common.base.BaseActivity;

/**
 * Description：
 * 登录或注册后
 */

public class LoginOverAct extends BaseActivity implements View.OnClickListener,
        LoginOverContract.View {

    @BindView(R.id.tv_actionbar_back)
    TextView mtv_back;

    @BindView(R.id.tv_login_over_buy)
    TextView mtv_buy;

    @BindView(R.id.tv_login_over_login)
    TextView mtv_login;

    @BindView(R.id.tv_login_over_register)
    TextView mtv_register;

    /**
     * Created with the activity, so it already exists when setView passes the extras to it.
     */
    private LoginOverPresenter mPresenter = new LoginOverPresenter(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login_over);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(LoginOverAct.class.getSimpleName());
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Each value is forwarded only if its key is present; an extras bundle with neither
            // key still leaves buy visible.
            if (bundle.containsKey("itemId")) {
                mPresenter.setItemId(bundle.getString("itemId", ""));
            }
            if (bundle.containsKey("taokey")) {
                mPresenter.setTaokey(bundle.getString("taokey", ""));
            }
        } else {
            mtv_buy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

        mtv_login.setOnClickListener(this);
        mtv_register.setOnClickListener(this);
        mtv_back.setOnClickListener(this);
        mtv_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Codes passed on: 2 to log in, 3 to register and 1 to buy.
            case R.id.tv_login_over_login:
                mPresenter.click(2);
                break;
            case R.id.tv_login_over_register:
                mPresenter.click(3);
                break;
            case R.id.tv_login_over_buy:
                mPresenter.click(1);
                break;
            case R.id.tv_actionbar_back:
                // The broadcast goes out before finish, matching what the back key does below.
                Intent intent = new Intent();
                intent.setAction("com.app.Intent_ACTION_REBATE");
                sendBroadcast(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("com.app.Intent_ACTION_REBATE");
            sendBroadcast(intent);
        }
        // Returning the superclass result lets the back key still close the screen after the
        // broadcast.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void startActivity(Class<?> cla, Bundle bundle) {

        Intent intent = new Intent(this, cla);
        intent.putExtras(bundle);
        // Opened for a result so that onActivityResult below can react when the child closes.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so 101 closes this screen whatever the request code.
        if (resultCode == 101) {
            finish();
        }
    }
}
