package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.veltera.app.entity.OrderEntity;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.adapter.OrderAdapter;
import com.veltera.app.ui.view.MyOrdersFragment;
import com.veltera.app.ui.view.OrderFragment;

import java.util.List;

import org.junit.Test;

/** The orders tab and the order pages. */
public class OrdersTest extends ServerTest {

	/** The list of the orders page with the given sort ("" all, no_account, account, fail). */
	static ListView list(Screens s, String sort) {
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

	static OrderAdapter adapter(ListView lv) {
		return (OrderAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Taps a view of the given row, as the list shows it. */
	static void tapRow(Screens s, ListView lv, int position, int id) {
		adapter(lv).getView(position, null, lv).findViewById(id).performClick();
		s.settle(500);
	}

	@Test
	public void ordersTabAsksToLogIn() {
		Screens s = Flows.main();
		Flows.tab(s, MainAct.ORDER_INDEX);
		assertTrue(s.texts().contains("登录后查看订单"));
		s.tap("登录");
		assertTrue(s.describe(), s.current() instanceof WeiChatLoginAct);
	}

	@Test
	public void ordersByStatusDeleteOpenShareAndPages() {
		Screens s = Flows.loggedIn("13800000001");
		Flows.tab(s, MainAct.ORDER_INDEX);
		s.settle(1500);
		assertEquals(4, adapter(list(s, "")).getCount());
		assertEquals(2, adapter(list(s, "no_account")).getCount());
		assertEquals(1, adapter(list(s, "account")).getCount());
		ListView fail = list(s, "fail");
		assertEquals(1, adapter(fail).getCount());

		tapRow(s, fail, 0, R.id.tv_order_delete);
		s.settleUntil(() -> adapter(fail).getCount() == 0);
		assertEquals("删除成功", Flows.toast());

		ListView all = list(s, "");
		OrderEntity first = adapter(all).getItem(0);
		tapRow(s, all, 0, R.id.rl_order_main);
		assertTrue(s.describe(), s.current() instanceof WebAct);
		assertEquals(first.order_detail_url, lastUrl(s));
		s.back();

		Flows.install("com.tencent.mm");
		assertFalse(first.share_title.isEmpty());
		tapRow(s, all, 0, R.id.tv_order_share);
		s.settleUntil(() -> adapter(list(s, "")).getItem(0).share_title.isEmpty());
		assertEquals("分享成功!", Flows.toast());

		s.tap(R.id.tv_order_missing);
		assertEquals(AppApplication.string(R.string.url_track), lastUrl(s));
		s.back();
		s.tap(R.id.rl_order_tracking);
		assertEquals(server.url() + "page/track", lastUrl(s));
	}

	static String lastUrl(Screens s) {
		WebView web = Screens.first(s.current().getWindow().getDecorView(), WebView.class);
		return shadowOf(web).getLastLoadedUrl();
	}
}
