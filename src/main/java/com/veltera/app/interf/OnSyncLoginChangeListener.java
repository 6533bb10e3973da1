/*
 * Sync-login outcomes: success, a register step that receives the SyncEntity, server error, and
 * network failure.
 */
package com.veltera.app.interf;

import com.veltera.app.entity.SyncEntity;

public interface OnSyncLoginChangeListener {

    /**同步*/
    void onSyncSuccess();
    void onSyncRegister(SyncEntity entity);
    void onSyncError();
    void onSyncFailure();
}
