package com.veltera.app.presenter;

import com.veltera.app.contract.FindContract;
import com.veltera.app.entity.FindEntity;
import com.veltera.app.interf.BaseListChangeListener;
import com.veltera.app.model.FindModel;
import com.veltera.common.https.entity.HttpResponse;

import java.util.ArrayList;

/**
 * Acts as its own list listener for the model; refresh and load both feed the view through
 * onLoadList.
 */
public class FindPresenter implements FindContract.Presenter, BaseListChangeListener<FindEntity> {

    private FindContract.Model<FindEntity> mModel;
    private FindContract.View<FindEntity> mView;

    private boolean mDilagShow = false;

    public FindPresenter(FindContract.View<FindEntity> view) {
        mView = view;
        mModel = new FindModel();
    }

    @Override
    public void start() {
        mView.onStartAnim();
        mModel.onFind(this);
    }

    @Override
    public void onRefresh() {
        mModel.onFind(this);
    }

    @Override
    public void onDialogShow() {
        // The sign click fires only while mDilagShow is true; it starts as false and turns true
        // once a list, which holds the sign button, has reached the view.
        if (mDilagShow) {
            mView.onSignClick();
        }
    }

    /**
     * more is ignored here, unlike the coupon list.
     */
    @Override
    public void onRefresh(ArrayList<FindEntity> list, int more) {
        mView.onStopAnim();
        mView.onLoadList(list);
    }

    @Override
    public void onLoad(ArrayList<FindEntity> list) {
        mView.onStopAnim();
        mView.onLoadList(list);
        mDilagShow = true;
    }

    @Override
    public void onFailure() {
        mView.onStopAnim();
        mView.onFailure();
    }

    /**
     * Server errors only stop the animation. Unlike onFailure, the view is not put into its
     * failure state.
     */
    @Override
    public void onError(HttpResponse result) {
        mView.onStopAnim();
    }

    @Override
    public void onNoMoreData() {

    }


}
