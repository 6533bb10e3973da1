package com.veltera.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veltera.app.contract.LoginContract;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.interf.OnVerifyChangeListener;
import com.veltera.app.model.LoginModel;
import com.veltera.app.model.VerifyModel;
import com.veltera.app.ui.MainAct;
import com.veltera.common.utils.EncodeUtils;
import com.veltera.common.notification.AppToast;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the account tests. */
final class AccountKit {

	private AccountKit() {
	}

	/** No toast text left from an earlier test (the app's toast keeps its view). */
	static void freshProcess() {
		clearToast();
	}

	/** Launches past the guide (as on a second start) and waits for the main screen. */
	static Screens main() {
		AppApplication.set("is_installed", true);
		Screens s = new Screens();
		s.launch();
		s.settleUntil(() -> s.current() instanceof MainAct);
		return s;
	}

	/** Starts a screen from the one showing, as the app's startIntent does. */
	static void open(Screens s, Class<? extends Activity> cls, Bundle extras) {
		Intent i = new Intent(s.current(), cls);
		if (extras != null) {
			i.putExtras(extras);
		}
		s.current().startActivity(i);
		s.settle(300);
	}

	static void type(Screens s, int id, String text) {
		((TextView) s.current().findViewById(id)).setText(text);
	}

	/** The text of the app's last toast (AppToast keeps one toast and swaps its text). */
	static String toast() {
		try {
			java.lang.reflect.Field f = AppToast.class.getDeclaredField("mText");
			f.setAccessible(true);
			TextView t = (TextView) f.get(null);
			return t == null ? "" : t.getText().toString().trim();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Blanks the last toast's text, so a wait can tell the next toast from it. */
	static void clearToast() {
		if (!toast().isEmpty()) {
			AppToast.showText(" ");
		}
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Logs a phone user in the way the verify screen does: sendSms (answering the encode check), then user_login. */
	static void login(String phone) {
		sendCode(phone);
		boolean[] done = new boolean[1];
		new LoginModel().onLogin(phone, ServerTest.server.smsCode(phone), "", "", new LoginContract.onLoginChangeListener() {
			public void onFailure() {
			}

			public void onSuccess() {
				done[0] = true;
			}
		});
		ServerTest.await(() -> done[0]);
	}

	/** Has the server send an SMS code, answering its encode check as the app does. */
	static void sendCode(String phone) {
		VerifyEntity v = new VerifyEntity(phone);
		VerifyModel m = new VerifyModel();
		boolean[] done = new boolean[1];
		m.onSendVerify(v, new OnVerifyChangeListener() {
			public void showVoiceDialog(boolean show) {
			}

			public void showImageDialog(String url) {
			}

			public void onEncode(String key, String time) {
				v.verify = EncodeUtils.encode(key, time);
				m.onSendVerify(v, this);
			}

			public void onVerifySuccess() {
				done[0] = true;
			}

			public void onVerifyFailure() {
			}
		});
		ServerTest.await(() -> done[0]);
	}

	/** A private field of the app's object (a presenter, a listener). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
