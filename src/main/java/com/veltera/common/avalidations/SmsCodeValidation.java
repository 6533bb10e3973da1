/*
 * Rejects a null or empty SMS code by showing the input_sms_code toast and returning false; every
 * other string passes, including whitespace.
 */
package com.veltera.common.avalidations;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.common.notification.Notification;

/**
 * SmsCode验证
 */
public class SmsCodeValidation extends ValidationExecutor {


    @Override
    public boolean doValidate(String value) {

        if (TextUtils.isEmpty(value)) {
            Notification.showToastMsg(R.string.input_sms_code);
            return false;
        }
        return true;
    }
}
