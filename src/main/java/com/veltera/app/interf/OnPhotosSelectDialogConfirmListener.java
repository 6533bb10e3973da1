/*
 * Two choices are reported: select an existing photo, or take a new picture.
 */
package com.veltera.app.interf;

/**
 * 更换头像 确认监听
 */
public interface OnPhotosSelectDialogConfirmListener {
    void onSelectPhoto();
    void onTakePicture();
}
