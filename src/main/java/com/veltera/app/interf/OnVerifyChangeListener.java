/*
 * Verification callbacks: show a voice or image dialog, report success or failure, and hand over a
 * key with the server time.
 */
package com.veltera.app.interf;

public interface OnVerifyChangeListener {

    void showVoiceDialog(boolean showImageDialog);
    void showImageDialog(String url);
    void onVerifySuccess();
    void onVerifyFailure();
    void onEncode(String key, String serverTime);
}
