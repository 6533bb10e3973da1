package com.veltera.app;

import android.app.Activity;
import android.widget.EditText;


/** Shared steps of the shop tests: reach the main screen, log in through the app's own screens. */
final class Shop {

	private Shop() {
	}

	/**
	 * Launches the app past the guide and waits for the next screen. Not a first run (no history
	 * import from the server, which earlier tests fed), and a fresh process: the activity registry,
	 * a static, forgets earlier tests' screens.
	 */
	static Screens home() {
		AppApplication.set("is_installed", true);
		AppApplication.set("First-install", false);
		Screens s = new Screens();
		s.launch();
		s.settleUntil(() -> !(s.current() instanceof com.veltera.app.ui.SplashAct));
		s.settle(1000);
		return s;
	}

	/** Taps the list row showing the text, as a finger on a row of a ListView does. */
	static void tapRow(Screens s, String text) {
		android.view.View v = find(s.current().getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no row shows '" + text + "'; screen: " + s.describe());
		}
		while (!(v.getParent() instanceof android.widget.AdapterView)) {
			v = (android.view.View) v.getParent();
		}
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		s.settle(300);
	}

	static android.view.View find(android.view.View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The showing dialog whose texts contain the given text, or null (a closed screen's dialogs are gone). */
	static android.app.Dialog dialog(String text) {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			android.content.Context c = d.getContext();
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (d.isShowing() && !(c instanceof Activity && ((Activity) c).isDestroyed())
					&& find(d.getWindow().getDecorView(), text) != null) {
				return d;
			}
		}
		return null;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
