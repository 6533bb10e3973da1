package com.veltera.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.test.platform.app.InstrumentationRegistry;

import com.liulishuo.filedownloader.util.FileDownloadProperties;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the part of Android's activity manager for a run: starts the activities and services the app
 * asks for, finishes and resumes activities, and reads or taps what is on the screen.
 */
public class Screens {

	static {
		// One process here: FileDownloader's download service shares the app's, as its own
		// (":filedownloader" on a device) cannot be had.
		ReflectionHelpers.setField(FileDownloadProperties.getImpl(), "processNonSeparate", true);
	}

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();

	/** Starts the manifest's launcher activity and settles. */
	public Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull("no launcher activity", intent);
		start(intent);
		settle(1500);
		return current();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper for the given time of the app's clock, starting and finishing activities. */
	public void settle(long millis) {
		for (long t = 0; t <= millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			sleep();
			follow();
		}
	}

	/** Draws the screen every 100 ms for the given time, as a device does (a pager's scroll ends in drawing). */
	public void frames(long millis) {
		View root = current().getWindow().getDecorView();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		for (long t = 0; t <= millis; t += 100) {
			root.draw(new android.graphics.Canvas(b));
			settle(0);
		}
	}

	/** Settles until the condition holds, for at most 15 seconds of real time. */
	public void settleUntil(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; screen: " + describe());
			}
			settle(0);
		}
	}

	private void follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			start(next);
		}
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			startService(next);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				if (top) {
					c.pause().stop();
				}
				c.destroy();
				stack.remove(i);
				if (top && !stack.isEmpty()) {
					ActivityController<? extends Activity> below = stack.get(stack.size() - 1).restart();
					deliverResult(below.get(), c.get());
					below.resume().topActivityResumed(true);
				}
			}
		}
	}

	private void start(Intent intent) {
		try {
			ComponentName name = intent.getComponent();
			if (name == null) {
				return; // an intent for another app (market, browser, ...): nothing here answers it
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name.getClassName());
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
						|| (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
					while (stack.size() > i + 1) {
						stack.remove(stack.size() - 1).pause().stop().destroy();
					}
					stack.get(i).newIntent(intent).restart().resume();
					return;
				}
			}
			if (!stack.isEmpty() && !current().isFinishing()) {
				stack.get(stack.size() - 1).pause().stop();
			}
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start()
					.postCreate(null).resume();
			firstFrame(c.get());
			stack.add(c.visible().topActivityResumed(true));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Creates a service the app starts (one for each component) and hands it the start. A service
	 * the app binds Robolectric creates and binds itself (robolectric.bindRealServices, in the pom);
	 * a bind shows here too, and is left to it.
	 */
	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		Object bound = ReflectionHelpers.getField(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
				"realBoundServices");
		ComponentName name = intent.getComponent();
		if (name == null || ((Map<ComponentName, ?>) ReflectionHelpers.getField(bound, "records")).containsKey(name)) {
			return;
		}
		try {
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create());
			}
			services.get(name).withIntent(intent).startCommand(0, services.size());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Hands a finished activity's result to the one below, if that one started it for a result. */
	private static void deliverResult(Activity below, Activity done) {
		try {
			shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		} catch (NullPointerException e) {
			if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
				throw e;
			} // else started with startActivity: no result goes back
		}
	}

	/**
	 * Shows the window and lays it out before visible() runs the queued tasks: a device draws the
	 * first frame before an answer to a request sent in onCreate can arrive.
	 */
	private static void firstFrame(Activity a) {
		View d = a.getWindow().getDecorView();
		a.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
		org.robolectric.util.ReflectionHelpers.setField(a, "mDecor", d);
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, a, "makeVisible");
		Object root = d.getParent(); // the ViewRootImpl
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(root, "doTraversal");
	}

	/** Presses Back on the screen showing. */
	public void back() {
		current().onBackPressed();
		settle(300);
	}

	/** Swipes the first pager shown to its next page. */
	public void swipe() {
		android.support.v4.view.ViewPager pager = first(current().getWindow().getDecorView(),
				android.support.v4.view.ViewPager.class);
		assertNotNull("no pager shows", pager);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		settle(300);
	}

	/** The first shown view of the given type. */
	public static <T extends View> T first(View v, Class<T> type) {
		if (!v.isShown()) {
			return null;
		}
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the shown view whose text (an image's content description) is the given text, else the
	 * first whose text contains it (a dialog first, then the screen).
	 */
	public void tap(String text) {
		View v = find(roots(), text, true);
		if (v == null) {
			v = find(roots(), text, false);
		}
		if (v == null) {
			throw new AssertionError("nothing shows '" + text + "'; screen: " + describe());
		}
		tap(v);
	}

	/** Taps the view, or the clickable view it lies in. */
	public void tap(View v) {
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof TabHost)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof TabHost && !v.hasOnClickListeners()) {
			// Robolectric's TabHost keeps the tab indicators beside its TabWidget (child 0), which
			// would select the tab on a tap.
			TabHost host = (TabHost) v.getParent();
			host.setCurrentTab(host.indexOfChild(v) - 1);
		} else {
			v.performClick();
		}
		settle(300);
	}

	/** Taps the view with the given id on the screen showing. */
	public void tap(int id) {
		View v = current().findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		settle(300);
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			roots.add(d.getWindow().getDecorView());
		}
		roots.add(current().getWindow().getDecorView());
		return roots;
	}

	private static View find(List<View> roots, String text, boolean exact) {
		return find(roots, v -> {
			CharSequence c = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
			String t = c == null ? "" : c.toString();
			return exact ? t.equals(text) : t.contains(text);
		});
	}

	private static View find(List<View> roots, Predicate<View> match) {
		for (View root : roots) {
			View v = find(root, match);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static View find(View v, Predicate<View> match) {
		if (!v.isShown()) {
			return null;
		}
		if (match.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types the text into the shown text field whose hint or text contains the given words, as a keyboard would. */
	public void type(String field, String text) {
		EditText e = (EditText) find(roots(), v -> v instanceof EditText && (String.valueOf(((EditText) v).getHint())
				.contains(field) || ((EditText) v).getText().toString().contains(field)));
		if (e == null) {
			throw new AssertionError("no text field shows '" + field + "'; screen: " + describe());
		}
		e.requestFocus();
		e.setText(text);
		e.setSelection(text.length());
		settle(300);
	}

	/** The texts shown, a dialog's first. */
	public String texts() {
		StringBuilder sb = new StringBuilder();
		for (View root : roots()) {
			texts(root, sb);
		}
		return sb.toString();
	}

	/** The texts shown in the view. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t.length() == 0) {
				t = ((TextView) v).getHint() == null ? "" : ((TextView) v).getHint();
			}
			if (t.length() > 0) {
				sb.append(t.toString().replace('\n', ' ')).append(" | ");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	public String describe() {
		return current() == null ? "(none)" : current().getClass().getSimpleName() + ": " + texts();
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
