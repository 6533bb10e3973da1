/*
 * Drives the app's goods search through its screens against the server set up by ServerTest. Typed
 * and clipboard searches land on the search screen, whose three tab fragments are read back as
 * comma-joined shop names through page and shops. Search history, coupon search and the
 * super-coupon tab are checked the same way, with couponList and titles reading a category page's
 * coupon titles. drag and pullUp build touch sequences on a ListView to trigger pull-to-refresh
 * and load-more. Every test starts from Shop.home, and the failure cases run their first steps
 * inside serverDown so the server is back on the same port before the retry tap.
 */
package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltera.app.entity.CouponEntity;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.model.RebateModel;
import com.veltera.app.ui.CouponSearchAct;
import com.veltera.app.ui.CouponSearchListAct;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.SearchAct;
import com.veltera.app.ui.SearchHistoryAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.view.SearchListFragment2;
import com.veltera.app.ui.view.SearchListFragment3;
import com.veltera.app.ui.view.SearchListFragment;
import com.veltera.app.ui.view.SuperCouponFragment;
import com.veltera.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Goods search (home box, clipboard, the search screen's tabs), search history, coupon search and the super-coupon tab. */
public class SearchTest extends ServerTest {

	@Test
	public void homeBoxSearchesTypedTitle() {
		Screens s = Shop.home();
		// With the box still empty the tap does not search; the toast shown must equal the stored
		// search_text setting.
		s.tap(R.id.bt_home_check_rebate);
		assertEquals(AppApplication.get("search_text", null), Flows.toast());
		Shop.type(s.current(), R.id.et_home_search, "蓝牙耳机");
		s.tap(R.id.bt_home_check_rebate);
		// The search screen must list the typed title among its results.
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("真无线 蓝牙耳机"));
	}

	@Test
	public void clipboardKeysOpenSearch() {
		CommonUtils.setClipboardText("【真无线 蓝牙耳机 降噪 长续航】￥MP2001￥");
		// The key sits between the ￥ signs after a bracketed title.
		Screens s = Shop.home(); // home on resume searches the key
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("声动数码旗舰店"));
		// The clipboard is emptied once its key is used, so coming back to home does not search
		// the same key again.
		assertEquals("", CommonUtils.getClipboardText());
		CommonUtils.setClipboardText("￥MP1001￥"); // a bare key, which the config's pattern matches
		// Returning to home resumes it again, which reads the new clipboard text.
		s.back();
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("花语女装旗舰店"));
		s.back();

		CommonUtils.setClipboardText("充电宝"); // the paste popup searches any clipboard text
		s.tap(R.id.et_home_search);
		// The shadow application only gives the latest popup window, so it is read right after the
		// tap that shows it.
		PopupWindow popup = shadowOf(AppApplication.getInstance()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.iv_paste_src).performClick();
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("电力十足"));
		CommonUtils.setClipboardText("零食"); // the search screen's own paste popup
		s.tap(R.id.et_search_search);
		shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_paste_src).performClick();
		// The result must reach the first tab's list, where only goods rows count toward the shop
		// string.
		s.settleUntil(() -> shops(s, SearchListFragment.class).equals("麦香园,果仁工坊旗舰店"));
		s.back();

		CommonUtils.setClipboardText("【机械键盘 青轴】￥MP2003￥"); // the tip on other screens: cancel clears
		// The screen is started directly rather than through a tap, and the settle gives its tip
		// dialog time to show.
		s.current().startActivity(new Intent(s.current(), CouponSearchAct.class));
		s.settle(500);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(s.texts().contains("机械键盘 青轴"));
		// The clipboard is checked right after the click with no settle, so cancel must clear it
		// at once.
		tip.findViewById(R.id.btn_search_tips_cancel).performClick();
		assertEquals("", CommonUtils.getClipboardText());
		s.back();
		CommonUtils.setClipboardText("【手机壳 透明】￥MP2004￥"); // sure searches it
		s.current().startActivity(new Intent(s.current(), CouponSearchAct.class));
		s.settle(500);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_search_tips_confirm).performClick();
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("壳壳小铺"));
	}

	/** The fragment of the given class on the search screen. */
	static View page(Screens s, Class<?> type) {
		// Fragments are matched by exact class rather than instanceof, so each tab class finds
		// only its own page. The result is null when no such fragment is added, and it is also
		// null before that fragment has created its view.
		for (Fragment f : ((SearchAct) s.current()).getSupportFragmentManager().getFragments()) {
			if (f.getClass() == type) {
				return f.getView();
			}
		}
		return null;
	}

	/** The shops of the goods a search page lists, in order. */
	static String shops(Screens s, Class<?> type) {
		// Yields an empty string while the page or its list is missing or hidden, so a condition
		// comparing against a fixed shop string keeps failing until the list shows.
		View v = page(s, type);
		List<String> out = new ArrayList<>();
		ListView lv = v == null ? null : (ListView) v.findViewById(R.id.lv_search_list);
		// The count is re-read on each pass, and rows that are not GoodsEntity are skipped. For
		// example, [header, goods of A, goods of B] gives "A,B".
		for (int i = 0; lv != null && lv.isShown() && i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof GoodsEntity) {
				out.add(((GoodsEntity) lv.getAdapter().getItem(i)).shop_name);
			}
		}
		return String.join(",", out);
	}

	@Test
	public void searchTabsNoRebateAndRetry() {
		Screens s = Shop.home();
		Shop.type(s.current(), R.id.et_home_search, "零食 纯棉");
		s.tap(R.id.bt_home_check_rebate);
		s.settleUntil(() -> s.current() instanceof SearchAct
				&& shops(s, SearchListFragment.class).equals("麦香园,果仁工坊旗舰店,简衣坊,棉眠家纺旗舰店"));
		// Tapping the tab text 返利 shows SearchListFragment2, which holds the same four shops in a
		// different order.
		s.tap("返利");
		s.settleUntil(() -> shops(s, SearchListFragment2.class).equals("棉眠家纺旗舰店,果仁工坊旗舰店,简衣坊,麦香园"));
		// The 价格 tab is SearchListFragment3, which has yet another order.
		s.tap("价格");
		s.settleUntil(() -> shops(s, SearchListFragment3.class).equals("麦香园,简衣坊,果仁工坊旗舰店,棉眠家纺旗舰店"));

		Shop.type(s.current(), R.id.et_search_search, "【高腰 牛仔裤 女 直筒 显瘦】￥MP1003￥");
		s.tap(R.id.btn_search_search); // no rebate: header and the server's recommended goods
		s.settleUntil(() -> shops(s, SearchListFragment.class).equals("花语女装旗舰店,简衣坊"));
		// Both the no-rebate header text and the recommendation text must be on screen.
		assertTrue(s.texts().contains("该商品暂无返利") && s.texts().contains("同类返利商品推荐"));

		Shop.type(s.current(), R.id.et_search_search, "机械键盘"); // no rebate goods at all: the sorry prompt
		s.tap(R.id.btn_search_search);
		// With no rebate goods at all, the page's prompt view shows instead of a list.
		s.settleUntil(() -> page(s, SearchListFragment.class).findViewById(R.id.ll_content_promt).isShown());
		assertTrue(s.texts().contains("抱歉，该商品暂无返利"));

		Shop.type(s.current(), R.id.et_search_search, "【二手 相机 镜头 定焦】￥MP5001￥");
		s.tap(R.id.btn_search_search); // no rebate and nothing alike to recommend: the guide and the go-to button
		// Any showing dialog that holds the guide image counts, whatever screen opened it.
		s.settleUntil(() -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> d.isShowing() && d.findViewById(R.id.img_guide_dialog) != null));
		// The button is looked up by its text among the views shown in the activity's window.
		View go = Shop.find(s.current().getWindow().getDecorView(), "去淘宝看看");
		go.performClick();
		s.settle(100);
		// Before the package is installed, the click only toasts.
		assertEquals(AppApplication.string(R.string.taobao_uninstalled), Flows.toast());
		Flows.install("com.taobao.taobao");
		go.performClick();
		// After the install, the same click starts an activity in that package.
		assertEquals("com.taobao.taobao", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getPackageName());

		serverDown(() -> {
			Shop.type(s.current(), R.id.et_search_search, "充电宝");
			s.tap(R.id.btn_search_search);
			// While the server is stopped the search fails, and the page shows its refresh view.
			s.settleUntil(() -> page(s, SearchListFragment.class).findViewById(R.id.ll_content_refresh).isShown());
		});
		// The server is back at this point, so the refresh click loads the results.
		page(s, SearchListFragment.class).findViewById(R.id.ll_content_refresh).performClick();
		s.settleUntil(() -> shops(s, SearchListFragment.class).equals("电力十足"));
	}

	@Test
	public void saleListShowsAnAnswerThatCameAfterATabSwitch() {
		Screens s = Shop.home();
		Shop.type(s.current(), R.id.et_home_search, "连衣裙 耳机 零食");
		s.tap(R.id.bt_home_check_rebate);
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("麦香园"));
		Shop.type(s.current(), R.id.et_search_search, "充电宝");
		// The answer is held back until this block exits, so it lands only after the 价格 tab is
		// current.
		synchronized (server) { // a slow answer: it comes once the switch to 价格 has ended
			s.tap(R.id.btn_search_search);
			s.tap("价格");
			s.frames(1000);
		}
		s.settle(1000);
		// Going back to 销量 must show the answer that came while the other tab was current.
		s.tap("销量");
		s.settleUntil(() -> Screens.texts(page(s, SearchListFragment.class)).contains("电力十足"));
	}

	@Test
	public void historyListReopenDeleteAndClear() throws Exception {
		String[] ids = {"1001", "1002", "2001", "2002", "2003", "2004", "3001", "3002", "3003", "1003", "4001"};
		String[] titles = {"春季 新款", "纯棉 白色", "真无线 蓝牙耳机", "快充 充电宝", "机械键盘", "手机壳", "每日坚果",
				"手撕 面包", "云南 普洱茶", "高腰 牛仔裤", "桌面 收纳盒"};
		for (int i = 0; i < ids.length; i++) { // eleven opened items: the oldest falls out
			TaoKeyEntity e = new TaoKeyEntity();
			e.fromJson("{\"item_id\":\"" + ids[i] + "\",\"item_title\":\"" + titles[i] + "\",\"price\":\"9.90\"}");
			// Each call adds one opened item, and the history keeps ten. Adding eleven drops 春季
			// 新款, the first one added.
			new RebateModel().onSetHistory(e, 1);
		}
		Screens s = Shop.home();
		s.tap(R.id.ll_home_search_history);
		s.settleUntil(() -> s.current() instanceof SearchHistoryAct);
		String texts = s.texts();
		// The newest item is listed first: 桌面 收纳盒, added last, must come before 云南 普洱茶.
		assertTrue(texts.indexOf("桌面 收纳盒") < texts.indexOf("云南 普洱茶") && !texts.contains("春季 新款"));
		assertEquals(10, new RebateModel().onGetHistory().size());

		s.tap("云南 普洱茶"); // re-open: logged out, so the login screen
		s.settleUntil(() -> s.current() instanceof WeiChatLoginAct);
		s.back();
		s.tap("高腰 牛仔裤"); // an item that has lost its rebate: the hint dialog with the server's text
		s.settleUntil(() -> Shop.dialog("该商品暂无返利") != null);
		Shop.dialog("该商品暂无返利").dismiss();
		// The delete button is looked up inside the row that holds the title, not in the whole
		// screen.
		View row = (View) Shop.find(s.current().getWindow().getDecorView(), "桌面 收纳盒").getParent();
		row.findViewById(R.id.tv_history_delete).performClick();
		s.settle(300);
		assertTrue(!s.texts().contains("桌面 收纳盒") && s.texts().contains("云南 普洱茶"));
		// Ten entries minus the one deleted leaves nine in storage.
		assertEquals(9, new RebateModel().onGetHistory().size());

		s.tap(R.id.tv_actionbar_right); // clear all after confirming
		// An empty text matches any showing dialog of a live activity that has a visible TextView,
		// which here is the clear confirmation.
		Shop.dialog("").findViewById(R.id.tv_exit_sure).performClick();
		s.settle(300);
		assertTrue(s.current().findViewById(R.id.tv_search_history_no_data).isShown());
		s.tap(R.id.tv_actionbar_right); // nothing to clear: no dialog
		// A null result shows that no such dialog opened.
		assertEquals(null, Shop.dialog(""));
		TaoKeyEntity opened = new TaoKeyEntity(); // an item opened meanwhile: back here, the list shows again
		opened.fromJson("{\"item_id\":\"3001\",\"item_title\":\"每日坚果\",\"price\":\"9.90\"}");
		new RebateModel().onSetHistory(opened, 1);
		// Opening a web screen and coming back makes the history screen resume, and it must then
		// re-read the stored list.
		Flows.open(s, new Intent(s.current(), WebAct.class).putExtra("url", server.url() + "page/help"));
		s.back();
		assertTrue(s.texts(), s.texts().contains("每日坚果"));
		assertFalse(s.current().findViewById(R.id.tv_search_history_no_data).isShown());
	}

	@Test
	public void deletingAfterTheHistoryWasClearedKeepsItCleared() throws Exception {
		TaoKeyEntity e = new TaoKeyEntity();
		e.fromJson("{\"item_id\":\"1001\",\"item_title\":\"春季 新款\",\"price\":\"9.90\"}");
		RebateModel home = new RebateModel(); // the home presenter keeps one model
		home.onSetHistory(e, 1);
		new RebateModel().onClear(); // the history screen's clear
		// home still holds its list from before the clear. The assertion below requires that
		// deleting through it does not write 1001 back.
		home.onDeleteHistory("2001");
		assertTrue(new RebateModel().onGetHistory().isEmpty());
		// The returned 0 is the count deleted when nothing is stored.
		assertEquals(0, new RebateModel().onDeleteHistory("2001")); // a fresh model, nothing stored
	}

	@Test
	public void categoryGridHighlightsOnlyTheCurrentPage() {
		Screens s = Shop.home();
		s.tap("优惠券");
		// This waits until page cid "0" lists coupons, so the grid opens over a loaded page.
		s.settleUntil(() -> titles(couponList(s, "0")).startsWith("手撕"));
		s.tap(R.id.iv_coupon_more);
		// The grid is the first GridView in the dialog whose texts include 数码.
		GridView grid = Screens.first(Shop.dialog("数码").getWindow().getDecorView(), GridView.class);
		TextView current = (TextView) grid.getChildAt(0); // the page showing, drawn red
		TextView reused = (TextView) grid.getAdapter().getView(2, current, grid); // its cell reused for another category
		// The reused cell must be drawn in the plain text colour, not keep the current page's red.
		assertEquals(ContextCompat.getColor(s.current(), R.color.black_text), reused.getCurrentTextColor());
	}
	@Test
	public void couponSearchByKeyword() {
		Screens s = Shop.home();
		s.current().startActivity(new Intent(s.current(), CouponSearchAct.class));
		s.settleUntil(() -> s.current() instanceof CouponSearchAct);
		assertTrue(s.texts().contains("耳机 | 连衣裙 | 零食 | 收纳")); // the config's hot keywords
		// Tapping a hot keyword opens the coupon result list for it.
		s.tap("零食");
		s.settleUntil(() -> s.current() instanceof CouponSearchListAct
				&& s.texts().contains("手撕 面包") && s.texts().contains("每日坚果"));

		Shop.type(s.current(), R.id.et_coupon_search, "耳机"); // re-search in place
		s.tap(R.id.tv_coupon_search);
		s.settleUntil(() -> s.texts().contains("真无线 蓝牙耳机") && !s.texts().contains("每日坚果"));
		// An empty keyword does not search; the only result is the toast.
		Shop.type(s.current(), R.id.et_coupon_search, "");
		s.tap(R.id.tv_coupon_search);
		assertEquals("请输入要搜索的商品", Flows.toast());
		Shop.type(s.current(), R.id.et_coupon_search, "火箭");
		s.tap(R.id.tv_coupon_search);
		// A keyword with no matches shows the empty prompt.
		s.settleUntil(() -> s.texts().contains("没有搜索到相关商品"));

		AppApplication.remove("search_keyword"); // no hot keywords configured: the built-in list
		s.current().startActivity(new Intent(s.current(), CouponSearchAct.class));
		s.settleUntil(() -> s.current() instanceof CouponSearchAct && s.texts().contains("手机 | 连衣裙 | 妈妈装"));
	}

	/** The list of the super-coupon page of the category, and the titles it holds. */
	static ListView couponList(Screens s, String cid) {
		// Walks MainAct's fragments to the SuperCouponFragment, then its child fragments to the
		// page whose "cid" argument equals cid. A page with no view yet is skipped, so the result
		// stays null until the pager builds that page. Each child page must carry arguments.
		for (Fragment f : ((MainAct) s.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof SuperCouponFragment) {
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					if (cid.equals(p.getArguments().getString("cid")) && p.getView() != null) {
						return (ListView) p.getView().findViewById(R.id.lv_base_listview);
					}
				}
			}
		}
		return null;
	}

	static String titles(ListView lv) {
		List<String> out = new ArrayList<>();
		// A null list gives an empty string. Each coupon title is cut at its first space, so "手撕
		// 面包" becomes "手撕".
		for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof CouponEntity) {
				out.add(((CouponEntity) lv.getAdapter().getItem(i)).title.split(" ")[0]);
			}
		}
		return String.join(",", out);
	}

	/** A finger dragged over the list from one height to another. */
	static void drag(ListView list, int from, int to) {
		// y moves 50 pixels per event at x 10, and each event's time equals the distance covered.
		// For 10 to 410 this gives DOWN at y 10 (time 0), MOVE events from y 60 to 360, and UP at
		// y 410 (time 400). to minus from must be a nonzero multiple of 50 for y to land exactly
		// on to.
		for (int y = from, step = to > from ? 50 : -50; ; y += step) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, Math.abs(y - from), y == from ? MotionEvent.ACTION_DOWN
					: y == to ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, y, 0));
			if (y == to) {
				return;
			}
		}
	}

	/** Scrolls the list to its end (rows grow as their images come) and pulls up there. */
	static void pullUp(Screens s, ListView list) {
		s.settleUntil(() -> {
			// The selection is set again on every check, because rows grow as their images load
			// and push the last row out of view. The check holds once the last row is visible.
			list.setSelection(list.getCount() - 2);
			return list.getLastVisiblePosition() == list.getCount() - 1;
		});
		// A 400-pixel upward drag made at the list's end is the pull-up.
		drag(list, 410, 10);
	}

	@Test
	public void superCouponTabCategoriesAndRefresh() {
		Screens s = Shop.home();
		s.tap("优惠券");
		s.settleUntil(() -> titles(couponList(s, "0")).startsWith("手撕,每日坚果,手机壳,快充"));
		ViewPager pager = (ViewPager) s.current().findViewById(R.id.vp_coupon_content);

		s.tap(R.id.iv_coupon_more); // the category grid
		GridView grid = Screens.first(Shop.dialog("数码").getWindow().getDecorView(), GridView.class);
		// Clicking grid cell 2 must switch the pager to the category page with cid "2".
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		s.settleUntil(() -> titles(couponList(s, "2")).equals("手机壳,快充,真无线"));
		assertEquals(2, pager.getCurrentItem());
		// Choosing a category closes the grid dialog.
		assertEquals(null, Shop.dialog("数码"));
		s.tap(R.id.tv_coupon_groom); // the recommended shortcut
		assertEquals(0, pager.getCurrentItem());

		ListView list = couponList(s, "0"); // pull down to refresh
		// The refresh header's progress bar lives inside the list's own view tree.
		View progress = list.findViewById(R.id.pb_header_progerssbar);
		drag(list, 10, 410);
		// The bar shows at once after the drag, before the refresh answer comes.
		assertEquals(View.VISIBLE, progress.getVisibility());
		s.settleUntil(() -> progress.getVisibility() != View.VISIBLE);
		assertTrue(titles(list).startsWith("手撕,每日坚果") && titles(list).endsWith(",挂耳"));
		pullUp(s, list); // at the end: page two (asked with page one's stamp) appends
		s.settleUntil(() -> titles(list).endsWith(",挂耳,燕麦片"));
		// The refreshed first page plus the appended second page add up to eleven titles.
		assertEquals(11, titles(list).split(",").length);
		pullUp(s, list); // then no more
		s.settle(500);
		assertEquals("没有更多数据了", Flows.toast());
		// The final pull-up adds nothing: the count stays at eleven.
		assertEquals(11, titles(list).split(",").length);

		// Scrolling back to the top puts the row on screen, since Shop.find skips views that are
		// not shown.
		list.setSelection(0);
		s.settle(100);
		Shop.tapRow(s, "每日坚果"); // a coupon row opens the item: logged out, the login screen
		s.settleUntil(() -> s.current() instanceof WeiChatLoginAct);
	}

	@Test
	public void superCouponFailureShowsRefreshAndRetryLoads() {
		Screens s = Shop.home();
		serverDown(() -> {
			s.tap("优惠券");
			// The refresh view is a sibling of the list, so it is looked up from the list's
			// parent.
			s.settleUntil(() -> couponList(s, "0") != null
					&& ((View) couponList(s, "0").getParent()).findViewById(R.id.ll_content_refresh).isShown());
		});
		((View) couponList(s, "0").getParent()).findViewById(R.id.ll_content_refresh).performClick();
		// The retry runs after serverDown has restarted the server, so the page loads its coupons.
		s.settleUntil(() -> titles(couponList(s, "0")).startsWith("手撕,每日坚果"));
	}
}
