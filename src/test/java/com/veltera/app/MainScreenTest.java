/*
 * Robolectric tests drive the app's main screen against the test server that ServerTest provides,
 * reaching MainAct through AppFlows.toMain (guide marked as seen) or through start (a plain launch
 * that may show the guide). Each test then acts with taps, drags, Back presses and broadcasts, and
 * checks results through AppFlows.onScreen and AppFlows.shown, which skip views outside the
 * visible area, so off-screen pager pages cannot satisfy an assertion. Tests that need an account
 * first log in through Flows.login. Tests that change server config restore it in a finally block,
 * so later tests see the default values.
 */
package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltera.app.entity.FindEntity;
import com.veltera.app.entity.OrderEntity;
import com.veltera.app.ui.GuideAct;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.SplashAct;
import com.veltera.common.https.api.RequestApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The main screen: start, tabs, the lists each tab loads, exit. */
public class MainScreenTest extends ServerTest {

	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Screens
	 * here; start() makes separate ones for relaunches.
	 */
	private final Screens screens = new Screens();

	/** Launches the app in a new task and returns the screen the splash hands on to. */
	private static Screens start() {
		Screens s = new Screens();
		s.launch();
		// Waits for any activity other than SplashAct, so the caller can check whether the guide
		// or MainAct came next.
		s.settleUntil(() -> !(s.current() instanceof SplashAct));
		return s;
	}

	@Test
	public void startShowsGuideOnceThenMainScreenEvenWithServerDown() {
		Screens first = start();
		// Without is_installed set, the first launch lands on the guide.
		assertTrue(first.describe(), first.current() instanceof GuideAct);
		// Back on the guide leaves the guide in place.
		AppFlows.pressBack(first);
		assertTrue(first.current() instanceof GuideAct);
		// Two swipes reach the last guide page, whose button enters the main screen.
		first.swipe();
		first.swipe();
		first.tap("立即体验");
		assertTrue(first.describe(), first.current() instanceof MainAct);
		MainAct main = (MainAct) first.current();
		// Relaunching in the same Screens must bring back the very same MainAct instance rather
		// than a new one.
		first.launch();
		first.settleUntil(() -> !(first.current() instanceof SplashAct));
		assertSame(main, first.current());
		// A fresh launch now skips the guide, and so does one with the server unreachable.
		assertTrue(start().current() instanceof MainAct);
		serverDown(() -> assertTrue(start().current() instanceof MainAct));
	}

	@Test
	public void fiveTabsSwitchAndCouponTabFollowsConfig() {
		AppFlows.toMain(screens);
		// Each pair is a tab label and a text its page shows once that tab is selected.
		String[][] tabs = {{"优惠券", "推荐"}, {"发现", "返利教程"}, {"订单", "找回订单"}, {"我的", "余额明细"}, {"首页", "今日推荐"}};
		for (String[] tab : tabs) {
			AppFlows.tab(screens, tab[0]);
			assertTrue(tab[0] + ": " + AppFlows.onScreen(screens), AppFlows.onScreen(screens).contains(tab[1]));
		}
		AppFlows.tab(screens, "优惠券");
		// Scrolls the coupon list to row 8, then taps its tab again; the first visible position
		// must fall among the header rows, so a repeat tap returns the list to its top.
		ListView coupons = AppFlows.shown(screens, R.id.lv_base_listview);
		screens.settleUntil(() -> coupons.getCount() > 8);
		coupons.setSelection(8);
		screens.settle(300);
		AppFlows.tab(screens, "优惠券");
		assertTrue(coupons.getFirstVisiblePosition() < coupons.getHeaderViewsCount());
		// With is_show_super_coupons at "0", a new launch shows no coupon tab while the others
		// still work.
		server.config("is_show_super_coupons", "0");
		try {
			Screens again = start();
			assertFalse(again.texts().contains("优惠券"));
			AppFlows.tab(again, "发现");
			assertTrue(AppFlows.onScreen(again).contains("返利教程"));
		} finally {
			server.config("is_show_super_coupons", "1");
		}
	}

	@Test
	public void homeRecommendedGoodsRefreshAndLoadMore() {
		AppFlows.toMain(screens);
		RecyclerView list = screens.current().findViewById(R.id.lv_search_history);
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("手撕 面包"));
		int firstPage = list.getAdapter().getItemCount();
		// A negative dy pulls up at the list's end; the next page adds exactly three rows to the
		// first page.
		AppFlows.drag(list, -3000);
		screens.settleUntil(() -> list.getAdapter().getItemCount() > firstPage);
		assertEquals(firstPage + 3, list.getAdapter().getItemCount());
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		screens.settle(300);
		assertTrue(AppFlows.onScreen(screens), AppFlows.onScreen(screens).contains("四件套"));
		// A second pull-up at the end, with nothing left to load, gives the no-more-data toast.
		AppFlows.drag(list, -600);
		screens.settle(300);
		assertEquals("没有更多数据了", Flows.toast());
		list.scrollToPosition(0);
		screens.settle(300);
		// Pulling down at the top refreshes, and the list shrinks back to the first page's size.
		AppFlows.drag(list, 1500);
		screens.settleUntil(() -> list.getAdapter().getItemCount() == firstPage);
	}

	@Test
	public void couponTabShowsCouponsPerCategory() {
		AppFlows.toMain(screens);
		AppFlows.tab(screens, "优惠券");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("手撕 面包"));
		// Choosing a category replaces the listed coupons, so the earlier row disappears.
		screens.tap("数码");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("蓝牙耳机"));
		assertFalse(AppFlows.onScreen(screens).contains("手撕 面包"));
	}

	@Test
	public void findTabShowsDiscoveryEntries() {
		AppFlows.toMain(screens);
		AppFlows.tab(screens, "发现");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("返利教程"));
		assertTrue(AppFlows.onScreen(screens).contains("邀请好友"));
	}

	@Test
	public void findTabOffersRetryWhenTheServerIsDown() {
		// The find page first loads while the server is down, so its retry view appears; after the
		// lambda the server answers again.
		serverDown(() -> {
			AppFlows.toMain(screens);
			AppFlows.tab(screens, "发现");
			screens.settleUntil(() -> AppFlows.shown(screens, R.id.ll_content_refresh) != null);
		});
		AppFlows.shown(screens, R.id.ll_content_refresh).performClick();
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("返利教程"));
		// After a successful retry the retry view is hidden, so shown finds nothing.
		assertEquals(null, AppFlows.shown(screens, R.id.ll_content_refresh));
	}

	@Test
	public void ordersTabAsksLoggedOutUserToLogInAndShowsOrdersPerStatus() {
		AppFlows.toMain(screens);
		AppFlows.tab(screens, "订单");
		assertTrue(AppFlows.onScreen(screens).contains("登录后查看订单"));
		Flows.login(screens, "13800002222");
		// The tab is selected again after login so the orders page is in view and shows the user's
		// orders.
		AppFlows.tab(screens, "订单");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("纯棉 白色 T恤"));
		screens.tap("已到账");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("真无线 蓝牙耳机"));
		assertFalse(AppFlows.onScreen(screens).contains("纯棉 白色 T恤"));
		screens.tap("已无效");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("桌面 收纳盒"));
		assertFalse(AppFlows.onScreen(screens).contains("真无线 蓝牙耳机"));
	}

	@Test
	public void meTabShowsAccountSummary() {
		AppFlows.toMain(screens);
		AppFlows.tab(screens, "我的");
		assertTrue(AppFlows.onScreen(screens).contains("未登录"));
		Flows.login(screens, "13800003333");
		AppFlows.tab(screens, "我的");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("用户3333"));
		// onScreen ends each text with " | ", so this checks each value directly before its label,
		// in screen order.
		assertTrue(AppFlows.onScreen(screens), AppFlows.onScreen(screens).contains("12.00 | 余额 | 12.00 | 累计返利 | 9.30 | 未到账"));
	}

	@Test
	public void meTabOrderRowsOpenTheOrdersTabOnTheirStatus() {
		MainAct main = AppFlows.toMain(screens);
		Flows.login(screens, "13800005555");
		AppFlows.tab(screens, "我的");
		screens.tap("已到账");
		// The status row switches MainAct to tab index 3, and that page shows only orders of the
		// tapped status.
		assertEquals(3, main.getSelectedTabIndex());
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("真无线 蓝牙耳机"));
		assertFalse(AppFlows.onScreen(screens).contains("纯棉 白色 T恤"));
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainAct main = AppFlows.toMain(screens);
		AppFlows.pressBack(screens);
		assertEquals("再按一次退出程序", Flows.toast());
		// 2100 ms passes the two-second window, so the next Back counts as a first press again and
		// must not finish.
		AppFlows.sleep(2100);
		AppFlows.pressBack(screens);
		assertFalse(main.isFinishing());
		AppFlows.pressBack(screens);
		// Either state is accepted, since finishing may already have completed destruction.
		assertTrue(main.isFinishing() || main.isDestroyed());
	}

	@Test
	public void ordersLoadMoreStaysOnTheStatusTab() {
		AppFlows.toMain(screens);
		Flows.login(screens, "13800004444");
		// Builds ten space-separated ids, each the same prefix followed by a digit from 0 to 9,
		// and sends them as tracking info; await blocks until the recorder sees a response branch.
		StringBuilder html = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			html.append(" 20000000000000000").append(i);
		}
		RequestTest.Recorder saved = new RequestTest.Recorder();
		RequestApi.saveOrderTrackingInfo(html.toString(), saved, "test");
		await(() -> saved.branch != null);
		AppFlows.tab(screens, "订单");
		screens.tap("即将到账");
		ListView list = AppFlows.shown(screens, R.id.lv_order_content);
		screens.settleUntil(() -> AppFlows.orders(list).size() == 10);
		// Selecting the last row puts the list at its end, so the pull-up loads a further page.
		list.setSelection(list.getCount() - 1);
		screens.settle(300);
		AppFlows.drag(list, -600);
		screens.settleUntil(() -> AppFlows.orders(list).size() > 10);
		for (OrderEntity o : AppFlows.orders(list)) {
			// Every order, including the loaded ones, must still carry the selected status; the
			// order title names a failing row.
			assertEquals(o.order_title, "即将到账", o.info);
		}
	}

	@Test
	public void discoveryTipShowsUntilTheFindTabIsOpened() {
		AppFlows.toMain(screens);
		assertTrue(AppFlows.onScreen(screens).contains("新活动"));
		AppFlows.tab(screens, "发现");
		assertFalse(AppFlows.onScreen(screens).contains("新活动"));
		// Once the find tab has been opened, the tip stays hidden after a relaunch.
		assertFalse(start().texts().contains("新活动"));
		server.config("discovery_tip", "签到有礼");
		try {
			// A changed tip text from config shows again even though the tab was opened.
			assertTrue(start().texts().contains("签到有礼"));
		} finally {
			server.config("discovery_tip", "新活动");
		}
	}

	@Test
	public void pushReceiverIsNotExportedAndTakesTheAppsOwnPush() {
		MainAct main = AppFlows.toMain(screens);
		// The receiver is registered by hand; it must be registered without export, and a
		// push_type "11" broadcast selects tab index 2.
		main.registerMessageRecevier(); // as the push receiver does before it broadcasts a tapped push
		ShadowApplication.Wrapper w = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction(MainAct.MessageReceiver.FLAG)).findFirst().get();
		assertTrue((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
		main.sendBroadcast(new Intent(MainAct.MessageReceiver.FLAG).putExtra("push_type", "11"));
		screens.settle(500);
		assertEquals(2, main.getSelectedTabIndex());
	}

	@Test
	public void couponPushWithTheCouponTabOffKeepsTheMainScreen() {
		server.config("is_show_super_coupons", "0");
		try {
			// Stores a coupon push type before launch, while the coupon tab is off; the app must
			// stay on MainAct.
			AppApplication.set("push_type", "1003"); // a coupon push tapped while the app was closed
			AppFlows.toMain(screens);
			screens.settle(1500);
			assertTrue(screens.describe(), screens.current() instanceof MainAct);
		} finally {
			server.config("is_show_super_coupons", "1");
		}
	}

	@Test
	public void findRowsOfBothLayoutsTakeEachOthersRecycledRows() {
		AppFlows.toMain(screens);
		AppFlows.tab(screens, "发现");
		screens.settleUntil(() -> AppFlows.onScreen(screens).contains("返利教程"));
		ListView list = AppFlows.shown(screens, R.id.lv_base_listview);
		// The wrapped adapter is used so positions skip the list's header views.
		ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int sign = -1, course = -1;
		for (int i = 0; i < a.getCount(); i++) {
			String t = ((FindEntity) a.getItem(i)).title;
			if (t.equals("每日签到")) sign = i;
			if (t.equals("返利教程")) course = i;
		}
		// Each row is passed as the recycled view for an entry of the other layout; the adapter
		// must still give the right title and the sign row's button.
		View signRow = a.getView(sign, null, list);
		View courseRow = a.getView(course, signRow, list); // the sign row scrolled out, back in as another entry
		assertEquals("返利教程", ((TextView) courseRow.findViewById(R.id.tv_find_title)).getText().toString());
		assertNotNull(a.getView(sign, courseRow, list).findViewById(R.id.iv_find_button));
	}
}
