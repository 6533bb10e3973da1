/*
 * Two callbacks: one passes a confirmed code string, the other asks for the image to be refreshed.
 */
package com.veltera.app.interf;

public interface OnCodeClickListener {

    void onSure(String sCode);
    void onRefreshImage();
}
