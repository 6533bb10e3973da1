/*
 * Declares a presenter that deletes history entries and searches by id with a type, and a view
 * that shows TaoKeyEntity history and a loading state and opens activities.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.os.Bundle;

import com.veltera.app.entity.TaoKeyEntity;

import java.util.ArrayList;

public interface SearchHistoryContract {

    interface Presenter {

        void onHistoryDelete(String id);

        /**
         * The parameter is named activity, but any Context is accepted.
         */
        void setContext(Context activity);

        void onSearchForId(String id, int type);
    }

    interface View {

        void onLoading();

        void onComplete();

        void startAct(Class<?> clazz, Bundle bundle);

        void onShowHistory(ArrayList<TaoKeyEntity> data);
    }
}
