package com.veltera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.ui.LoginAct;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.VerifyAct;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the order and web tests: reach the main screen, log in, start a screen as the app does. */
final class Flows {

	private Flows() {
	}

	/** Launches the app and passes the guide: the main screen shows. */
	static Screens main() {
		Screens s = new Screens();
		s.launch();
		s.settle(3000);
		s.swipe();
		s.swipe();
		s.tap("立即体验");
		s.settle(1000);
		return s;
	}

	/** The main screen, logged in through LoginAct and VerifyAct with the code the server sent. */
	static Screens loggedIn(String phone) {
		return login(main(), phone);
	}

	/** Logs in through LoginAct and VerifyAct with the code the server sent; the screen that asked shows again. */
	static Screens login(Screens s, String phone) {
		if (!(s.current() instanceof LoginAct)) {
			open(s, new Intent(s.current(), LoginAct.class));
		}
		((EditText) s.current().findViewById(R.id.et_login_phone)).setText(phone);
		s.tap(R.id.tv_register_verify);
		s.settleUntil(() -> s.current() instanceof VerifyAct);
		((EditText) s.current().findViewById(R.id.et_verify_code)).setText(ServerTest.server.smsCode(phone));
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(UserEntity::isLogin);
		s.settle(500);
		return s;
	}

	/** Selects a tab of the main screen (Robolectric's TabHost draws no tappable indicators). */
	static void tab(Screens s, String tag) {
		((MainAct) s.current()).selectTab(tag);
		s.settle(1000);
	}

	/** Starts an activity of the app from the current screen, as the app's own startIntent does. */
	static Activity open(Screens s, Intent intent) {
		s.current().startActivity(intent);
		s.settle(500);
		return s.current();
	}

	/** The text of the last toast (the app's toasts carry their own view). */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	/** Makes another app (Taobao, WeChat, QQ) installed and launchable. */
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
		android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, ri);
	}
}
