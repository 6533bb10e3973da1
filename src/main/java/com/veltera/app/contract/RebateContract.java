/*
 * Declares a synchronous TaoKeyEntity history store that returns the list, adds an entry with a
 * type, deletes by key with an int result, and clears everything.
 */
package com.veltera.app.contract;

import com.veltera.app.entity.TaoKeyEntity;

import java.util.ArrayList;

public interface RebateContract {

    interface Model {

        ArrayList<TaoKeyEntity> onGetHistory();

        void onSetHistory(TaoKeyEntity key, int type);

        int onDeleteHistory(String key);

        void onClear();
    }
}
