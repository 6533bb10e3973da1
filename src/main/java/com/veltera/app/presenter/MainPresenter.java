/*
 * Runs the main screen. While the screen is resumed, an observer on UserEntity passes each user's
 * message flag to the view. start shows an update dialog when stored update text exists and
 * registers a connectivity receiver on mActivity. onStop unregisters that receiver and clears the
 * UserEntity observers. setActivity must be called before start, because start uses mActivity for
 * both the dialog and the receiver.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.MainContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.model.MainModel;
import com.veltera.app.observable.AppObservable;
import com.veltera.app.receiver.AppNetConnectReceiver;
import com.veltera.app.ui.dialog.NewUpdateDialog;

/**
 * 主页面Presenter
 */
public class MainPresenter implements MainContract.Presenter , NewUpdateDialog.OnUpdateListener {
    private final MainContract.View mView;
    private final MainModel mModel;
    private AppNetConnectReceiver mReceiver = new AppNetConnectReceiver();
    private Activity mActivity;
    private NewUpdateDialog mNewUpdateDialog;



    public MainPresenter(MainContract.View view) {
        mView = view;
        mModel = new MainModel();
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume() {
        try {
            // Registering the observer and then notifying with the current user gives the view the
            // message flag at once, instead of waiting for the next change.
            UserEntity.registerObserver(mUserChange);
            UserEntity.notifyChanged(UserEntity.getCurUser());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            UserEntity.unregisterObserver(mUserChange);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
            // The dialog is created and shown only when the stored update info is non-empty and no
            // dialog exists yet, so it appears at most once per presenter.
            String info = AppApplication.get("update",null);
            if (!TextUtils.isEmpty(info)){

                if (mNewUpdateDialog==null){
                    mNewUpdateDialog = new NewUpdateDialog(mActivity);
                    mNewUpdateDialog.showDialog();
                    mNewUpdateDialog.setContent(info);
                    mNewUpdateDialog.setUpdateListener(this);
                }
            }

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity.registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onStop() {
        try {
            // The try keeps the exception from unregisterReceiver, thrown for a receiver that is
            // not registered, from escaping. unregisterAll below runs either way.
            mActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserEntity.unregisterAll();
    }

    @Override
    public void onUserRefresh() {
        mModel.onUserRefresh();
    }

    @Override
    public void onClick(int type) {
        switch (type) {
            case 0:
                //个人中心刷新
                if (UserEntity.isLogin()) {
                    mModel.onUserRefresh();
                }
                break;
        }
    }

    @Override
    public void onUpdate() {
        if (mNewUpdateDialog!=null){
            mNewUpdateDialog.update();
        }
    }

    @Override
    public void onUpdateClick() {
        // The dialog's update runs only if the view's requestPermission returns true. onUpdate
        // skips this check.
        if (mNewUpdateDialog!=null && mView.requestPermission())
        {
            mNewUpdateDialog.update();
        }
    }

    private AppObservable.onUserChangeListener mUserChange = new AppObservable.onUserChangeListener() {
        @Override
        public void onChanged(UserEntity user) {
            mView.onMessagePoint(user.message);
        }
    };
}
