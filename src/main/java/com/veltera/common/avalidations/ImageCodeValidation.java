/*
 * Rejects a null or empty code by showing the please_enter_code toast and returning false; any
 * other string passes, even one made only of spaces.
 */
package com.veltera.common.avalidations;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.common.notification.Notification;

/**
 * ImageCode验证
 */
public class ImageCodeValidation extends ValidationExecutor {


    @Override
    public boolean doValidate(String value) {

        if (TextUtils.isEmpty(value)) {
            Notification.showToastMsg(R.string.please_enter_code);
            return false;
        }
        return true;
    }
}
