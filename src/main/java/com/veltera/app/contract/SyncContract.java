/*
 * Declares a generic model whose syscBind sends a SyncEntity and reports a result of type T
 * through OnRequestChangeListener.
 */
package com.veltera.app.contract;

import com.veltera.app.entity.SyncEntity;
import com.veltera.app.interf.OnRequestChangeListener;

public interface SyncContract {

    interface Model<T> {

        void syscBind(SyncEntity e,OnRequestChangeListener<T> requestChangeListener);
    }
}
