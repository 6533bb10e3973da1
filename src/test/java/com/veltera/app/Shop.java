package com.veltera.app;

import android.app.Activity;
import android.widget.EditText;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.ui.LoginAct;
import com.veltera.app.ui.VerifyAct;

/** Shared steps of the shop tests: reach the main screen, log in through the app's own screens. */
final class Shop {

	private Shop() {
	}

	/** Launches the app past the guide (not a first run) and waits for the main screen. */
	static Screens home() {
		AppApplication.set("is_installed", true);
		Screens s = new Screens();
		s.launch();
		s.settleUntil(() -> !(s.current() instanceof com.veltera.app.ui.SplashAct));
		s.settle(1000);
		return s;
	}

	/** Logs in through LoginAct and VerifyAct with the code the server sent. */
	static void login(Screens s, String phone) {
		if (!(s.current() instanceof LoginAct)) {
			s.current().startActivity(new android.content.Intent(s.current(), LoginAct.class));
			s.settleUntil(() -> s.current() instanceof LoginAct);
		}
		type(s.current(), R.id.et_login_phone, phone);
		s.tap(R.id.btn_login_ok);
		s.settleUntil(() -> s.current() instanceof VerifyAct);
		type(s.current(), R.id.et_verify_code, ServerTest.server.smsCode(phone));
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(UserEntity::isLogin);
		s.settle(500);
	}

	/** The text of the last toast shown (the app's toasts carry their own view). */
	static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		return t == null ? null : ((android.widget.TextView) t.getView().findViewById(R.id.tv_my_toast)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
