package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltera.app.ui.SearchAct;
import com.veltera.common.utils.CommonUtils;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import com.veltera.app.ui.CouponSearchAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Goods search: from the home box, the clipboard, and the search screen's tabs. */
public class SearchTest extends ServerTest {

	@Test
	public void homeBoxSearchesTypedTitle() {
		Screens s = Shop.home();
		s.tap(R.id.bt_home_check_rebate);
		assertEquals(AppApplication.get("search_text", null), Shop.toast());
		Shop.type(s.current(), R.id.et_home_search, "蓝牙耳机");
		s.tap(R.id.bt_home_check_rebate);
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("真无线 蓝牙耳机"));
	}

	@Test
	public void clipboardKeysOpenSearch() {
		CommonUtils.setClipboardText("【真无线 蓝牙耳机 降噪 长续航】￥MP2001￥");
		Screens s = Shop.home(); // home on resume searches the key
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("声动数码旗舰店"));
		assertEquals("", CommonUtils.getClipboardText());
		s.back();

		CommonUtils.setClipboardText("充电宝"); // the paste popup searches any clipboard text
		s.tap(R.id.et_home_search);
		PopupWindow popup = org.robolectric.Shadows.shadowOf(AppApplication.getInstance()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.iv_paste_src).performClick();
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("电力十足"));
		s.back();

		CommonUtils.setClipboardText("【机械键盘 青轴】￥MP2004￥"); // the tip on other screens: cancel clears
		s.current().startActivity(new Intent(s.current(), CouponSearchAct.class));
		s.settle(500);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(s.texts().contains("机械键盘 青轴"));
		tip.findViewById(R.id.btn_search_tips_cancel).performClick();
		assertEquals("", CommonUtils.getClipboardText());
		s.back();
		CommonUtils.setClipboardText("【手机壳 透明】￥MP2004￥"); // sure searches it
		s.current().startActivity(new Intent(s.current(), CouponSearchAct.class));
		s.settle(500);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_search_tips_confirm).performClick();
		s.settleUntil(() -> s.current() instanceof SearchAct && s.texts().contains("壳壳小铺"));
	}
}
