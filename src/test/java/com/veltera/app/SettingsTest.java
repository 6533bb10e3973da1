/*
 * Exercises the settings and profile screens reached from the "me" tab, with a user logged in
 * through AccountKit. The first test covers version, cache clearing, the push switch, rating, the
 * update check with its download, and logout. The second covers the profile fields, the web rows
 * and the avatar upload, followed by two gallery picks that yield no picture; NoPathImages serves
 * the second of these. The last test starts DownloadService with no intent. The values shown on
 * screen are read through text.
 */
package com.veltera.app;

import static com.veltera.app.AccountKit.dialog;
import static com.veltera.app.AccountKit.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.provider.MediaStore;
import android.content.Intent;
import android.widget.TextView;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.ui.InformationAct;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.SetAct;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.RandomAccessFile;

import java.awt.image.BufferedImage;
import java.net.URL;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Settings and profile jobs, from the "me" tab. */
public class SettingsTest extends ServerTest {

	@Before
	public void freshProcess() {
		// JUnit runs ServerTest's @Before first, so the app already points at the server when this
		// runs.
		AccountKit.freshProcess();
	}

	private static String text(Screens s, int id) {
		// The view with this id must be a TextView, or the cast fails.
		return ((TextView) s.current().findViewById(id)).getText().toString();
	}

	@Test
	public void settingsVersionCacheUpdatePushRateAndLogout() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AccountKit.login("13900000001");
		File junk = new File(app.getCacheDir(), "junk.bin");
		try (RandomAccessFile f = new RandomAccessFile(junk, "rw")) {
			// 1572864 bytes is 1.5 × 1048576, large enough for the cache label to be shown in MB.
			f.setLength(1572864);
		}
		Screens s = AccountKit.main();
		Flows.tab(s, MainAct.CENTER_INDEX);
		s.tap(R.id.iv_my_setting);
		assertTrue(s.describe(), s.current() instanceof SetAct);
		assertEquals("版本号：1.0", text(s, R.id.tv_set_version));
		assertTrue(text(s, R.id.tv_set_cache), text(s, R.id.tv_set_cache).endsWith("MB"));
		s.tap("清除缓存");
		assertEquals("", text(s, R.id.tv_set_cache));
		assertEquals("缓存已清除", toast());
		// Clearing the cache must delete the file itself, not only reset the label.
		assertFalse(junk.exists());
		// push off: stored and applied, and applied again at the next start
		s.tap(R.id.cb_set_comments);
		// Turning push off is stored as is_message false.
		assertFalse(AppApplication.get("is_message", true));
		assertEquals(0, MiPushClient.getLocalNotificationType(app));
		// Setting -1 makes a reapply visible: the next launch must read the stored switch and set
		// the type back to 0.
		MiPushClient.setLocalNotificationType(app, -1);
		new Screens().launch();
		assertEquals(0, MiPushClient.getLocalNotificationType(app));
		// rate: the market page of this app
		s.current().findViewById(R.id.rl_set_score).performClick();
		// peek leaves the started intent in the queue, so a later peek still sees what follows.
		Intent market = shadowOf(app).peekNextStartedActivity();
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		s.settle(300);
		// update: latest version, then a newer one downloaded through DownloadService
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 200;
		s.tap("检查更新");
		s.settleUntil(() -> toast().equals("已是最新版本"));
		// Version code 1 is older, so the next check offers the update. The write permission lets
		// the download be saved.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		s.tap("检查更新");
		s.settleUntil(() -> dialog() != null && s.texts().contains("发现新版本"));
		assertTrue(s.texts(), s.texts().contains("首页改版"));
		s.tap("立即更新"); // DownloadService downloads the file, then its notification opens the installer
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// The download is finished once notification 0 carries an intent to open.
		s.settleUntil(() -> shadowOf(notifications).getNotification(0) != null
				&& shadowOf(notifications).getNotification(0).contentIntent != null);
		Intent install = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString(), install.getDataString().endsWith("/download/app.apk"));
		try (java.io.InputStream in = new URL(server.url() + "files/app-2.0.0.apk").openStream()) {
			// The saved file must match the server's file byte for byte.
			assertArrayEquals(in.readAllBytes(), java.nio.file.Files.readAllBytes(new File(AppConfig.DEFAULT_DOWNLOAD_PATH).toPath()));
		}
		// log out through the confirm dialog
		s.tap("退出登录");
		assertTrue(s.texts(), s.texts().contains("确定要退出登录吗"));
		// Confirming the dialog logs out and returns to the main screen.
		dialog().findViewById(R.id.tv_exit_sure).performClick();
		s.settleUntil(() -> s.current() instanceof MainAct);
		assertFalse(UserEntity.isLogin());
		assertTrue(s.texts(), s.texts().contains("未登录"));
		assertEquals("0.00", text(s, R.id.tv_my_no_account_balance)); // the last user's pending rebate is gone
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding and encoding of the avatar, as on a device
	public void profileShowsUserOpensWebRowsAndUploadsAvatar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Avatar uploads go to the test server through this setting.
		AppApplication.set("qiniu_upload_url", server.url());
		AccountKit.login("13900000002");
		Screens s = AccountKit.main();
		Flows.tab(s, MainAct.CENTER_INDEX);
		s.tap(R.id.tv_my_nickname);
		assertTrue(s.describe(), s.current() instanceof InformationAct);
		assertEquals("用户0002", text(s, R.id.tv_information_nickname));
		assertEquals("13900000002", text(s, R.id.tv_information_phone));
		assertEquals("未填写", text(s, R.id.tv_information_invite));
		// rows and urls pair up by index, each row with the web page it opens.
		int[] rows = {R.id.rl_information_alipay, R.id.rl_information_realname, R.id.rl_information_nickname,
				R.id.rl_information_invite};
		int[] urls = {R.string.url_update_alipay, R.string.url_update_real_name, R.string.url_update_nickname,
				R.string.url_fill_invite};
		for (int i = 0; i < rows.length; i++) {
			s.tap(rows[i]);
			assertTrue(s.describe(), s.current() instanceof WebAct);
			// Each row opens WebAct with the URL string resource as its url extra; back returns to
			// the profile.
			assertEquals(app.getString(urls[i]), s.current().getIntent().getStringExtra("url"));
			s.back();
		}
		s.tap(R.id.rl_information_phone); // a user with a phone has nothing to bind
		assertTrue(s.describe(), s.current() instanceof InformationAct);
		// avatar: permissions, photo dialog, camera, compress, token, upload, editAvatar
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Activity act = s.current();
		s.tap(R.id.rl_information_head);
		ShadowActivity.PermissionsRequest req = shadowOf(act).getLastRequestedPermission();
		shadowOf(app).grantPermissions(req.requestedPermissions);
		// Granting every requested permission and passing a zero-filled result array answers the
		// request as allowed, since PERMISSION_GRANTED is 0.
		act.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]);
		s.settle(300);
		assertTrue(s.texts(), s.texts().contains("从相册选择"));
		dialog().findViewById(R.id.bt_dialog_photos_take).performClick();
		// The take-photo button starts the camera capture intent.
		Intent camera = shadowOf(app).peekNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 64×64 JPEG is written at the path stored in the filepath setting.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(AppApplication.get("filepath", null))); // what the camera writes
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		s.settleUntil(() -> toast().equals("修改成功"));
		String avatar = UserEntity.getCurUser().avatar;
		// The uploaded avatar must be served from the server's files path.
		assertTrue(avatar, avatar.startsWith(server.url() + "files/IM"));
		try (java.io.InputStream in = new URL(avatar).openStream()) { // the compressed copy went up
			byte[] compressed = java.nio.file.Files.readAllBytes(new File(AppConfig.APP_DEFAULT_IAMGE_AVATAR).toPath());
			assertTrue(compressed.length > 0);
			// The bytes served at the avatar URL must equal the compressed file, which must not be
			// empty.
			assertArrayEquals(compressed, in.readAllBytes());
		}
		// from the gallery, a picture that is gone
		s.tap(R.id.rl_information_head);
		dialog().findViewById(R.id.bt_dialog_photos_select).performClick();
		Intent pick = shadowOf(app).peekNextStartedActivity();
		// A file Uri for a file that does not exist yields no picture.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
		s.settle(300);
		assertEquals("未获取到图片", toast());
		// from a gallery app whose picture has no file path
		org.robolectric.Robolectric.buildContentProvider(NoPathImages.class).create("com.example.gallery");
		s.tap(R.id.rl_information_head);
		dialog().findViewById(R.id.bt_dialog_photos_select).performClick();
		// The toast is cleared first, so the assertion below sees a new one.
		AccountKit.clearToast();
		shadowOf(act).receiveResult(shadowOf(app).peekNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://com.example.gallery/images/1")));
		s.settle(300);
		assertEquals("未获取到图片", toast());
	}

	/** A gallery app's provider that gives no file path (no DATA column). */
	public static class NoPathImages extends android.content.ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			// The cursor holds one row with only _display_name, so no path column can be read from
			// it.
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {"_display_name"});
			c.addRow(new Object[] {"photo.jpg"});
			return c;
		}

		public String getType(android.net.Uri u) {
			return "image/jpeg";
		}

		public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri u, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void updateServiceRestartedWithoutItsIntent() {
		// a sticky restart after the process was killed hands the service a null intent
		com.veltera.app.service.DownloadService service =
				org.robolectric.Robolectric.buildService(com.veltera.app.service.DownloadService.class).create().get();
		// This is the null intent a sticky restart hands the service.
		service.onStartCommand(null, 0, 1);
		// With no intent, no notification is posted.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
				.getNotification(0));
	}
}
