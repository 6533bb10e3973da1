/*
 * Rejects a null or empty account name by showing the please_enter_account toast and returning
 * false; every other string passes, including whitespace.
 */
package com.veltera.common.avalidations;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.common.notification.Notification;

/**
 * 用户名验证
 */
public class UserNameValidation extends ValidationExecutor {


    @Override
    public boolean doValidate(String value) {

        if (TextUtils.isEmpty(value)) {
            Notification.showToastMsg(R.string.please_enter_account);
            return false;
        }
        return true;
    }
}
