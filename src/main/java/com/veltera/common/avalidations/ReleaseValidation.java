/*
 * Rejects null or empty release content by showing the please_enter_release_content toast and
 * returning false; any other string passes, including whitespace.
 */
package com.veltera.common.avalidations;

import android.text.TextUtils;

import com.veltera.app.R;
import com.veltera.common.notification.Notification;

/**
 * 发布验证
 */
public class ReleaseValidation extends ValidationExecutor {

    @Override
    public boolean doValidate(String value) {

        if (TextUtils.isEmpty(value)) {
            Notification.showToastMsg(R.string.please_enter_release_content);
            return false;
        } else if (value.length() < 1) {
            Notification.showToastMsg(R.string.enter_content_promt);
            return false;
        }
        return true;
    }
}
