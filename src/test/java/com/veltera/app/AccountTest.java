/*
 * Robolectric account tests that drive the app's screens against a local test server. Each test
 * starts with blank toast text, launches through Screens or AccountKit.main, then taps and types
 * as a user would, waiting on the screen, a toast or server state between steps. The server's
 * recorded SMS and image codes let a test enter wrong and right codes, and AccountKit reaches
 * private fields where no screen path exists, such as feeding the third-party login listener
 * directly.
 */
package com.veltera.app;

import static com.veltera.app.AccountKit.dialog;
import static com.veltera.app.AccountKit.toast;
import static com.veltera.app.AccountKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TabHost;
import android.widget.TextView;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.interf.OnSyncUserInfoListener;
import com.veltera.app.ui.GuideAct;
import com.veltera.app.ui.InformationAct;
import com.veltera.app.ui.LoginAct;
import com.veltera.app.ui.LoginOverAct;
import com.veltera.app.ui.RegisterAct;
import com.veltera.app.ui.TaoGoodsAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.VerifyAct;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.veltera.common.utils.CommonUtils;

import java.util.HashMap;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;

/** Account jobs: login, register, first run, third-party login, push, re-login. */
public class AccountTest extends ServerTest {

	@Before
	public void freshProcess() {
		// The tests compare toast text right after an action, so text left from an earlier test
		// must not match.
		AccountKit.freshProcess();
	}

	@Test
	public void phoneLoginWithSmsCodeAndImageCode() {
		Screens s = AccountKit.main();
		AccountKit.open(s, LoginAct.class, null);
		// With no phone typed, the first check fires before any request.
		s.tap(R.id.btn_login_ok);
		assertEquals("请输入账号", toast());
		// Seven digits pass the empty check, so the missing code is reported next; the format
		// error only shows on asking for a code.
		type(s, R.id.et_login_phone, "1380000");
		s.tap(R.id.btn_login_ok);
		assertEquals("请输入验证码", toast());
		s.tap("获取验证码");
		s.settleUntil(() -> toast().equals("请输入正确的手机号"));
		assertTrue(s.current() instanceof LoginAct);
		String phone = "13800000001";
		type(s, R.id.et_login_phone, phone);
		s.tap("获取验证码");
		s.settleUntil(() -> s.current() instanceof VerifyAct);
		// The server records the code it would text, and later steps read it back.
		assertNotNull(server.smsCode(phone));
		s.settle(2000);
		// The countdown label ends in "s)", so finding it shows the timer has started.
		assertTrue(s.texts(), s.texts().contains("s)"));
		// after the 60 s countdown a resend within the server's 60 s gets the image code
		s.settle(60000);
		s.tap("重新获取");
		s.settleUntil(() -> dialog() != null);
		Dialog d = dialog();
		String first = server.imageCode(phone);
		// Tapping the image asks for a new one; the wait ends only once the server's code differs
		// from the first.
		d.findViewById(R.id.iv_dialog_verify_code).performClick();
		s.settleUntil(() -> !first.equals(server.imageCode(phone)));
		s.settle(1000); // the new image and its token reach the dialog
		String image = server.imageCode(phone);
		((TextView) d.findViewById(R.id.et_dialog_verify_code)).setText("----");
		d.findViewById(R.id.btn_dialog_verify_sure).performClick();
		s.settleUntil(() -> dialog() != null && !image.equals(server.imageCode(phone)));
		s.settle(1000);
		assertEquals("图形验证码错误，请重新输入", toast());
		((TextView) d.findViewById(R.id.et_dialog_verify_code)).setText(server.imageCode(phone));
		d.findViewById(R.id.btn_dialog_verify_sure).performClick();

		// A correct image answer sends the SMS and restarts the countdown.
		s.settleUntil(() -> s.texts().contains("s)"));
		// A wrong SMS code first, to check its toast, then the recorded one.
		type(s, R.id.et_verify_code, "000000");
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(() -> toast().equals("短信验证码错误"));
		type(s, R.id.et_verify_code, server.smsCode(phone));
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(() -> s.current() instanceof MainAct);
		assertTrue(UserEntity.isLogin());
		Flows.tab(s, MainAct.CENTER_INDEX);
		// Example: phone 13800000001 shows as 用户0001 on the me tab.
		assertTrue(s.texts(), s.texts().contains("用户0001"));
	}

	@Test
	public void registerWithInviteFromLoginOver() {
		Screens s = AccountKit.main();
		Bundle b = new Bundle();
		b.putString("itemId", "1001");
		b.putString("taokey", "￥AbCd1234￥");
		AccountKit.open(s, LoginOverAct.class, b);
		s.tap("直接购买");
		// With the target app absent, buying shows the toast but still copies the key to the
		// clipboard.
		assertEquals("未安装淘宝或天猫", toast());
		ClipboardManager cm = (ClipboardManager) s.current().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("￥AbCd1234￥", cm.getPrimaryClip().getItemAt(0).getText().toString());
		CommonUtils.setClipboardText(""); // else the key would open its search on the way back to the home tab
		s.tap("登录");
		// Logging in from this screen leads to the third-party login screen.
		assertTrue(s.current() instanceof WeiChatLoginAct);
		s.back();
		s.tap("注册");
		assertTrue(s.current() instanceof RegisterAct);
		// Logged in through the models, so the register screen stays showing while an invite code
		// is obtained.
		AccountKit.login("13800000003"); // the inviter
		// The greedy .* drops everything up to the last full-width colon, leaving only the code.
		String invite = UserEntity.getCurUser().invite_text.replaceAll(".*：", "");
		// Logged out again so the registration runs as a new user.
		UserEntity.doLogout();
		String phone = "13800000002";
		type(s, R.id.et_register_phone, phone);
		type(s, R.id.et_register_invite, invite);
		s.tap("下一步");
		s.settleUntil(() -> s.current() instanceof VerifyAct);

		type(s, R.id.et_verify_code, server.smsCode(phone));
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(() -> s.current() instanceof MainAct);
		assertEquals(phone, UserEntity.getCurUser().mobile);
		// The new account records the inviter's code.
		assertEquals(invite, UserEntity.getCurUser().invite_code);
	}

	@Test
	public void firstRunGuideThenStraightToMain() {
		// Launched without setting is_installed, unlike AccountKit.main, so the guide is shown.
		Screens s = new Screens();
		s.launch();
		s.settleUntil(() -> s.current() instanceof GuideAct);
		ViewPager pager = s.current().findViewById(R.id.vp_guide_content);
		View button = s.current().findViewById(R.id.tv_guide_button);
		// Three pages: the start button appears only on the last, after two swipes.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(s.current().findViewById(R.id.cd_guide_indicator).isShown());
		assertFalse(button.isShown());
		s.swipe();
		assertFalse(button.isShown());
		s.swipe();
		assertTrue(button.isShown());
		s.tap("立即体验");
		assertTrue(s.describe(), s.current() instanceof MainAct);
		s.back();
		assertEquals(null, s.current()); // the guide is not left under the main screen
		// A second launch goes straight to the main screen, so finishing the guide is remembered.
		Screens again = new Screens();
		again.launch();
		again.settleUntil(() -> again.current() instanceof MainAct);
	}

	@Test
	public void thirdPartyLoginRegistersThenBindsQq() {
		Screens s = AccountKit.main();
		Flows.tab(s, MainAct.CENTER_INDEX);
		s.tap("未登录");
		assertTrue(s.describe(), s.current() instanceof WeiChatLoginAct);
		// sign-in info without an openid: the server's answer, and the screen stays
		OnSyncUserInfoListener<SyncEntity> login = AccountKit.field(AccountKit.field(s.current(), "mPresenter"),
				"mSyncUserInfoListener");
		// An empty auth map gives a SyncEntity of type wechat with no openid or token.
		SyncEntity incomplete = CommonUtils.getSyncEntity(SHARE_MEDIA.WEIXIN, new HashMap<>());
		login.onUserInfoSuccess(incomplete);
		s.settleUntil(() -> toast().equals("第三方授权信息不完整"));
		assertTrue(s.current() instanceof WeiChatLoginAct);
		// the provider's profile, 5100: the bind screen binds a phone, registered and logged in
		s.tap("微信登录");
		s.settleUntil(() -> s.current() instanceof LoginAct);
		// The login screen in bind mode shows the bind-phone title.
		assertTrue(s.texts(), s.texts().contains(AppApplication.string(R.string.bind_phone_number)));
		String phone = "13800000022";
		// The code is sent through the models rather than the screen's button, so the test only
		// types it.
		AccountKit.sendCode(phone);
		type(s, R.id.et_login_phone, phone);
		type(s, R.id.et_login_verify, server.smsCode(phone));
		s.tap(R.id.btn_login_ok);
		s.settleUntil(() -> s.current() instanceof MainAct);
		assertEquals(phone, UserEntity.getCurUser().mobile);
		String nickname = UserEntity.getCurUser().nickname;
		// The nickname comes from the provider's profile, not from the phone.
		assertTrue(nickname, nickname.startsWith("微信用户"));
		assertTrue(s.texts(), s.texts().contains(nickname));
		s.tap(nickname);
		assertTrue(s.describe(), s.current() instanceof InformationAct);
		AccountKit.clearToast();
		// Binding QQ from the information screen fills its QQ field with a QQ nickname.
		s.tap(R.id.rl_information_bind_qq);
		s.settleUntil(() -> toast().equals("绑定成功"));
		String qq = ((TextView) s.current().findViewById(R.id.tv_information_qq)).getText().toString();
		assertTrue(qq, qq.startsWith("QQ用户"));
	}

	@Test
	public void silentReloginWhenTheNetworkReturnsAndTheMessageDot() {
		AccountKit.login("13700000001");
		AppApplication.getInstance().setCurUser(null); // as after a restart: the stored session, not online
		Screens s = AccountKit.main();
		Flows.tab(s, MainAct.CENTER_INDEX);
		assertTrue(UserEntity.isLogin());
		assertFalse(UserEntity.getCurUser().isOnline());
		serverDown(() -> { // no answer: the stored session stays
			s.current().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			s.settleUntil(() -> toast().equals("网络请求失败"));
		});
		assertTrue(UserEntity.isLogin());
		// the restarted server no longer knows the session: a toast and logged out
		s.current().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Waiting on the login state first, then a short settle for the toast to show.
		s.settleUntil(() -> !UserEntity.isLogin());
		s.settle(300);
		assertEquals("登录已失效，请重新登录", toast());
		assertTrue(s.texts(), s.texts().contains("未登录"));
		// a known session goes online
		AccountKit.login("13700000002");
		AppApplication.getInstance().setCurUser(null);
		s.current().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// After a fresh login the stored session is one the server knows, so the broadcast brings
		// the user online.
		s.settleUntil(() -> UserEntity.getCurUser().isOnline());
		// the user's unread messages: the tab's dot and the me tab's
		TextView dot = AccountKit.field(s.current(), "mtv_point");
		// The dot shows only once the unread messages arrive after going online.
		s.settleUntil(() -> dot.getVisibility() == View.VISIBLE);
		assertTrue(s.current().findViewById(R.id.tv_my_message_point).isShown());
	}

	/**
	 * Hands a notified message to the push receiver as a received message, as the push SDK would.
	 */
	private static void push(String content) {
		MiPushMessage m = new MiPushMessage();
		m.setContent(content);
		m.setNotified(true);
		PushMessageReceiver.deliver(AppApplication.sContext, PushMessageReceiver.ACTION_RECEIVE_MESSAGE, m);
	}

	/**
	 * Tab tags are compared with MainAct's index constants.
	 */
	private static String tab(Screens s) {
		return ((TabHost) s.current().findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void pushSelectsTabOrOpensPage() {
		assertNotNull(MiPushClient.getRegId(AppApplication.sContext)); // the app registered at its start
		// the app not running: the push starts the main screen on the find tab
		Screens s = new Screens();
		// With no screen yet, the type 11 message starts the main screen itself.
		push("{\"type\":\"11\"}");
		s.settleUntil(() -> s.current() instanceof MainAct);
		s.settle(300);
		assertEquals(MainAct.FIND_INDEX, tab(s));
		// the app showing
		push("{\"type\":\"1\"}");
		s.settle(300);
		assertEquals(MainAct.ORDER_INDEX, tab(s));
		push("{\"type\":\"5\"}");
		s.settleUntil(() -> s.current() instanceof WebAct);
		// Type 5 opens the web screen on the app's message URL; going back leaves the me tab
		// selected.
		assertEquals(s.current().getString(R.string.url_message), s.current().getIntent().getStringExtra("url"));
		s.back();
		assertEquals(MainAct.CENTER_INDEX, tab(s));
		// A type that is a page path is joined to the API base URL.
		push("{\"type\":\"page/news.php\"}");
		s.settle(1500);
		assertTrue(s.describe(), s.current() instanceof WebAct);
		assertEquals("http://api.shop.example/page/news.php", s.current().getIntent().getStringExtra("url"));
		// coupon tab and category id 2, after a second (no config was loaded: the built-in list, where it is page 1)
		push("{\"type\":\"1002\"}");
		s.settle(1500);
		assertEquals(MainAct.COUPON_INDEX, tab(s));
		assertEquals(1, ((ViewPager) s.current().findViewById(R.id.vp_coupon_content)).getCurrentItem());
		// the goods page the message names
		push("{\"type\":\"12\",\"bcurl\":\"" + server.url() + "page/item/1001\",\"bctitle\":\"好物\"}");
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		assertEquals(server.url() + "page/item/1001", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_URL));
		// a message that is not JSON changes nothing
		s.back();
		// After going back to the main screen, an unparsable message leaves the tab as it was.
		push("not json");
		s.settle(300);
		assertEquals(MainAct.COUPON_INDEX, tab(s));
		// the app in the background (no screen showing): the main screen comes back on the home tab
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Pausing and stopping the showing screen puts the app in the background without finishing
		// it.
		in.callActivityOnPause(s.current());
		in.callActivityOnStop(s.current());
		push("{\"type\":\"0\"}");
		s.settle(300);
		assertEquals(MainAct.HOME_INDEX, tab(s));
	}

	@Test
	public void loginScreenOwnLoginThenRegisterScreenSignIn() {
		Screens s = AccountKit.main();
		AccountKit.open(s, LoginAct.class, null);
		String phone = "13800000004";
		// The code is requested first so the login button has a recorded code to check against.
		AccountKit.sendCode(phone);
		type(s, R.id.et_login_phone, phone);
		type(s, R.id.et_login_verify, server.smsCode(phone));
		s.tap(R.id.btn_login_ok);
		s.settleUntil(() -> s.current() instanceof MainAct);
		assertEquals(phone, UserEntity.getCurUser().mobile);
		// the register screen's icons take their own listeners: 5100, then the bind screen
		UserEntity.doLogout();
		AccountKit.open(s, RegisterAct.class, null);
		// The Sina icon starts its own sign-in and leads to the bind screen.
		s.tap(R.id.img_login_sina);
		s.settleUntil(() -> s.current() instanceof LoginAct);
		String bound = "13800000023";
		AccountKit.sendCode(bound);
		type(s, R.id.et_login_phone, bound);
		type(s, R.id.et_login_verify, server.smsCode(bound));
		s.tap(R.id.btn_login_ok);
		// Only the login is awaited here, not any given screen; the nickname prefix then shows the
		// Sina profile was used.
		s.settleUntil(UserEntity::isLogin);
		assertTrue(UserEntity.getCurUser().nickname, UserEntity.getCurUser().nickname.startsWith("微博用户"));
	}
}
