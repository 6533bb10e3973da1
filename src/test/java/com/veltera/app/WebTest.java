package com.veltera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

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

	static Activity page(Screens s, String url, String title) {
		Intent i = new Intent(s.current(), WebAct.class).putExtra("url", url);
		if (title != null) {
			i.putExtra("title", title);
		}
		return Flows.open(s, i);
	}

	static WebView web(Screens s) {
		return Screens.first(s.current().getWindow().getDecorView(), WebView.class);
	}

	static WebViewPresenter bridge(Screens s) {
		return (WebViewPresenter) shadowOf(web(s)).getJavascriptInterface("app");
	}

	static Intent nextStarted() {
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
		assertEquals("{\"sid\":\"" + u.sid + "\",\"uid\":\"" + u.uid + "\"}", h.get("User-Session"));
		assertEquals(AppApplication.string(R.string.app_target), h.get("Target"));
		assertNotNull(h.get("Device-Id"));
		assertTrue(s.texts().contains("帮助"));
		shadowOf(web(s)).getWebChromeClient().onReceivedTitle(web(s), "页面标题");
		assertFalse(s.texts().contains("页面标题"));

		page(s, url, null);
		shadowOf(web(s)).getWebChromeClient().onReceivedTitle(web(s), "页面标题");
		assertTrue(s.texts().contains("页面标题"));
		shadowOf(web(s)).setCanGoBack(true);
		Activity second = s.current();
		s.tap(R.id.tv_actionbar_back);
		assertEquals(1, shadowOf(web(s)).getGoBackInvocations());
		assertEquals(second, s.current());
		shadowOf(web(s)).setCanGoBack(false);
		s.back();
		assertFalse(s.current() instanceof WebAct && s.current() == second);

		Flows.open(s, new Intent(s.current(), WebAct.class).putExtra("url", url).putExtra("canGoBack", false));
		shadowOf(web(s)).setCanGoBack(true);
		s.back();
		assertEquals(0, shadowOf(web(s)).getGoBackInvocations());
		assertTrue(s.current() instanceof WebAct && s.current() != second);
	}

	@Test
	public void presenterCallbacksOpenTheirScreens() {
		Screens s = Flows.main();
		String url = server.url() + "page/activity";
		page(s, url, "活动");
		bridge(s).jumpWeb(server.url() + "page/next");
		s.settle(300);
		assertEquals(server.url() + "page/next", shadowOf(web(s)).getLastLoadedUrl());

		bridge(s).openJD("1", "jd_", server.url() + "page/jd", "京东", "1");
		s.settle(300);
		assertEquals(server.url() + "page/jd", shadowOf(web(s)).getLastLoadedUrl());
		assertTrue(s.texts().contains("京东"));
		s.back();

		bridge(s).open_tb_trade("https%3A%2F%2Ftrade.example%2Flist", server.url() + "page/match");
		s.settle(500);
		assertTrue(s.describe(), s.current() instanceof TaoGoodsAct);
		assertEquals("order_tracking", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_TYPE));
		assertEquals("https://trade.example/list", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_URL));
		s.current().finish();
		s.settle(300);
		bridge(s).open_tb_trade_appeal("https%3A%2F%2Ftrade.example%2Fdetail%3FbizOrderId%3D123456789012345678", "");
		s.settle(500);
		assertEquals("trade_appeal", s.current().getIntent().getStringExtra(TaoGoodsAct.KEY_TAO_TYPE));
		assertEquals("123456789012345678", AppApplication.get("bizOrderId", null));
		s.current().finish();
		s.settle(300);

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
		s.current().onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		bridge(s).open_login("1");
		s.settle(300);
		assertTrue(s.current() instanceof WeiChatLoginAct);
		s.back();
		Activity webAct = s.current();
		bridge(s).close(0);
		s.settle(300);
		assertTrue(webAct.isDestroyed());
		assertTrue(s.current() instanceof MainAct);
	}
}
