package com.veltera.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (outside the normal test run):
 * mvn -B -q test -Dtest=StartApp [-Dtaps=swipe,swipe,立即体验,订单]  ("swipe" turns a pager's page;
 * "A=B" types B into the shown text field whose hint or text contains A, as the keyboard would)
 * Starts the stand-in server, points the app at it (api_url, user_info_url), launches the launcher
 * activity, takes the given steps one after another, then prints the screen showing and saves a
 * screenshot to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		Screens screens = new Screens();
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
		System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
}
