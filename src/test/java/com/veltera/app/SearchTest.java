package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltera.app.ui.SearchAct;
import com.veltera.common.utils.CommonUtils;

import org.junit.Test;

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
}
