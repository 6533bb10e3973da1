package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.common.base.BasePresenter;

/**
 * Contract between a web page host (activity or dialog) and the JS bridge presenter.
 */
public interface WebViewContract {

    interface View {

        void onStartAct(Class<?> cla);

        void onStartAct(Class<?> cla, Bundle bundle);

        void onLoading();

        void onComplete();

        void onReload(String url);

        void loadJs(String js);

        boolean requestPermission();

        boolean requestStoragePermission();

        void closeDialog();

        void onTradeAppeal(String trade_url);

        void onOrderTracking(String trade_url);

        void onJDPage(String url, boolean isJDPage, String js, String title);

        void openTaoBaoNative(String data, String adzoneId, String taokeAppkey, String pid);

        void closeSelf();

        void onRefresh();

        void executeJs(String js);

        void closeActivity();
    }

    interface Presenter extends BasePresenter {

        void setContext(Context context);

        void onDestroy();

        /**
         * Dials the number given earlier by the page; used once the call permission is granted.
         */
        void call();
    }
}
