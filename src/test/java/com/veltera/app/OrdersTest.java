/*
 * Drives the orders tab of the main screen, and the pages reached from it, through Screens and
 * Flows against the test server that ServerTest provides, then checks list counts, toasts, loaded
 * URLs and dialogs. Helpers find an orders page by its "sort" argument by walking MainAct's
 * fragments and the child fragments of MyOrdersFragment, and unwrap the list's
 * HeaderViewListAdapter to reach the OrderAdapter. A row is rendered through the adapter so that
 * its views can be clicked. pageHandsBack plays the web page by firing the WebView client's
 * callbacks and then calling a bridge method on its own thread.
 */
package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltera.app.entity.OrderEntity;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.OrderTrackingAct;
import com.veltera.app.ui.TaoGoodsAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.adapter.OrderAdapter;
import com.veltera.app.ui.view.MyOrdersFragment;
import com.veltera.app.ui.view.OrderFragment;
import com.veltera.common.https.api.RequestApi;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** The orders tab and the order pages. */
public class OrdersTest extends ServerTest {

	/** The list of the orders page with the given sort ("" all, no_account, account, fail). */
	static ListView list(Screens s, String sort) {
		// Matches the "sort" argument exactly, so the empty string picks the all-orders page; a
		// current screen that is not MainAct fails the cast.
		for (Fragment f : ((MainAct) s.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof MyOrdersFragment) {
				for (Fragment o : f.getChildFragmentManager().getFragments()) {
					if (sort.equals(o.getArguments().getString("sort"))) {
						return (ListView) o.getView().findViewById(R.id.lv_order_content);
					}
				}
			}
		}
		throw new AssertionError("no orders page " + sort);
	}

	/**
	 * The list carries header views, so getAdapter returns a HeaderViewListAdapter; positions
	 * given to the unwrapped OrderAdapter do not count the headers.
	 */
	static OrderAdapter adapter(ListView lv) {
		return (OrderAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Taps a view of the given row, as the list shows it. */
	static void tapRow(Screens s, ListView lv, int position, int id) {
		// Builds a fresh row with no recycled view rather than using the one on screen, so the
		// click runs the adapter's listener for that item; the settle lets any request or screen
		// start it causes run.
		adapter(lv).getView(position, null, lv).findViewById(id).performClick();
		s.settle(500);
	}

	@Test
	public void ordersTabAsksToLogIn() {
		Screens s = Flows.main();
		Flows.tab(s, MainAct.ORDER_INDEX);
		// Without a login, the tab shows a prompt in place of lists, and tapping the log-in text
		// must open WeiChatLoginAct.
		assertTrue(s.texts().contains("登录后查看订单"));
		s.tap("登录");
		assertTrue(s.describe(), s.current() instanceof WeiChatLoginAct);
	}

	@Test
	public void ordersByStatusDeleteOpenShareAndPages() {
		Screens s = Flows.loggedIn("13800000001");
		Flows.tab(s, MainAct.ORDER_INDEX);
		s.settle(1500);
		// For this number the server's four orders split 2, 1 and 1 over the no_account, account
		// and fail pages.
		assertEquals(4, adapter(list(s, "")).getCount());
		assertEquals(2, adapter(list(s, "no_account")).getCount());
		assertEquals(1, adapter(list(s, "account")).getCount());
		ListView fail = list(s, "fail");
		assertEquals(1, adapter(fail).getCount());

		// Deleting the only failed order empties that adapter; the page is then refreshed so that
		// it shows its empty prompt and a refresh button.
		tapRow(s, fail, 0, R.id.tv_order_delete);
		s.settleUntil(() -> adapter(fail).getCount() == 0);
		assertEquals("删除成功", Flows.toast());
		page(s, "fail").onRefresh();
		// The page's root view is taken once, and settleUntil polls it until the prompt layout is
		// shown.
		View empty = page(s, "fail").getView();
		s.settleUntil(() -> empty.findViewById(R.id.ll_content_promt).isShown());
		assertEquals("暂无订单", ((android.widget.TextView) empty.findViewById(R.id.tv_content_promt)).getText().toString());
		assertTrue(empty.findViewById(R.id.tv_order_refresh).isShown());

		ListView all = list(s, "");
		// The entity is read before the tap so that the URL WebAct loads can be compared with its
		// order_detail_url.
		OrderEntity first = adapter(all).getItem(0);
		tapRow(s, all, 0, R.id.rl_order_main);
		assertTrue(s.describe(), s.current() instanceof WebAct);
		assertEquals(first.order_detail_url, lastUrl(s));
		s.back();

		// The first share tap toasts because package com.tencent.mm is not installed; after it is
		// installed, the second tap shares, and the reloaded first order then has an empty
		// share_title.
		assertFalse(first.share_title.isEmpty());
		tapRow(s, all, 0, R.id.tv_order_share);
		assertEquals("未安装微信", Flows.toast());
		Flows.install("com.tencent.mm");
		tapRow(s, all, 0, R.id.tv_order_share);
		s.settleUntil(() -> adapter(list(s, "")).getItem(0).share_title.isEmpty());
		assertEquals("分享成功!", Flows.toast());

		// The missing-order link loads the URL string resource, while the tracking entry loads the
		// server's page/track path.
		s.tap(R.id.tv_order_missing);
		assertEquals(AppApplication.string(R.string.url_track), lastUrl(s));
		s.back();
		s.tap(R.id.rl_order_tracking);
		assertEquals(server.url() + "page/track", lastUrl(s));
	}

	static String lastUrl(Screens s) {
		// Reads what Robolectric's shadow recorded as the last URL loaded into the first shown
		// WebView of the current screen.
		WebView web = Screens.first(s.current().getWindow().getDecorView(), WebView.class);
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Plays the Taobao page in TaoGoodsAct: it loads, the app injects its script, the script hands back the page text
	 * through the bridge.
	 */
	static void pageHandsBack(Screens s, String method, String text) throws Exception {
		WebView web = Screens.first(s.current().getWindow().getDecorView(), WebView.class);
		// The shadow WebView loads nothing, so the client's start and finish callbacks are called
		// by hand; the script injection checked later through lastUrl follows from these.
		shadowOf(web).getWebViewClient().onPageStarted(web, "https://trade.example/list", null);
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://trade.example/list");
		// The bridge is registered under the name "app"; its method is looked up by name with one
		// String parameter and made accessible for reflection.
		Object app = shadowOf(web).getJavascriptInterface("app");
		java.lang.reflect.Method m = app.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		Throwable[] failed = new Throwable[1];
		// An exception thrown on another thread would not fail the test, so it is kept in a
		// one-slot array and asserted after join.
		Thread bridge = new Thread(() -> { // a WebView calls its bridge on a thread of its own
			try {
				m.invoke(app, text);
			} catch (Throwable t) {
				failed[0] = t;
			}
		});
		bridge.start();
		bridge.join();
		assertNull(String.valueOf(failed[0]), failed[0]);
		s.settle(300);
	}

	@Test
	public void orderTrackingPostsThePageAndRefreshesTheOrders() throws Exception {
		Screens s = Flows.loggedIn("13800000005");
		Flows.tab(s, MainAct.ORDER_INDEX);
		s.settleUntil(() -> adapter(list(s, "")).getCount() == 4);
		s.tap(R.id.rl_order_tracking);
		((com.veltera.app.presenter.WebViewPresenter) shadowOf(Screens.first(s.current().getWindow().getDecorView(),
				WebView.class)).getJavascriptInterface("app")).open_tb_trade("https%3A%2F%2Ftrade.example%2Flist", "");
		s.settle(500);
		assertTrue(s.describe(), s.current() instanceof OrderTrackingAct);
		assertTrue(s.texts().contains(AppApplication.string(R.string.tracking_manual_title)));
		s.tap(R.id.tv_auto_auto);
		assertEquals("https://trade.example/list", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_URL));
		// The page text holds one 18-digit order number; the screen must then have loaded the
		// trade_js config value as a javascript: URL and show the searching text.
		pageHandsBack(s, "collect_tb_trade", "订单号 123456789012345678 每日坚果 混合 零食 礼盒 30包");
		assertEquals("javascript:" + AppApplication.get("trade_js", null), lastUrl(s));
		assertTrue(s.texts().contains(AppApplication.string(R.string.str_order_searching)));
		// The result dialog comes only after its delay, and confirming it returns to MainAct with
		// 5 orders where there were 4.
		s.settle(5500);
		assertTrue(s.texts(), s.texts().contains("找到1个新订单 | 确认收货后返利到账 | "));
		s.tap("确定");
		s.settleUntil(() -> s.current() instanceof MainAct && adapter(list(s, "")).getCount() == 5);
	}

	@Test
	public void tradeAppealPostsThePage() throws Exception {
		Screens s = Flows.loggedIn("13800000006");
		Flows.tab(s, MainAct.ORDER_INDEX);
		s.settleUntil(() -> adapter(list(s, "")).getCount() == 4);
		// Keeps only the digits of the first trade_id; for example "T-123" becomes "123", so the
		// page text carries a bare number.
		String trade = adapter(list(s, "")).getItem(0).trade_id.replaceAll("\\D", "");
		Flows.open(s, new android.content.Intent(s.current(), TaoGoodsAct.class)
				.putExtra(TaoGoodsAct.KEY_TAO_TYPE, TaoGoodsAct.VALUE_TYPE_TRADE_APPEAL)
				.putExtra(TaoGoodsAct.KEY_TAO_URL, "https://trade.example/detail"));
		pageHandsBack(s, "collect_tb_one_trade", "<html>订单号：" + trade + "</html>");
		assertEquals("javascript:" + AppApplication.get("trade_appeal_js", null), lastUrl(s));
		s.settle(1000);
		assertTrue(s.texts(), s.texts().contains("申诉已提交 | 订单" + trade + "正在处理"));
		// A page with no number makes the server answer with an error, which the same result
		// dialog shows in its title.
		pageHandsBack(s, "collect_tb_one_trade", "<html>no number</html>");
		s.settle(1000);
		// the result dialog still shows (under the dismissed searching one), now with the server's error
		android.app.Dialog done = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.isShowing() && d.findViewById(R.id.tv_tracking_complete_title) != null).findFirst().get();
		android.widget.TextView title = (android.widget.TextView) done.findViewById(R.id.tv_tracking_complete_title);
		assertEquals("没有找到订单号，请在订单详情页提交申诉", title.getText().toString());
		// With the server down, the same valid page must end with the network error string in that
		// title; the checked exception is wrapped because the lambda cannot throw it.
		serverDown(() -> {
			try {
				pageHandsBack(s, "collect_tb_one_trade", "<html>订单号：" + trade + "</html>");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			s.settleUntil(() -> AppApplication.string(R.string.network_request_error).equals(title.getText().toString()));
		});
	}

	@Test
	public void trackingResultIsDroppedWhenThePageCloses() throws Exception {
		Screens s = Flows.loggedIn("13800000012");
		Flows.tab(s, MainAct.ORDER_INDEX); // the orders list brings the tracking script
		s.settleUntil(() -> adapter(list(s, "")).getCount() == 4);
		Flows.open(s, new android.content.Intent(s.current(), TaoGoodsAct.class)
				.putExtra(TaoGoodsAct.KEY_TAO_TYPE, TaoGoodsAct.VALUE_TYPE_ORDER_TRACKING)
				.putExtra(TaoGoodsAct.KEY_TAO_URL, "https://trade.example/list"));
		// Order number 123456789012345612 is handed back while the tracking screen is open.
		pageHandsBack(s, "collect_tb_trade", "订单号 123456789012345612 每日坚果");
		assertTrue(s.texts(), s.texts().contains(AppApplication.string(R.string.str_order_searching)));
		s.settle(1000); // the result waits out its 5 s
		// Finishing during the wait means the 5000 ms settle below runs past the due time, so a
		// dialog shown then would be caught by the check.
		s.current().finish();
		s.settle(5000);
		assertFalse(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d.findViewById(R.id.tv_tracking_complete_title) != null));
	}

	@Test
	public void closingTheMainScreenRightAfterALoadStartsDoesNotCrash() {
		Screens s = Flows.loggedIn("13800000011");
		Flows.tab(s, MainAct.ORDER_INDEX);
		s.settleUntil(() -> adapter(list(s, "")).getCount() == 4);
		ListView fail = list(s, "fail");
		adapter(fail).getView(0, null, fail).findViewById(R.id.tv_order_delete).performClick(); // loading due in 100 ms
		// Removes MainAct from Screens' private stack directly, bypassing follow(), so the pending
		// load ends against a destroyed activity.
		List<ActivityController<? extends Activity>> stack = AccountKit.field(s, "stack");
		stack.remove(stack.size() - 1).pause().stop().destroy(); // the main screen closes before it
		// Runs the main looper past the 100 ms load; the test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void recycledOrderRowsShowTheirOwnOrder() {
		Screens s = Flows.loggedIn("13800000013");
		RequestTest.Recorder saved = new RequestTest.Recorder();
		// Saves one more tracked order before the tab opens, so the all-orders list holds 5 rows.
		RequestApi.saveOrderTrackingInfo("订单号 900000000000000077", saved, "test"); // unknown goods: no picture, no share
		await(() -> saved.branch != null);
		Flows.tab(s, MainAct.ORDER_INDEX);
		ListView all = list(s, "");
		s.settleUntil(() -> adapter(all).getCount() == 5);
		OrderAdapter a = adapter(all);
		int fail = -1, shared = -1, bare = -1;
		// Each index ends as the last row matching its test: status "1", is_trace "0" with a share
		// title, or an empty picture src.
		for (int i = 0; i < a.getCount(); i++) {
			OrderEntity o = a.getItem(i);
			if ("1".equals(o.status)) fail = i;
			if ("0".equals(o.is_trace) && !o.share_title.isEmpty()) shared = i;
			if (o.src.isEmpty()) bare = i;
		}
		// The fail row is drawn first and the shared row after it on a separate view; the fail
		// row's status background must keep its orange color.
		View failRow = a.getView(fail, null, all);
		a.getView(shared, null, all); // another status, drawn on another row
		assertEquals(ContextCompat.getColor(s.current(), R.color.orange_button_pressed),
				((GradientDrawable) failRow.findViewById(R.id.tv_order_status).getBackground()).getColor().getDefaultColor());

		View row = a.getView(bare, null, all); // a row laid out as the list does, so its picture loads
		// Exact list width and unbounded height, the way a ListView measures its rows; layout then
		// gives the row its measured size.
		row.measure(View.MeasureSpec.makeMeasureSpec(all.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		ImageView image = row.findViewById(R.id.iv_order_src);
		Drawable before = image.getDrawable();
		// Rebinding the recycled row to the shared order replaces the drawable once its picture
		// arrives.
		a.getView(shared, row, all); // scrolled back in for a shared order
		s.settleUntil(() -> image.getDrawable() != before);
		Drawable picture = image.getDrawable();
		// Rebinding to the bare order must show the share-to-friends view and, after 500 ms, a
		// drawable other than the shared order's picture.
		a.getView(bare, row, all); // and again for the order with no picture and no share
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_share_to_friends).getVisibility());
		s.settle(500);
		assertNotSame(picture, image.getDrawable());
	}

	/**
	 * Same walk as list(), but returns the OrderFragment itself so that tests can call onRefresh
	 * and onLoadMore.
	 */
	static OrderFragment page(Screens s, String sort) {
		for (Fragment f : ((MainAct) s.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof MyOrdersFragment) {
				for (Fragment o : f.getChildFragmentManager().getFragments()) {
					if (sort.equals(o.getArguments().getString("sort"))) {
						return (OrderFragment) o;
					}
				}
			}
		}
		throw new AssertionError("no orders page " + sort);
	}

	@Test
	public void refreshAndLoadMoreKeepTheTabsStatus() {
		Screens s = Flows.loggedIn("13800000010");
		Flows.tab(s, MainAct.ORDER_INDEX);
		s.settleUntil(() -> adapter(list(s, "no_account")).getCount() == 2);
		// ten more orders on their way, found by order tracking
		StringBuilder html = new StringBuilder();
		// Ten lines whose numbers are "9000000000000000" followed by 10 to 19, giving
		// 900000000000000010 to 900000000000000019.
		for (int i = 0; i < 10; i++) {
			html.append("订单号 9000000000000000").append(10 + i).append('\n');
		}
		String[] saved = new String[1];
		// The listener stores the result, or "failure", so the wait below ends on any outcome.
		new com.veltera.app.model.OrderModel().onSaveOrderTrackingInfo(html.toString(),
				new com.veltera.app.contract.OrderContract.OnRequestListener<String>() {
					public void onSuccess(String r) { saved[0] = r; }
					public void onFailure() { saved[0] = "failure"; }
					public void onError(String r) { saved[0] = r; }
				});
		s.settleUntil(() -> saved[0] != null);

		// Refresh loads the first 10 no_account orders; load more then appends the remaining 2 for
		// 12 in all, each with the same info text.
		page(s, "no_account").onRefresh();
		s.settleUntil(() -> adapter(list(s, "no_account")).getCount() == 10);
		page(s, "no_account").onLoadMore();
		s.settle(1500);
		List<OrderEntity> rows = adapter(list(s, "no_account")).getData();
		assertEquals(12, rows.size());
		for (OrderEntity o : rows) {
			assertEquals("即将到账", o.info);
		}
		// One more load more finds nothing: it only toasts that there are no more and leaves 12
		// rows.
		page(s, "no_account").onLoadMore();
		s.settle(500);
		assertEquals(AppApplication.string(R.string.app_toast_no_more), Flows.toast());
		assertEquals(12, adapter(list(s, "no_account")).getCount());
	}
}
