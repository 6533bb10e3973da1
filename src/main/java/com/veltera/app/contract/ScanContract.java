/*
 * Declares a scan presenter that takes clicks, photo selection, activity results and a code
 * through onResult. Its view can finish with a code, call onReommend, or show loading.
 */
package com.veltera.app.contract;

import android.content.Context;
import android.content.Intent;

public interface ScanContract {

    interface View {

        void onReommend();

        void onResultFinish(String code);

        void onLoading();

        void onComplete();
    }

    interface Presenter {

        void onSelectPhoto();

        void click(int id);

        void onResult(String code);

        void setContext(Context context);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
