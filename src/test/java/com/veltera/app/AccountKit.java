package com.veltera.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veltera.app.ui.MainAct;
import com.veltera.common.notification.AppToast;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the account tests. */
final class AccountKit {

	private AccountKit() {
	}

	/** Launches past the guide (as on a second start) and waits for the main screen. */
	static Screens main() {
		AppApplication.set("is_installed", true);
		Screens s = new Screens();
		s.launch();
		s.settleUntil(() -> s.current() instanceof MainAct);
		return s;
	}

	/**
	 * Selects a main tab by its tag as a tap on its indicator does (Robolectric's TabHost shadow
	 * puts the indicators outside the TabWidget, so they take no taps).
	 */
	static void tab(Screens s, String tag) {
		((android.widget.TabHost) s.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		s.settle(500);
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
			return t == null ? "" : t.getText().toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}
}
