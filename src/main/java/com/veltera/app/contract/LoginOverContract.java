/*
 * Declares a presenter that stores an item id and a taokey and handles clicks, and a view that
 * starts activities with a Bundle.
 */
package com.veltera.app.contract;

import android.os.Bundle;

public interface LoginOverContract {

    interface View {

        void startActivity(Class<?> clazz, Bundle bundle);
    }

    interface Presenter {

        void click(int id);

        void setItemId(String itemId);

        void setTaokey(String taokey);
    }
}
