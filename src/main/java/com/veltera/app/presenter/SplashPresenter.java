/*
 * Drives the splash screen. start applies the saved push-message preference and requests the
 * remote config. Whether the config succeeds or fails, the screen waits one second and then opens
 * MainAct or GuideAct, depending on SplashModel.isInstalled. The Bundle from setBundle is
 * forwarded if one was given. onStop cancels both requests, removes any pending navigation and
 * releases the models and handler.
 */
package com.veltera.app.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.ConfigContract;
import com.veltera.app.contract.SplashContract;
import com.veltera.app.model.ConfigModel;
import com.veltera.app.model.SplashModel;
import com.veltera.app.ui.GuideAct;
import com.veltera.app.ui.MainAct;
import com.xiaomi.mipush.sdk.MiPushClient;

public class SplashPresenter implements SplashContract.Presenter, ConfigContract.onConfigChangeListener {
	private final SplashContract.View mView;
	private SplashModel mModel_s;
	private ConfigModel mModel_c;

	private Bundle mBundle;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public SplashPresenter(SplashContract.View view) {
		mView = view;
		mModel_s = new SplashModel();
		mModel_c = new ConfigModel();
	}

	@Override
	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	@Override
	public void start() {
		// Push messages default to enabled when the preference has never been saved.
		boolean isChecked = AppApplication.get("is_message", true);
		if (isChecked) {
			MiPushClient.setLocalNotificationType(AppApplication.sContext, -1);
		} else {
			MiPushClient.setLocalNotificationType(AppApplication.sContext, 0);
		}
		mModel_c.onConfig(this);
	}

	@Override
	public void onStop() {
		if (mModel_s != null) {
			mModel_s.cancelRequest();
			mModel_s = null;
		}
		if (mModel_c != null) {
			mModel_c.cancelRequest();
			mModel_c = null;
		}
		if (mHandler != null) {
			// A null token removes every pending Runnable, so the delayed navigation cannot start
			// after the screen stops.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void onConfigSuccess() {
		// Failure takes the same path as success, so the splash always moves on.
		delayedAct(mModel_s.isInstalled() ? MainAct.class : GuideAct.class, 1000);
	}

	@Override
	public void onConfigFailure() {
		delayedAct(mModel_s.isInstalled() ? MainAct.class : GuideAct.class, 1000);
	}

	private void delayedAct(final Class<?> cla, long time) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The Bundle is optional; without one the activity starts with no extras.
				if (mBundle != null) {
					mView.startActivity(cla, mBundle);
				} else {
					mView.startActivity(cla);
				}
			}
		}, time);
	}
}
