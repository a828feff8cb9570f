/*
 * Drives the account screens against the server through ServerTestBase. Each test opens a screen,
 * types and clicks, then checks toasts, the next started activity, saved preferences and the
 * server's user records. SMS steps go through askSms, which types the picture code the server
 * issued (or a given wrong one), sends, waits for the reply toast and checks that the countdown
 * started. smsCode then reads the SMS code back from the server under a purpose: register, info or
 * resetpwd.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

/** Register, log in by password and by SMS code, reset and change the password, change the phone. */
public class AccountTest extends ServerTestBase {
	/**
	 * KNOWN logs in with 123456 below. NEW has no account until registerNewPhone or
	 * changePhoneNumber gives it one.
	 */
	static final String KNOWN = "13800000001", NEW = "13900000009";

	/**
	 * from picks where Main_Regesiter_OneActivity leads: 1 goes on to Main_Regester_twoActivity to
	 * register, and 2 to Main_Change_phone_numberActivity.
	 */
	Intent fromOne(int from) {
		return new Intent(RuntimeEnvironment.getApplication(), Main_Regesiter_OneActivity.class).putExtra("from", from);
	}

	/** Types the picture code the screen shows for mobile and asks for the SMS code; returns it. */
	String smsCode(Activity a, int pic, int send, String mobile, String purpose) {
		// A null picture code makes askSms type the right one, so the expected reply is the sent
		// toast.
		askSms(a, pic, send, mobile, null, "验证码已发送");
		return server.smsCode(mobile, purpose);
	}

	/** Waits for the picture code, types picCode (null: the right one) and asks for an SMS; waits for the reply. */
	void askSms(Activity a, int pic, int send, String mobile, String picCode, String reply) {
		ImageView image = a.findViewById(pic);
		// Typing waits until the picture shows, so the code read from the server goes with the
		// image on screen.
		waitFor(() -> image.getDrawable() != null);
		type(a, R.id.tuxing_yanzheng, picCode == null ? server.captcha(mobile) : picCode);
		click(a, send);
		waitToast(reply);
		assertCountdownStarted(a, send);
	}

	/** The countdown's first tick (60000 ms left) reads "60秒", not "00秒". */
	static void assertCountdownStarted(Activity a, int send) {
		assertEquals("60秒", ((TextView) a.findViewById(send)).getText().toString());
	}

	void assertLoggedInAs(String mobile) {
		// A finished login sets the login flag and my_xianji_set to 2, and stores a token the
		// server maps back to this same user.
		assertTrue(prefs().getBoolean("xianji_denglu", false));
		assertEquals(2, prefs().getInt("my_xianji_set", 0));
		assertEquals(user(mobile), server.user(prefs().getString("xianji_token", "")));
	}

	@Test
	public void registerNewPhone() {
		Main_Regesiter_OneActivity one = open(fromOne(1));
		// NEW without its first digit has ten digits; it is refused and no next screen starts.
		type(one, R.id.editText_phone, NEW.substring(1));
		click(one, R.id.next_step);
		assertNull(nextStarted());
		type(one, R.id.editText_phone, NEW);
		click(one, R.id.next_step);
		Main_Regester_twoActivity two = follow(Main_Regester_twoActivity.class);
		String code = smsCode(two, R.id.register_imageview, R.id.register_yanzheng, NEW, "register");
		type(two, R.id.editText_password, "abc123");
		// The mismatched confirmation is caught on the screen, so the toast is read at once
		// without waiting.
		type(two, R.id.editText_queren_password, "abc124");
		type(two, R.id.editText_yanzhengma, code);
		click(two, R.id.register_two);
		assertEquals("请保持两次输入密码一致", ShadowToast.getTextOfLatestToast());
		type(two, R.id.editText_queren_password, "abc123");
		// Picks a code sure to differ from the real one: 111111 if the real one is 000000, else
		// 000000.
		type(two, R.id.editText_yanzhengma, code.equals("000000") ? "111111" : "000000");
		click(two, R.id.register_two);
		waitToast("手机验证码错误");
		// The refused code leaves no account behind.
		assertNull(user(NEW));
		type(two, R.id.editText_yanzhengma, code);
		quietExit(() -> {
			click(two, R.id.register_two);
			waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		});
		// A successful registration starts the login screen, and the server keeps the password as
		// it was typed.
		assertEquals(Main_LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("abc123", user(NEW).optString("password"));
	}

	@Test
	public void logInByPassword() {
		Main_LoginActivity a = open(Main_LoginActivity.class);
		type(a, R.id.edtitText_name, KNOWN);
		type(a, R.id.editText_password, "654321");
		click(a, R.id.login);
		waitToast("密码错误");
		// A wrong password must not set the login flag.
		assertFalse(prefs().getBoolean("xianji_denglu", false));
		type(a, R.id.editText_password, "123456");
		quietExit(() -> {
			click(a, R.id.login);
			waitFor(() -> prefs().getBoolean("xianji_denglu", false));
		});
		assertLoggedInAs(KNOWN);
	}

	@Test
	public void logInBySmsCode() {
		Main_LoginActivity login = open(Main_LoginActivity.class);
		click(login, R.id.message_login);
		Main_Message_LoginActivity a = follow(Main_Message_LoginActivity.class);
		click(a, R.id.dongtai_login_yanzheng);
		// With nothing typed, asking for an SMS is refused on the screen before any request.
		assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.message_login_edtitText_name, KNOWN);
		String code = smsCode(a, R.id.message_login_imageview, R.id.dongtai_login_yanzheng, KNOWN, "info");
		// The same trick as in registerNewPhone gives a code that cannot match.
		type(a, R.id.editText_yanzhengma, code.equals("000000") ? "111111" : "000000");
		click(a, R.id.message_login);
		waitToast("手机验证码错误");
		assertFalse(prefs().getBoolean("xianji_denglu", false));
		type(a, R.id.editText_yanzhengma, code);
		quietExit(() -> {
			click(a, R.id.message_login);
			waitFor(() -> prefs().getBoolean("xianji_denglu", false));
		});
		assertLoggedInAs(KNOWN);
	}

	@Test
	public void resetForgottenPasswordThenLogIn() {
		Main_LoginActivity login = open(Main_LoginActivity.class);
		click(login, R.id.wangji_mima);
		Main_Forget_PassWordActivity a = follow(Main_Forget_PassWordActivity.class);
		type(a, R.id.edittext_phone, KNOWN);
		// The reset screen's SMS is filed under the resetpwd purpose.
		type(a, R.id.editText_yanzhengma, smsCode(a, R.id.forget_imageview, R.id.forget_yanzheng, KNOWN, "resetpwd"));
		type(a, R.id.editText_password, "newpass1");
		type(a, R.id.editText_queren_password, "newpass2");
		click(a, R.id.forgetpassword_tijiao);
		assertEquals("新密码和确认密码保持一致", ShadowToast.getTextOfLatestToast());
		type(a, R.id.editText_queren_password, "newpass1");
		click(a, R.id.forgetpassword_tijiao);
		// On success the reset screen finishes and a login screen is started, where the new
		// password must work.
		waitFor(a::isFinishing);
		Main_LoginActivity again = follow(Main_LoginActivity.class);
		type(again, R.id.edtitText_name, KNOWN);
		type(again, R.id.editText_password, "newpass1");
		quietExit(() -> {
			click(again, R.id.login);
			waitFor(() -> prefs().getBoolean("xianji_denglu", false));
		});
		assertLoggedInAs(KNOWN);
	}

	@Test
	public void changePasswordFromAccountManagement() {
		// Starts the test already logged in as KNOWN, whose old password is 123456.
		login(KNOWN);
		Main_ZhanHao_GuanliActivity m = open(Main_ZhanHao_GuanliActivity.class);
		click(m, R.id.relative_layout_xiugai_password);
		Main_XiuGai_PassWordActivity a = follow(Main_XiuGai_PassWordActivity.class);
		type(a, R.id.edittext_old_password, "wrong1");
		type(a, R.id.edittext_new_password, "abcdef");
		type(a, R.id.edittext_queren_password, "abcdef");
		click(a, R.id.change_password_submit);
		waitToast("原始密码错误");
		// A wrong old password keeps the screen open, so it can be corrected and sent again.
		assertFalse(a.isFinishing());
		type(a, R.id.edittext_old_password, "123456");
		click(a, R.id.change_password_submit);
		waitFor(a::isFinishing);
		// The server now holds the new password.
		assertEquals("abcdef", user(KNOWN).optString("password"));
	}

	@Test
	public void changePhoneNumber() {
		login(KNOWN);
		// from 2 sends the typed number on to the change-phone screen.
		Main_Regesiter_OneActivity one = open(fromOne(2));
		type(one, R.id.editText_phone, NEW);
		click(one, R.id.next_step);
		Main_Change_phone_numberActivity a = follow(Main_Change_phone_numberActivity.class);
		click(a, R.id.button_change_phone);
		// Submitting with no code is refused on the screen.
		assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
		// This screen shows no picture code; its SMS goes to the new number under the info
		// purpose.
		click(a, R.id.yanzheng_button);
		waitToast("验证码已发送");
		assertCountdownStarted(a, R.id.yanzheng_button);
		type(a, R.id.edittext_message_yanzheng, server.smsCode(NEW, "info"));
		quietExit(() -> {
			click(a, R.id.button_change_phone);
			// change_phone becomes 1 once the change is done; after that the account answers only
			// to NEW.
			waitFor(() -> prefs().getInt("change_phone", 0) == 1);
		});
		assertNull(user(KNOWN));
		assertNotNull(user(NEW));
	}

	/** The server's checks behind the SMS steps: a known phone can't register, a wrong picture code gets no SMS. */
	@Test
	public void smsCodeRefusedForKnownPhoneOrWrongPicture() {
		Main_Regester_twoActivity two = open(new Intent(RuntimeEnvironment.getApplication(),
				Main_Regester_twoActivity.class).putExtra("phone", KNOWN));
		// A known phone gets no register SMS, and the wrong picture code x gets no reset SMS; the
		// two asserts below show that no code was stored for either.
		askSms(two, R.id.register_imageview, R.id.register_yanzheng, KNOWN, null, "该手机号已注册");
		Main_Forget_PassWordActivity f = open(Main_Forget_PassWordActivity.class);
		type(f, R.id.edittext_phone, NEW);
		askSms(f, R.id.forget_imageview, R.id.forget_yanzheng, NEW, "x", "图形验证码错误");
		assertNull(server.smsCode(KNOWN, "register"));
		assertNull(server.smsCode(NEW, "resetpwd"));
	}
}
