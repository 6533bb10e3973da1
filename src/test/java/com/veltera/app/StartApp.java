package com.veltera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (outside the normal test run):
 * mvn -B -q test -Dtest=StartApp [-Dtaps=swipe,swipe,立即体验,订单]  ("swipe" turns a pager's page;
 * "A=B" types B into the shown text field whose hint or text contains A, as the keyboard would)
 * Starts the stand-in server, points the app at it (api_url, user_info_url), launches the launcher
 * activity, takes the given steps one after another, then prints the screen showing, the last
 * toast's text and the notifications posted, and saves a screenshot to target/screen.png. The
 * app's permissions are granted, as on a device where the user allowed them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		Screens screens = new Screens();
		Application app = RuntimeEnvironment.getApplication(); // as on a device where the user allowed what the app asks for
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		screens.launch();
		screens.settle(3000);
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.isEmpty()) {
				System.out.println("tap: " + tap);
				if (tap.equals("swipe")) {
					screens.swipe();
				} else if (tap.contains("=")) {
					screens.type(tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1));
				} else {
					screens.tap(tap);
				}
				screens.settle(2000);
			}
		}
		Activity a = screens.current();
		System.out.println("screen: " + screens.describe());
		Toast toast = ShadowToast.getLatestToast(); // AppToast's own view holds its text
		System.out.println("last toast: " + (toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.tv_my_toast)).getText()));
		for (Notification n : shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications()) {
			System.out.println("notification: " + n.tickerText
					+ (n.contentIntent == null ? "" : " -> " + shadowOf(n.contentIntent).getSavedIntent().toUri(0)));
		}
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
}
