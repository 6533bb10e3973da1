/*
 * Declares start and onStop, which presenter implementations must provide.
 */
package com.veltera.common.base;

public interface BasePresenter {

    void start();

    void onStop();

}
