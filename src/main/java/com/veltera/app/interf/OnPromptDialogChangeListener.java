/*
 * Callbacks for the left and right buttons of a prompt dialog.
 */
package com.veltera.app.interf;

public interface OnPromptDialogChangeListener {
    void onClickLeft();
    void onClickRight();
}
