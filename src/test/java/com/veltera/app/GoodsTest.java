package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.interf.OnSyncLoginChangeListener;
import com.veltera.app.model.LoginModel;
import com.veltera.app.model.RebateModel;
import com.veltera.app.model.RegisterModel;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.SearchAct;
import com.veltera.app.ui.TaoGoodsAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Opening goods from the lists, and the goods page. */
public class GoodsTest extends ServerTest {

	/** Searches the text from the home box and waits for the row with the title. */
	static void search(Screens s, String text, String title) {
		Shop.type(s.current(), R.id.et_home_search, text);
		s.tap(R.id.bt_home_check_rebate);
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains(title));
	}

	@Test
	public void openItemFromSearch() {
		Screens s = Shop.home();
		search(s, "充电宝", "快充 充电宝");
		Shop.tapRow(s, "快充 充电宝"); // logged out: the login screen
		s.settleUntil(() -> s.current() instanceof WeiChatLoginAct);
		Flows.login(s, "13800000001");
		s.settleUntil(() -> s.current() instanceof MainAct);
		search(s, "充电宝 耳机", "快充 充电宝");

		Shop.tapRow(s, "快充 充电宝"); // is_open_in_app "0": the rebate dialog, key copied
		s.settleUntil(() -> Shop.dialog("复制淘口令") != null);
		assertEquals("【快充 充电宝 20000毫安 大容量】￥MP2002￥", CommonUtils.getClipboardText());
		Dialog rebate = Shop.dialog("复制淘口令");
		rebate.findViewById(R.id.btn_dialog_rebate_cancel).performClick(); // copy opens Taobao or Tmall
		s.settle(100);
		assertEquals(AppApplication.string(R.string.taobao_and_tmall_uninstalled), Flows.toast());
		rebate.findViewById(R.id.iv_dialog_rebate_close).performClick();

		Shop.tapRow(s, "真无线 蓝牙耳机"); // else the goods page
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		assertEquals("[2001, 2002]", history()); // each opened item joins the local history
	}

	/** The item ids of the local search history, newest first. */
	static String history() {
		List<String> ids = new ArrayList<>();
		for (TaoKeyEntity e : new RebateModel().onGetHistory()) {
			ids.add(e.item_id);
		}
		return ids.toString();
	}

	static WebView web(Screens s) {
		return Screens.first(s.current().getWindow().getDecorView(), WebView.class);
	}

	/** Plays a page load of the goods page's web view: its client's start and finish callbacks. */
	static void loaded(Screens s, String page) {
		WebView w = web(s);
		shadowOf(w).getWebViewClient().onPageStarted(w, server.url() + page, null);
		shadowOf(w).getWebViewClient().onPageFinished(w, server.url() + page);
		s.settle(100);
	}

	@Test
	public void goodsPageRebateBarAndWebControls() {
		Screens s = Shop.home();
		Flows.login(s, "13800000002");
		s.settleUntil(() -> s.current() instanceof MainAct);
		RecyclerView rows = Screens.first(s.current().getWindow().getDecorView(),
				RecyclerView.class);
		rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
		s.settle(100);
		s.tap("快充 充电宝"); // a home goods row with is_open_in_app "0": the rebate dialog, key copied
		s.settleUntil(() -> Shop.dialog("复制淘口令") != null);
		assertEquals("【快充 充电宝 20000毫安 大容量】￥MP2002￥", CommonUtils.getClipboardText());
		Shop.dialog("复制淘口令").findViewById(R.id.btn_dialog_rebate_to_taobao).performClick();
		s.settle(100);
		assertEquals(AppApplication.string(R.string.taobao_and_tmall_uninstalled), Flows.toast());
		rows.scrollToPosition(0);
		s.settle(100);
		s.tap("每日坚果"); // a home goods row opens the goods page
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		assertEquals(server.url() + "page/item/3001", shadowOf(web(s)).getLastLoadedUrl());
		// after the rebate animation: the bar from search_item and the coupon web dialog
		s.settleUntil(() -> Shop.dialog("领券减15元") != null);
		Dialog coupon = Shop.dialog("领券减15元");
		assertEquals(server.url() + "page/coupon/3001", shadowOf(Screens.first(coupon.getWindow().getDecorView(),
				WebView.class)).getLastLoadedUrl());
		coupon.dismiss();
		assertTrue(s.texts().contains("领券减15元") && s.texts().contains("3.60"));

		shadowOf(web(s)).getWebChromeClient().onReceivedTitle(web(s), "每日坚果 混合 零食 礼盒"); // its own title
		loaded(s, "page/item/3001"); // the goods page has loaded
		assertEquals(View.GONE, s.current().findViewById(R.id.iv_webview_refresh).getVisibility());
		web(s).loadUrl(server.url() + "page/shop"); // a link to another page
		shadowOf(web(s)).getWebChromeClient().onReceivedTitle(web(s), "店铺首页");
		loaded(s, "page/shop");
		assertEquals(View.VISIBLE, s.current().findViewById(R.id.iv_webview_refresh).getVisibility());
		s.tap(R.id.iv_webview_refresh);
		assertEquals(1, shadowOf(web(s)).getReloadInvocations());
		shadowOf(web(s)).setCanGoBack(true);
		s.tap(R.id.tv_back_webview_tao); // back steps the page's history and offers exit
		assertEquals(1, shadowOf(web(s)).getGoBackInvocations());
		s.tap("关闭");
		assertTrue(s.current() instanceof MainAct);

		search(s, "咖啡", "挂耳 咖啡"); // a coupon without a coupon page: the coupon dialog
		Shop.tapRow(s, "挂耳 咖啡");
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct && Shop.dialog("豆语咖啡") != null);
		Dialog plain = Shop.dialog("豆语咖啡");
		assertTrue(Shop.find(plain.getWindow().getDecorView(), "¥10") != null);
		plain.findViewById(R.id.bt_confirm_dialog_coupon).performClick(); // sure closes it: no coupon page to load
		assertTrue(!plain.isShowing());
		assertEquals(server.url() + "page/item/3004", shadowOf(web(s)).getLastLoadedUrl());
	}

	/**
	 * Signs in on the WeChat login screen as its presenter does once the platform profile has come
	 * (that fetch needs the internet): the app's sync login, on 5100 the account bound to a phone as
	 * the bind screen does, then closeSelf2.
	 */
	static void weChatSignIn(Screens s) {
		SyncEntity e = new SyncEntity();
		e.type = "wechat";
		e.openid = "wx_goods_test";
		e.access_token = "token";
		e.nickname = "微信用户";
		String phone = "13800000021";
		AccountKit.sendCode(phone);
		boolean[] done = new boolean[1];
		OnRequestChangeListener<String> bound = new OnRequestChangeListener<String>() {
			public void onSuccess(String none) {
				done[0] = true;
			}

			public void onError() {
			}

			public void onFailure() {
			}
		};
		new LoginModel().onSyncLogin(e, new OnSyncLoginChangeListener() {
			public void onSyncSuccess() {
				done[0] = true;
			}

			public void onSyncRegister(SyncEntity again) {
				again.phone = phone;
				again.verify = server.smsCode(phone);
				new RegisterModel().onSyncRegister(again, bound);
			}

			public void onSyncError() {
			}

			public void onSyncFailure() {
			}
		});
		s.settleUntil(() -> done[0]);
		((WeiChatLoginAct) s.current()).closeSelf2();
		s.settle(300);
	}

	@Test
	public void notLoggedInBarAndOrderDetailsBar() {
		Screens s = Shop.home();
		CommonUtils.openConGoodsAct(s.current(), "每日坚果", server.url() + "page/item/3001", "type_tao", "4.6%", null,
				"3001", null, null, null, null, 0);
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		assertTrue(s.texts().contains("4.6%"));
		s.tap(R.id.btn_base_bottom_not_login); // login returns here and the bar turns to the rebate bar
		s.settleUntil(() -> s.current() instanceof WeiChatLoginAct);
		weChatSignIn(s);
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct && s.texts().contains("领券减15元"));
		assertEquals(View.GONE, ((View) s.current().findViewById(R.id.btn_base_bottom_not_login).getParent()).getVisibility());
		s.back();

		search(s, "普洱茶", "云南 普洱茶"); // an item without a coupon: plain price, plain bar, no coupon dialog
		assertTrue(s.texts().contains("168.00"));
		Shop.tapRow(s, "云南 普洱茶");
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct && s.texts().contains("下单后返利自动进入账户余额"));
		assertTrue(s.texts().contains("9.90") && Shop.dialog("领券") == null);
		s.back();
		s.back();

		CommonUtils.openConGoodsAct(s.current(), null, server.url() + "page/order/done", "order_success", null, null,
				null, null, null, null, null, 0); // after a purchase: the order details bar leads to the orders tab
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		s.tap(R.id.tv_order_details);
		assertTrue(s.current() instanceof MainAct);
		assertEquals(3, ((MainAct) s.current()).getSelectedTabIndex());
	}

	@Test
	public void pageAlertIsAnswered() {
		Screens s = Shop.home();
		CommonUtils.openConGoodsAct(s.current(), null, server.url() + "page/cart", "type_com", null, null, null,
				null, null, null, null, 0);
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		boolean[] answered = new boolean[1];
		JsResult result = new JsResult(r -> answered[0] = true);
		assertTrue(shadowOf(web(s)).getWebChromeClient().onJsAlert(web(s), server.url() + "page/cart", "已加入购物车", result));
		assertTrue(answered[0]);
	}
}
