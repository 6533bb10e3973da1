package com.veltera.app.ui;

import android.os.Bundle;

import com.veltera.app.R;
import com.veltera.app.contract.SplashContract;
import com.veltera.app.presenter.SplashPresenter;
import com.veltera.common.base.BaseActivity;

/**
 * Launcher screen: loads the config, then opens the guide (first run) or the main screen.
 */
public class SplashAct extends BaseActivity implements SplashContract.View {

    private SplashContract.Presenter mPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void setView() {
        setActivityName(SplashAct.class.getSimpleName());
        setIs_theme(false);
        mPresenter = new SplashPresenter(this);
        // Launch extras (e.g. push_type) are handed on to the next screen.
        mPresenter.setBundle(getIntent().getExtras());
        mPresenter.start();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void startActivity(Class<?> clazz, Bundle bundle) {
        startIntent(clazz, bundle);
        finish();
    }

    @Override
    public void startActivity(Class<?> clazz) {
        startIntent(clazz);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }
}
