/*
 * Declares onStartAnim and onStopAnim, which view implementations must provide.
 */
package com.veltera.common.base;

public interface BaseView {

    void onStartAnim();

    void onStopAnim();
}
