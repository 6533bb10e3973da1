/*
 * Robolectric tests for the WebAct page screen and the WebViewPresenter that pages reach through
 * the JavaScript name "app". The helpers open a WebAct through Flows and find the first WebView in
 * the current window. They then take the presenter from that view's shadow, and the tests call its
 * methods directly as a page script would. After each call a test settles and checks the screen
 * now current, the URL last loaded, a toast, the clipboard or the next started intent. Other apps
 * count as absent until Flows.install adds their package, so each path into another app is checked
 * twice: first for the not-installed toast, then for the launch intent. The dialog helpers search
 * ShadowDialog's list of shown dialogs, skipping any that are no longer showing.
 */
package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.WebViewPresenter;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.TaoGoodsAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.WebAct;
import com.veltera.common.utils.CommonUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The web page screen (WebAct) and the JS bridge a page calls. */
public class WebTest extends ServerTest {

	/**
	 * Builds the intent from the current screen. A null title leaves the extra out, and the first
	 * test shows that only then does the title the page reports replace the bar text.
	 */
	static Activity page(Screens s, String url, String title) {
		Intent i = new Intent(s.current(), WebAct.class).putExtra("url", url);
		if (title != null) {
			i.putExtra("title", title);
		}
		return Flows.open(s, i);
	}

	/**
	 * Re-read after every navigation: once another page opens, the first WebView under the current
	 * decor view belongs to that new screen.
	 */
	static WebView web(Screens s) {
		return Screens.first(s.current().getWindow().getDecorView(), WebView.class);
	}

	static WebViewPresenter bridge(Screens s) {
		// Gives the object the screen registered under "app". The cast fails if that object is not
		// a WebViewPresenter.
		return (WebViewPresenter) shadowOf(web(s)).getJavascriptInterface("app");
	}

	static Intent nextStarted() {
		// Each call takes one intent off the application's queue, so consecutive checks see
		// consecutive launches.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void pageLoadsWithSessionHeadersTitleAndBack() {
		Screens s = Flows.loggedIn("13800000002");
		String url = server.url() + "page/help";
		page(s, url, "帮助");
		assertEquals(url, shadowOf(web(s)).getLastLoadedUrl());
		Map<String, String> h = shadowOf(web(s)).getLastAdditionalHttpHeaders();
		UserEntity u = UserEntity.getCurUser();
		// Exact text match: JSON with sid first, then uid, and no spaces, built from the user that
		// Flows.loggedIn left current.
		assertEquals("{\"sid\":\"" + u.sid + "\",\"uid\":\"" + u.uid + "\"}", h.get("User-Session"));
		assertEquals(AppApplication.string(R.string.app_target), h.get("Target"));
		assertNotNull(h.get("Device-Id"));
		assertTrue(s.texts().contains("帮助"));
		shadowOf(web(s)).getWebChromeClient().onReceivedTitle(web(s), "页面标题");
		// A title passed in the intent wins over the one the page reports.
		assertFalse(s.texts().contains("页面标题"));

		page(s, url, null);
		shadowOf(web(s)).getWebChromeClient().onReceivedTitle(web(s), "页面标题");
		assertTrue(s.texts().contains("页面标题"));
		// With history in the WebView, the bar's back button goes back inside the page and keeps
		// the same screen.
		shadowOf(web(s)).setCanGoBack(true);
		Activity second = s.current();
		s.tap(R.id.tv_actionbar_back);
		assertEquals(1, shadowOf(web(s)).getGoBackInvocations());
		assertEquals(second, s.current());
		// Without history, back leaves the screen.
		shadowOf(web(s)).setCanGoBack(false);
		s.back();
		assertFalse(s.current() instanceof WebAct && s.current() == second);

		// With canGoBack set to false, back closes the screen even though the WebView has history.
		Flows.open(s, new Intent(s.current(), WebAct.class).putExtra("url", url).putExtra("canGoBack", false));
		shadowOf(web(s)).setCanGoBack(true);
		s.back();
		// web(s) now reads the first page, which is showing again. Its WebView never had goBack
		// called on it, because the back tap went to the second page.
		assertEquals(0, shadowOf(web(s)).getGoBackInvocations());
		assertTrue(s.current() instanceof WebAct && s.current() != second);
	}

	@Test
	public void presenterCallbacksOpenTheirScreens() {
		Screens s = Flows.main();
		String url = server.url() + "page/activity";
		page(s, url, "活动");
		// jumpWeb opens a further WebAct, and that page's WebView loads the given address.
		bridge(s).jumpWeb(server.url() + "page/next");
		s.settle(300);
		assertEquals(server.url() + "page/next", shadowOf(web(s)).getLastLoadedUrl());

		bridge(s).openJD("1", "jd_", server.url() + "page/jd", "京东", "1");
		s.settle(300);
		assertEquals(server.url() + "page/jd", shadowOf(web(s)).getLastLoadedUrl());
		assertTrue(s.texts().contains("京东"));
		s.back();

		// The first argument arrives URL-encoded. This call lands on OrderTrackingAct, not on a
		// web page.
		bridge(s).open_tb_trade("https%3A%2F%2Ftrade.example%2Flist", server.url() + "page/match");
		s.settle(500);
		assertTrue(s.describe(), s.current() instanceof com.veltera.app.ui.OrderTrackingAct);
		s.current().finish();
		s.settle(300);
		// The decoded query carries bizOrderId=123456789012345678. That value is stored under the
		// app setting "bizOrderId", and the screen opens with tao type "trade_appeal".
		bridge(s).open_tb_trade_appeal("https%3A%2F%2Ftrade.example%2Fdetail%3FbizOrderId%3D123456789012345678", "");
		s.settle(500);
		assertEquals("trade_appeal", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_TYPE));
		assertEquals("123456789012345678", AppApplication.get("bizOrderId", null));
		s.current().finish();
		s.settle(300);

		// The key is copied to the clipboard before the installed-app check, so the clipboard
		// holds it even when only the toast follows.
		bridge(s).open_tb_native(1, "￥MP1001￥", "", "", "");
		assertEquals("￥MP1001￥", CommonUtils.getClipboardText());
		s.settle(300);
		assertEquals(AppApplication.string(R.string.taobao_uninstalled), Flows.toast());
		Flows.install("com.taobao.taobao");
		bridge(s).open_tb_native(1, "￥MP1002￥", "", "", "");
		assertEquals("com.taobao.taobao", nextStarted().getComponent().getPackageName());

		bridge(s).openPhone("10086");
		assertEquals(Manifest.permission.CALL_PHONE,
				shadowOf(s.current()).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// The grant is replayed as request code 1 with result 0, Android's PERMISSION_GRANTED.
		// Only after that does the ACTION_CALL intent start.
		s.current().onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		// Flows.main leaves no user signed in, so app_copy opens WeiChatLoginAct and hands on the
		// item id "1001".
		bridge(s).app_copy("￥MP1001￥", "1", "1001");
		s.settle(300);
		assertTrue(s.current() instanceof WeiChatLoginAct);
		assertEquals("1001", s.current().getIntent().getStringExtra("itemId"));
		s.back();
		bridge(s).open_login("1");
		s.settle(300);
		assertTrue(s.current() instanceof WeiChatLoginAct);
		s.back();
		Activity webAct = s.current();
		CommonUtils.setClipboardText(""); // else the copied key would open its search on the home tab
		// close(0) destroys the page, and the main screen comes back.
		bridge(s).close(0);
		s.settle(300);
		assertTrue(webAct.isDestroyed());
		assertTrue(s.current() instanceof MainAct);
	}

	@Test
	public void bridgeSharesCopiesAndOpensApps() {
		Screens s = Flows.loggedIn("13800000003");
		String url = server.url() + "page/activity";
		page(s, url, "活动");
		// Granted before any share call in this test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The platform "all" shows the share panel, found by ll_share_content and dismissed,
		// instead of sharing.
		bridge(s).share_info("标题", "内容", url, server.url() + "img/1001.png", "all");
		s.settle(300);
		showing(R.id.ll_share_content).dismiss();
		bridge(s).share_info("标题", "内容", url, server.url() + "img/1001.png", "weixin");
		s.settle(300);
		assertEquals(AppApplication.string(R.string.wechat_uninstalled), Flows.toast());
		Flows.install("com.tencent.mm");
		// Once com.tencent.mm is installed, the share completes asynchronously. The page is then
		// told through the javascript:share_success() URL, and a toast confirms.
		bridge(s).share_info_new(server.url() + "img/1001.png", "weixin", server.url() + "img/1001.png");
		s.settle(300);
		assertEquals("javascript:share_success()", shadowOf(web(s)).getLastLoadedUrl());
		assertEquals("分享成功啦", Flows.toast());

		bridge(s).app_copy("￥MP1001￥", "1", "1001");
		s.settle(300);
		assertEquals("￥MP1001￥", CommonUtils.getClipboardText());
		// While signed in, the key is copied and, with neither shopping app installed, a toast
		// names both.
		assertEquals(AppApplication.string(R.string.taobao_and_tmall_uninstalled), Flows.toast());
		Flows.install("com.tmall.wireless");
		bridge(s).app_copy("￥MP1002￥", "1", "1002");
		// Installing com.tmall.wireless alone is enough for the next copy to launch it.
		assertEquals("com.tmall.wireless", nextStarted().getComponent().getPackageName());

		bridge(s).openQq("10001");
		s.settle(300);
		assertEquals(AppApplication.string(R.string.qq_uninstalled), Flows.toast());
		Flows.install("com.tencent.mobileqq");
		bridge(s).openQq("10001");
		// The chat link carries the number passed in as uin.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", nextStarted().getDataString());

		// a goods link in the page: the goods page, the rebate dialog (not opened in the app), or the no-rebate hint
		bridge(s).open_tao_url(server.url() + "page/item/1001", "1001");
		// Which of the three outcomes appears depends only on the item id, 1001, 2002 or 1003,
		// answered by the test server.
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		assertEquals("1001", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_ID));
		s.current().finish();
		s.settle(300);
		bridge(s).open_tao_url(server.url() + "page/item/2002", "2002");
		s.settleUntil(() -> showing(R.id.btn_dialog_rebate_to_taobao) != null);
		showing(R.id.btn_dialog_rebate_to_taobao).dismiss();
		bridge(s).open_tao_url(server.url() + "page/item/1003", "1003");
		s.settleUntil(() -> showing(R.id.tv_dialog_hint_content) != null);
		assertTrue(((android.widget.TextView) showing(R.id.tv_dialog_hint_content).findViewById(R.id.tv_dialog_hint_content))
				.getText().toString().contains("暂无返利"));
	}

	/** The page closes with the user's value updated (read before the main screen refreshes the user). */
	static void closed(Screens s, String expected, java.util.function.Supplier<String> value) {
		// Captured before idling, because the value and the finishing state are checked on this
		// page before the main screen takes over.
		Activity page = s.current();
		// Runs the main-looper tasks that are pending, so the bridge's update is applied before
		// value.get() reads it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(expected, value.get());
		assertTrue(page.isFinishing());
		s.settle(300);
		assertTrue(s.current() instanceof MainAct);
	}

	@Test
	public void bridgeUpdatesTheUserClosesAndJumps() {
		Screens s = Flows.loggedIn("13800000004");
		String url = server.url() + "page/profile";
		// each page saved the value on the server; the app updates its user and closes the page
		page(s, url, null);
		// Each edit-success call updates one field of the current user and finishes the page. The
		// next edit opens a fresh page.
		bridge(s).editAlipaySuccess("pay@example.com");
		closed(s, "pay@example.com", () -> UserEntity.getCurUser().alipay);
		page(s, url, null);
		bridge(s).editNameSuccess("张三");
		closed(s, "张三", () -> UserEntity.getCurUser().tbusername);
		page(s, url, null);
		bridge(s).editNicknameSuccess("小张");
		closed(s, "小张", () -> UserEntity.getCurUser().nickname);
		page(s, url, null);
		bridge(s).fill_invite_code("ABC123");
		closed(s, "ABC123", () -> UserEntity.getCurUser().invite_code);
		page(s, url, null);
		// The phone case is checked without closed(): only the field is asserted, and jumpUcenter
		// is then called from this same page.
		bridge(s).editPhoneSuccess("13900000000");
		assertEquals("13900000000", UserEntity.getCurUser().mobile);

		bridge(s).jumpUcenter();
		s.settle(300);
		assertTrue(s.describe(), s.current() instanceof MainAct);
		// jumpUcenter lands on MainAct's tab index 4, and jumpIndex on index 0.
		assertEquals(4, ((MainAct) s.current()).getSelectedTabIndex());
		page(s, url, null);
		bridge(s).jumpIndex();
		s.settle(300);
		assertEquals(0, ((MainAct) s.current()).getSelectedTabIndex());

		// The order tab is chosen first, so closing after the share returns to MainAct. The toast
		// shows the message passed in.
		Flows.tab(s, MainAct.ORDER_INDEX);
		page(s, url, null);
		bridge(s).order_share_succcess("1", "晒单成功");
		s.settle(1000);
		assertTrue(s.current() instanceof MainAct);
		assertEquals("晒单成功", Flows.toast());
	}

	/** A showing dialog holding the view (the loading dialog may show over it for a moment). */
	static android.app.Dialog showing(int id) {
		// Returns the first match in shown order, or null. The isShowing filter skips dismissed
		// dialogs, which stay in ShadowDialog's list.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null)
				.findFirst().orElse(null);
	}

	/** Taps a view of the dialog showing it. */
	static void tapDialog(Screens s, int id) {
		// Throws NullPointerException when no showing dialog holds the view.
		showing(id).findViewById(id).performClick();
		s.settle(500);
	}

	/** Opens the goods page of item 1001 as the app's search does, then taps its share icon. */
	static void shareGoods(Screens s, String shareText) {
		// Only shareText changes between calls. With the text "分享给好友再得0.65元" the page shows the
		// hint "分享后再得奖励" (checked further down).
		CommonUtils.openConGoodsAct(s.current(), null, server.url() + "page/item/1001", TaoGoodsAct.VALUE_TYPE_TAO,
				null, null, "1001", "分享赚", shareText, "复制口令", "分享后再得奖励", 0);
		s.settle(3000);
		s.tap(R.id.iv_webview_share);
		s.settleUntil(() -> showing(R.id.ll_share_wechat) != null);
	}

	@Test
	public void goodsPageSharesAndCopiesTheKey() {
		Screens s = Flows.loggedIn("13800000007");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shareGoods(s, null);
		tapDialog(s, R.id.ll_share_wechat);
		assertEquals(AppApplication.string(R.string.wechat_uninstalled), Flows.toast());
		Flows.install("com.tencent.mm");
		s.tap(R.id.iv_webview_share);
		tapDialog(s, R.id.ll_share_moments);
		// With com.tencent.mm installed, the moments share gives the str_sign_share toast.
		assertEquals(AppApplication.string(R.string.str_sign_share), Flows.toast());
		s.tap(R.id.iv_webview_share);
		tapDialog(s, R.id.ll_share_tapkey);
		assertTrue(CommonUtils.getClipboardText(), CommonUtils.getClipboardText().contains("￥MP1001￥"));
		assertEquals(AppApplication.string(R.string.taokey_copy_success), Flows.toast());

		s.back();
		CommonUtils.setClipboardText("");
		shareGoods(s, "分享给好友再得0.65元");
		assertTrue(s.texts().contains("分享后再得奖励"));
		tapDialog(s, R.id.ll_share_qq);
		assertEquals(AppApplication.string(R.string.qq_uninstalled), Flows.toast());
		s.tap(R.id.iv_webview_share);
		tapDialog(s, R.id.rl_share_taokey);
		// The paste button on the copy-success dialog launches com.tencent.mm with the key still
		// on the clipboard.
		showing(R.id.tv_copy_success_paste).findViewById(R.id.tv_copy_success_paste).performClick();
		assertTrue(CommonUtils.getClipboardText().contains("￥MP1001￥"));
		assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
	}

	/** The web dialog showing, or null. */
	static android.app.Dialog webDialog() {
		android.app.Dialog web = null;
		// Keeps the last showing match, unlike showing(), which keeps the first.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && Screens.first(d.getWindow().getDecorView(), WebView.class) != null) {
				web = d;
			}
		}
		return web;
	}

	static WebView dialogWeb() {
		assertNotNull("no web dialog shows", webDialog());
		// Asserts first, so a missing dialog fails with a message instead of a
		// NullPointerException.
		return Screens.first(webDialog().getWindow().getDecorView(), WebView.class);
	}

	/** The address the web dialog showing loaded. */
	static String dialogUrl() {
		return shadowOf(dialogWeb()).getLastLoadedUrl();
	}

	static void opens(Screens s, Class<?> screen, String url) {
		// s.describe() is the failure message. The final back must return to MainAct, so every
		// check in the entry tests starts from the main screen.
		assertTrue(s.describe(), screen.isInstance(s.current()));
		if (url != null) {
			assertEquals(url, shadowOf(web(s)).getLastLoadedUrl());
		}
		s.back();
		assertTrue(s.current() instanceof MainAct);
	}

	@Test
	public void homeMenuAndEntriesOpenTheirPages() {
		Screens s = Flows.main();
		s.tap("9块9");
		assertTrue(s.texts().contains("9块9"));
		// The URL is fixed in the menu data, not built from the server's address.
		opens(s, WebAct.class, "http://api.rebate-app.example/page/menu/cheap");
		s.tap("邀请");
		// Signed out, the invite and zero-draw entries open WeiChatLoginAct. After login they open
		// web pages.
		opens(s, WeiChatLoginAct.class, null);
		s.tap("足迹");
		opens(s, com.veltera.app.ui.SearchHistoryAct.class, null);
		s.tap(R.id.ll_home_search_history);
		opens(s, com.veltera.app.ui.SearchHistoryAct.class, null);
		s.tap(R.id.ll_home_rebate_guide);
		opens(s, WebAct.class, server.url() + "page/guide/detail");
		s.tap(R.id.ll_home_rebate_guide);
		opens(s, WebAct.class, AppApplication.string(R.string.url_course));
		s.tap(R.id.ll_home_zero_draw);
		opens(s, WeiChatLoginAct.class, null);
		s.tap(R.id.ll_home_sign);
		assertEquals(server.url() + "page/sign", dialogUrl());
		// A sign dialog opened while signed out sends "no-login" as its User-Session header.
		assertEquals("no-login", shadowOf(dialogWeb()).getLastAdditionalHttpHeaders().get("User-Session"));
		((WebViewPresenter) shadowOf(dialogWeb()).getJavascriptInterface("app")).jumpWeb(server.url() + "page/sign/rules");
		s.settle(300);
		// jumpWeb called from the dialog's presenter closes the dialog and opens a WebAct.
		assertNull(webDialog());
		opens(s, WebAct.class, server.url() + "page/sign/rules");

		Flows.login(s, "13800000008");
		Flows.tab(s, MainAct.HOME_INDEX);
		s.tap(R.id.ll_home_sign);
		WebViewPresenter sign = (WebViewPresenter) shadowOf(dialogWeb()).getJavascriptInterface("app");
		sign.signsuccess("已签到");
		// The text from signsuccess stays on the home screen after close(1) dismisses the dialog.
		sign.close(1);
		s.settle(300);
		assertNull(webDialog());
		assertTrue(s.texts().contains("已签到"));
		s.tap("邀请");
		opens(s, WebAct.class, "http://api.rebate-app.example/page/invite");
		s.tap(R.id.ll_home_zero_draw);
		opens(s, WebAct.class, AppApplication.string(R.string.url_one_pay));
		s.tap(R.id.ll_home_jd_rebate);
		assertTrue(s.texts().contains(AppApplication.string(R.string.str_jd_cart)));
		opens(s, WebAct.class, AppApplication.string(R.string.url_jd_cart));
		s.tap(R.id.ll_home_invite_award);
		opens(s, WebAct.class, AppApplication.string(R.string.url_invite_friends));
	}

	/** Taps the row of the discovery list with the given title (or its sign button). */
	static void tapFind(Screens s, String title, int id) {
		android.widget.ListView lv = (android.widget.ListView) s.current().findViewById(R.id.lv_base_listview);
		// The list's own adapter adds headers, so the wrapped adapter is used. That way index i
		// matches FindEntity item i with no header offset.
		android.widget.ListAdapter a = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (title.equals(((com.veltera.app.entity.FindEntity) a.getItem(i)).title)) {
				// A row view is built fresh with no convertView, then the given child view is
				// clicked.
				a.getView(i, null, lv).findViewById(id).performClick();
				s.settle(500);
				return;
			}
		}
		// Fails the test when no row carries the title.
		throw new AssertionError("no discovery row " + title);
	}

	@Test
	public void discoveryEntriesOpenPagesAndTheSignDialog() {
		Screens s = Flows.main();
		Flows.tab(s, MainAct.FIND_INDEX);
		s.settle(1000);
		tapFind(s, "返利教程", R.id.ll_find_click);
		assertTrue(s.texts().contains("返利教程"));
		opens(s, WebAct.class, server.url() + "page/guide/detail");
		tapFind(s, "邀请好友", R.id.ll_find_click);
		opens(s, WeiChatLoginAct.class, null);
		tapFind(s, "每日签到", R.id.iv_find_button);
		assertEquals(server.url() + "page/sign", dialogUrl());
		// Tapping sign while signed out shows the dialog and sets is_show_sign_dilog to "1".
		// Signing in reopens the dialog and resets the value to "0".
		assertEquals("1", AppApplication.get("is_show_sign_dilog", null));
		webDialog().dismiss();

		Flows.login(s, "13800000009");
		assertEquals(server.url() + "page/sign", dialogUrl()); // the sign-in asked for before login
		assertEquals("0", AppApplication.get("is_show_sign_dilog", null));
		webDialog().dismiss();
		tapFind(s, "邀请好友", R.id.ll_find_click);
		opens(s, WebAct.class, server.url() + "page/invite");
		tapFind(s, "淘宝购物车", R.id.ll_find_click);
		assertTrue(s.describe(), s.current() instanceof TaoGoodsAct);
		assertEquals("type_com", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_TYPE));
		assertEquals(server.url() + "page/cart", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_URL));
	}

	@Test
	public void signDialogLinkOpensItsPage() {
		Screens s = Flows.main();
		s.tap(R.id.ll_home_sign);
		WebView w = dialogWeb();
		// Returning true means the app handles the link itself. The page it opens loads the
		// address with "#isself" appended.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, server.url() + "page/sign/rules"));
		s.settle(300);
		opens(s, WebAct.class, server.url() + "page/sign/rules#isself");
	}
}
