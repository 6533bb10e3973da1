/*
 * Pairs one EditText with the ValidationExecutor that checks its text; EditTextValidator reads
 * both through the getters.
 */
package com.veltera.common.avalidations;

import android.widget.EditText;

/**
 * 一个输入框及其验证
 */
public class ValidationModel {
    private EditText mEditText;
    private ValidationExecutor mExecutor;

    public ValidationModel(EditText editText, ValidationExecutor executor) {
        mEditText = editText;
        mExecutor = executor;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public ValidationExecutor getExecutor() {
        return mExecutor;
    }
}
