package com.veltera.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.veltera.app.entity.OrderEntity;
import com.veltera.app.ui.MainAct;

import java.util.ArrayList;
import java.util.List;


/** Short ways through the app shared by the main-screen tests. */
final class AppFlows {

	private AppFlows() {
	}

	/** Starts the app past its first run (guide already seen) and waits for the main screen. */
	static MainAct toMain(Screens s) {
		AppApplication.set("is_installed", true);
		s.launch();
		s.settleUntil(() -> s.current() instanceof MainAct);
		return (MainAct) s.current();
	}

	/** Taps the main screen's tab showing the text (its indicator, not a page's text that matches). */
	static void tab(Screens s, String text) {
		TabHost host = s.current().findViewById(android.R.id.tabhost);
		for (int i = 1; i < host.getChildCount(); i++) {
			View v = host.getChildAt(i);
			if (((TextView) v.findViewById(R.id.tv_tab_text)).getText().toString().equals(text)) {
				s.tap(v);
				return;
			}
		}
		throw new AssertionError("no tab " + text + "; screen: " + s.describe());
	}

	/** The texts of the views inside the screen's visible area (pages of a pager off the screen excluded). */
	static String onScreen(Screens s) {
		StringBuilder sb = new StringBuilder();
		onScreen(frame(s), sb);
		return sb.toString();
	}

	/** Draws a frame of the screen: scrolls that advance as they are drawn (a pager turning its page) go on. */
	private static View frame(Screens s) {
		View decor = s.current().getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		return decor;
	}

	private static void onScreen(View v, StringBuilder sb) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				onScreen(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The view with the id that lies in the screen's visible area (one of a pager's pages has it). */
	static <T extends View> T shown(Screens s, int id) {
		return find(frame(s), id);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, int id) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (v.getId() == id) {
			return (T) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The orders an order list holds. */
	static List<OrderEntity> orders(ListView list) {
		List<OrderEntity> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof OrderEntity) {
				out.add((OrderEntity) list.getItemAtPosition(i));
			}
		}
		return out;
	}

	/** Presses the Back key (a key event, as a device sends it, so onKeyDown sees it). */
	static void pressBack(Screens s) {
		s.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		s.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		s.settle(300);
	}

	/** Lets real time pass (for rules timed with the wall clock). */
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Drags the list down by dy pixels and lets go (pull to refresh when dy > 0, pull up at the end when dy < 0). */
	static void drag(View list, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}
}
