package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltera.app.ui.SearchAct;
import com.veltera.app.ui.TaoGoodsAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.common.utils.CommonUtils;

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
		Shop.login(s, "13800000001");
		s.settleUntil(() -> s.current() instanceof com.veltera.app.ui.MainAct);
		search(s, "充电宝 耳机", "快充 充电宝");

		Shop.tapRow(s, "快充 充电宝"); // is_open_in_app "0": the rebate dialog, key copied
		s.settleUntil(() -> Shop.dialog("复制淘口令") != null);
		assertEquals("【快充 充电宝 20000毫安 大容量】￥MP2002￥", CommonUtils.getClipboardText());
		Shop.dialog("复制淘口令").findViewById(R.id.iv_dialog_rebate_close).performClick();

		Shop.tapRow(s, "真无线 蓝牙耳机"); // else the goods page
		s.settleUntil(() -> s.current() instanceof TaoGoodsAct);
		assertEquals("[2001, 2002]", history()); // each opened item joins the local history
	}

	/** The item ids of the local search history, newest first. */
	static String history() {
		java.util.List<String> ids = new java.util.ArrayList<>();
		for (com.veltera.app.entity.TaoKeyEntity e : new com.veltera.app.model.RebateModel().onGetHistory()) {
			ids.add(e.item_id);
		}
		return ids.toString();
	}
}
