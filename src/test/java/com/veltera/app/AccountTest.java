package com.veltera.app;

import static com.veltera.app.AccountKit.dialog;
import static com.veltera.app.AccountKit.toast;
import static com.veltera.app.AccountKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.veltera.app.entity.UserEntity;
import com.veltera.app.ui.LoginAct;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.VerifyAct;

import org.junit.Test;

/** Account jobs: login, register, first run, third-party login, push, re-login. */
public class AccountTest extends ServerTest {

	@Test
	public void phoneLoginWithSmsCodeAndImageCode() {
		Screens s = AccountKit.main();
		AccountKit.open(s, LoginAct.class, null);
		s.tap(R.id.btn_login_ok);
		assertEquals("请输入账号", toast());
		String phone = "13800000001";
		type(s, R.id.et_login_phone, phone);
		s.tap(R.id.btn_login_ok);
		assertEquals("请输入验证码", toast());
		s.tap("获取验证码");
		s.settleUntil(() -> s.current() instanceof VerifyAct);
		assertNotNull(server.smsCode(phone));
		s.settle(2000);
		assertTrue(s.texts(), s.texts().contains("s)"));
		// after the 60 s countdown a resend within the server's 60 s gets the image code
		s.settle(60000);
		s.tap("重新获取");
		s.settleUntil(() -> dialog() != null);
		Dialog d = dialog();
		String first = server.imageCode(phone);
		d.findViewById(R.id.iv_dialog_verify_code).performClick();
		s.settleUntil(() -> !first.equals(server.imageCode(phone)));
		s.settle(1000); // the new image and its token reach the dialog
		String image = server.imageCode(phone);
		((android.widget.TextView) d.findViewById(R.id.et_dialog_verify_code)).setText(image);
		d.findViewById(R.id.btn_dialog_verify_sure).performClick();

		s.settleUntil(() -> s.texts().contains("s)"));
		type(s, R.id.et_verify_code, "000000");
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(() -> toast().equals("短信验证码错误"));
		type(s, R.id.et_verify_code, server.smsCode(phone));
		s.tap(R.id.btn_verify_ok);
		s.settleUntil(() -> s.current() instanceof MainAct);
		assertTrue(UserEntity.isLogin());
		AccountKit.tab(s, MainAct.CENTER_INDEX);
		assertTrue(s.texts(), s.texts().contains("用户0001"));
	}
}
