/*
 * Callback pair marking the start and the completion of a loading phase.
 */
package com.veltera.app.interf;

public interface OnLoadingListener {

    void onLoading();
    void onComplete();
}
