/*
 * Success callback carrying a VerifyEntity, and a failure callback that carries no data.
 */
package com.veltera.app.interf;

import com.veltera.app.entity.VerifyEntity;

public interface OnImageCodeChangeListener {

    void onImageSuccess(VerifyEntity ve);
    void onImageFailure();
}
