/*
 * Presenter for the settings screen. It shows and clears the cache size, opens the store rating
 * page, confirms and performs logout, checks for updates and toggles push messages. onClick
 * dispatches on an int from 0 to 3. Logout runs from the exit dialog's confirm button through
 * LogoutModel, and every outcome of that request ends the local session and finishes the screen.
 * An update check that returns content opens NewUpdateDialog. Its update button downloads only
 * after the view grants permission.
 */
package com.veltera.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.SetContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.model.LogoutModel;
import com.veltera.app.model.SetModel;
import com.veltera.app.ui.dialog.AppExitDialog;
import com.veltera.app.ui.dialog.NewUpdateDialog;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.https.entity.HttpResponse;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.FileUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.text.DecimalFormat;

public class SetPresenter implements SetContract.Presenter {
	private final SetContract.View mView;
	private final SetContract.Model mModel_s;
	private Context mContext;
	private AppExitDialog mDialog;
	private NewUpdateDialog mNewUpdateDialog;

	//版本更新listener
	private SetContract.onCheckUpdateListener mCheckUpdateListener = new SetContract.onCheckUpdateListener() {
		@Override
		public void onUpdate(String content) {
			mView.onStopAnim();
			// Empty content means no newer version, so only a toast is shown.
			if (!TextUtils.isEmpty(content)) {
				if (mNewUpdateDialog == null)
					mNewUpdateDialog = new NewUpdateDialog(mContext);
				mNewUpdateDialog.showDialog();
				mNewUpdateDialog.setContent(content);
				// The listener is set on every show, including when the dialog is reused.
				mNewUpdateDialog.setUpdateListener(mUpdateListener);
			} else {
				Notification.showToastMsg(R.string.toast_latest_version);
			}
		}

		@Override
		public void onNoUpate() {
			mView.onStopAnim();
		}
	};

	//按钮listener
	private BaseDialog.OnButtonClickChangeListener mButtonListener = new BaseDialog.OnButtonClickChangeListener() {
		// Created on the first confirm and kept for later logouts.
		private LogoutModel mModel_logout;

		@Override
		public void onClickCancel() {

		}

		@Override
		public void onClickSure() {
			if (mModel_logout == null) mModel_logout = new LogoutModel();
			mView.onStartAnim();
			mModel_logout.onLogout(mLogoutListener);
		}

		@Override
		public void onClickCopy() {

		}
	};

	//登出listener
	private OnRequestChangeListener<HttpResponse> mLogoutListener = new OnRequestChangeListener<HttpResponse>() {
		@Override
		public void onSuccess(HttpResponse httpResponse) {
			// Success, failure and error all behave the same, so the user is logged out locally
			// even when the server call fails.
			UserEntity.doLogout();
			mView.onStopAnim();
			mView.onFinish();
		}

		@Override
		public void onFailure() {
			UserEntity.doLogout();
			mView.onStopAnim();
			mView.onFinish();
		}

		@Override
		public void onError() {
			UserEntity.doLogout();
			mView.onStopAnim();
			mView.onFinish();
		}
	};

	//更新listener
	private NewUpdateDialog.OnUpdateListener mUpdateListener = new NewUpdateDialog.OnUpdateListener() {
		@Override
		public void onUpdateClick() {
			// The update runs only if the dialog exists and requestPermission returns true;
			// otherwise the click does nothing.
			if (mNewUpdateDialog != null && mView.requestPermission()) {
				mNewUpdateDialog.update();
			}
		}
	};

	public SetPresenter(SetContract.View view) {
		mView = view;
		mModel_s = new SetModel();
	}

	@Override
	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public void onResume() {
		getCache();
	}

	@Override
	public void onClick(int type) {
		switch (type) {
			case 0:
				Uri uri = null;
				try {
					uri = Uri.parse("market://details?id=" + AppApplication.sContext.getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mView.onScore(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (mDialog == null) {
					mDialog = new AppExitDialog(mContext);
					mDialog.setOnButtonClickChangeListenr(mButtonListener);
				}
				mDialog.showDialog();
				mDialog.setContent(AppApplication.string(R.string.str_app_exit));
				break;
			case 2:
				// Deletes the cache directory's contents and blanks the displayed size.
				FileUtil.clearCache(mContext.getCacheDir());
				mView.onCache("");
				Notification.showToastMsg(R.string.toast_clear_cache);
				break;
			case 3:
				mView.onStartAnim();
				mModel_s.onCheckUpdate(mCheckUpdateListener);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCheck(boolean isChecked) {
		// The preference is saved first; MiPush then gets -1 when enabled and 0 when disabled.
		AppApplication.set("is_message", isChecked);
		if (isChecked) {
			MiPushClient.setLocalNotificationType(AppApplication.sContext, -1);
		} else {
			MiPushClient.setLocalNotificationType(AppApplication.sContext, 0);
		}
	}

	@Override
	public void onUpdate() {
		// Unlike the dialog's click, this path runs update without asking for permission.
		if (mNewUpdateDialog != null) {
			mNewUpdateDialog.update();
		}
	}

	private void getCache() {
		float cacheSize = 0;
		// Exactly one of the two blocks runs, depending on sdCardExist, and both measure the same
		// cache directory.
		if (mContext.getCacheDir() != null && mContext.getCacheDir().exists() && mContext.getCacheDir().isDirectory() && !CommonUtils.sdCardExist()) {
			cacheSize += FileUtil.getAllFileSizes(mContext.getCacheDir());
		}
		if (CommonUtils.sdCardExist()) {
			File filePath = mContext.getCacheDir();
			if (filePath.exists())
				cacheSize += FileUtil.getAllFileSizes(filePath);
		}
		String str = "";
		// The total is divided by 1024 twice and labelled MB, so 1572864 becomes "1.50MB". A zero
		// total leaves an empty string.
		if (cacheSize > 0) {
			DecimalFormat df = new DecimalFormat("#0.00");
			str = df.format(cacheSize / 1024f / 1024f) + "MB";
		}
		mView.onCache(str);
	}
}
