// A stand-in for the app's backend server (its account part): register, log in by password or by SMS
// code, reset a forgotten password, change the password, change the phone. Users live in list("users").
package stubserver;

import org.json.JSONObject;

final class AccountApi {
	static void register(StubServer s) {
		s.route("/register", r -> {
			String mobile = r.str("mobile");
			if (!mobile.matches("1\\d{10}")) return StubServer.fail("请输入正确的手机号");
			if (s.find("users", "mobile", mobile) != null) return StubServer.fail("该手机号已注册");
			String bad = checkPassword(r.str("password"), r.str("repassword"));
			if (bad != null) return StubServer.fail(bad);
			if (!s.checkSms(mobile, "register", r.str("mverify"))) return StubServer.fail("手机验证码错误");
			JSONObject u = new JSONObject().put("id", s.nextId("users")).put("mobile", mobile)
					.put("password", r.str("password")).put("nickname", mobile).put("type", "FP");
			s.list("users").put(u);
			return StubServer.ok(null).put("msg", "注册成功");
		});
		s.route("/login", r -> {
			if (r.str("account").isEmpty() || r.str("password").isEmpty()) return StubServer.fail("请输入账号和密码");
			JSONObject u = s.find("users", "mobile", r.str("account"));
			if (u == null) return StubServer.fail("账号不存在");
			if (!r.str("password").equals(u.optString("password"))) return StubServer.fail("密码错误");
			return loggedIn(s, u);
		});
		s.route("/autologin", r -> {
			JSONObject u = s.find("users", "mobile", r.str("mobile"));
			if (u == null) return StubServer.fail("该手机号未注册");
			if (!s.checkSms(r.str("mobile"), "info", r.str("mverify"))) return StubServer.fail("手机验证码错误");
			return loggedIn(s, u);
		});
		s.route("/password/repass", r -> {
			JSONObject u = s.find("users", "mobile", r.str("mobile"));
			if (u == null) return StubServer.fail("该手机号未注册");
			String bad = checkPassword(r.str("password"), r.str("repassword"));
			if (bad != null) return StubServer.fail(bad);
			if (!s.checkSms(r.str("mobile"), "resetpwd", r.str("mverify"))) return StubServer.fail("手机验证码错误");
			u.put("password", r.str("password"));
			return StubServer.ok(null).put("msg", "密码已重置");
		});
		s.userRoute("/manager/basic/reset", (r, u) -> {
			if (!r.str("oldpass").equals(u.optString("password"))) return StubServer.fail("原始密码错误");
			String bad = checkPassword(r.str("password"), r.str("password_confirmation"));
			if (bad != null) return StubServer.fail(bad);
			u.put("password", r.str("password"));
			return StubServer.ok(null).put("msg", "密码修改成功");
		});
		s.userRoute("/manager/basic/mobile-edit", (r, u) -> {
			String mobile = r.str("mobile");
			if (!mobile.matches("1\\d{10}")) return StubServer.fail("请输入正确的手机号");
			if (s.find("users", "mobile", mobile) != null) return StubServer.fail("该手机号已被使用");
			if (!s.checkSms(mobile, "info", r.str("verify"))) return StubServer.fail("手机验证码错误");
			u.put("mobile", mobile);
			return StubServer.ok(null).put("msg", "手机号修改成功");
		});
	}

	/** The reason a new password is refused, or null when it is fine. */
	private static String checkPassword(String password, String again) {
		if (password.length() < 6 || password.length() > 20) return "请输入6-20位的密码";
		if (!password.equals(again)) return "两次输入的密码不一致";
		return null;
	}

	private static JSONObject loggedIn(StubServer s, JSONObject u) throws Exception {
		return StubServer.ok(new JSONObject().put("token", s.tokenFor(u)).put("type", u.optString("type"))).put("msg", "登录成功");
	}
}
