/*
 * Declares a view that shows either a logged-in state with a UserEntity or a logged-out state,
 * selects order types and tabs, and opens activities or web pages. Its presenter adds only onClick
 * to BasePresenter.
 */
package com.veltera.app.contract;

import android.os.Bundle;

import com.veltera.app.entity.UserEntity;
import com.veltera.common.base.BasePresenter;

public interface MyContract {

    interface View {

        void onLogin(UserEntity userEntity);

        void onLoginOut();

        void startActivity(Class<?> clazz, Bundle bundle);

        void startActivity(Class<?> clazz);

        void onSelectOrderType(int type);

        void startWebAct(String url);

        void onSelectTab(String tab);
    }

    interface Presenter extends BasePresenter {

        void onClick(int id);
    }
}
