/*
 * Walks the profile screens reached from the avatar on the My tab, keeping an ActivityController
 * for each one so that a lower screen can be paused, stopped and resumed after the one above it
 * finishes. Each test logs in through hub, steps forward with go, which clicks a view and takes
 * the controller of the started screen, and returns with back, which replays the lifecycle so the
 * lower screen runs its restart and resume code again. Picture pickers are answered by
 * returnPicture, which checks the pending ACTION_PICK request and returns a file URI; picture
 * writes that file as a real PNG of a chosen width. Results are checked both on screen and in the
 * stub server's user and company records, and each test makes one deliberate mistake that must be
 * refused before the valid path.
 */
package com.example.xianji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Profile screens, each from the My tab (its avatar opens the profile hub), each once with a mistake. */
public class ProfileTest extends ServerTestBase {

	@Test
	public void editPersonalProfile() throws Exception {
		ActivityController<Main_InformationActivity> info = go(hub("13800000001"), R.id.jiben_xinxi, Main_InformationActivity.class);
		// Waits for the saved place so that the editor opens on loaded data.
		waitFor(() -> text(info.get(), R.id.textview_place).equals("广东广州天河区"));
		Main_BianJi_XinxiActivity edit = go(info.get(), R.id.bianji, Main_BianJi_XinxiActivity.class).get();
		// The editor pre-fills the province button from the saved profile.
		assertEquals("广东", text(edit, R.id.geren_button_privonce));
		type(edit, R.id.edittext_name, "张三丰");
		click(edit, R.id.linearlayout_sex);
		choose(R.id.information_photo_listview, "女");
		click(edit, R.id.linearlayout_birthday);
		choose(R.id.sanji_Expanable_ListView, "05");
		// Picking a day before a year and a month is refused with a toast.
		assertEquals("请先选择年份和月份", ShadowToast.getTextOfLatestToast());
		choose(R.id.yiji_Expanable_ListView, "2024");
		choose(R.id.erji_Expanable_ListView, "02");
		// 2024 is a leap year, so the day list for February 2024 must offer 29.
		choose(R.id.sanji_Expanable_ListView, "29");
		click(edit, R.id.geren_button_privonce);
		choose(R.id.information_photo_listview, "江苏");
		click(edit, R.id.geren_button_distrct);
		// After the new province 江苏 no city is set, so the district picker refuses to open.
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		// Mistake: saving with the city not yet chosen again.
		click(edit, R.id.textview_save);
		waitToast("请选择完整的地区");
		// The refused save leaves the editor open.
		assertFalse(edit.isFinishing());
		click(edit, R.id.geren_button_city);
		choose(R.id.information_photo_listview, "南京");
		click(edit, R.id.geren_button_distrct);
		choose(R.id.information_photo_listview, "玄武区");
		// A raw down/up touch pair at x=2 is sent to my_button rather than a click; the final
		// check expects isopen to be 0 after it.
		edit.findViewById(R.id.my_button).dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_DOWN, 2));
		edit.findViewById(R.id.my_button).dispatchTouchEvent(touch(android.view.MotionEvent.ACTION_UP, 2));
		click(edit, R.id.textview_save);
		// The editor finishing marks a successful save.
		waitFor(edit::isFinishing);
		// The info screen is resumed only after the editor has finished, so it shows what was
		// saved.
		back(info);
		waitFor(() -> text(info.get(), R.id.textview_place).equals("江苏南京玄武区"));
		assertEquals("张三丰", text(info.get(), R.id.textview_name));
		assertEquals("女", text(info.get(), R.id.textview_sex));
		// The birthday is stored with a zero-padded month and day, giving 2024-02-29.
		assertEquals("2024-02-29", text(info.get(), R.id.textview_birthday));
		assertEquals(0, user("13800000001").getInt("isopen"));
	}

	@Test
	public void setAvatar() throws Exception {
		Main_set_up_photoActivity photo = go(hub("13800000001"), R.id.set_up_geren_logo, Main_set_up_photoActivity.class).get();
		click(photo, R.id.photo_save);
		// Saving before any picture is chosen is refused.
		assertEquals("请先选择头像图片", ShadowToast.getTextOfLatestToast());
		// A 7-pixel-wide PNG makes the avatar recognisable later by its bitmap width.
		pick(photo, R.id.imageview_logo, "me.png", 7);
		quietExit(() -> {
			click(photo, R.id.photo_save);
			// waitFor(() -> false) is never satisfied, so the block keeps waiting after the save
			// click until the exit that quietExit handles.
			waitFor(() -> false);
		});
		assertTrue(photo.isFinishing());
		// The app comes back on the My tab, which loads the new avatar.
		MainActivity main = open(MainActivity.class);
		ImageView my_photo = main.findViewById(R.id.my_photo);
		// A width of 7 matches the picked PNG, which shows the tab loaded the uploaded image and
		// not some other bitmap.
		waitFor(() -> my_photo.isShown() && my_photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) my_photo.getDrawable()).getBitmap().getWidth() == 7);
	}

	@Test
	public void submitViewAndDeleteVerification() throws Exception {
		Main_GeRen_ZhongXinActivity hub = hub("13800000001");
		Main_MyRengZhengActivity mine = go(hub, R.id.relativelayout_geren_renzheng, Main_MyRengZhengActivity.class).get();
		// With no verification on file, the screen shows a toast saying so.
		waitToast("您还没有提交认证");
		Main_GeRen_RenZhengActivity submit = go(mine, R.id.liji_renzheng, Main_GeRen_RenZhengActivity.class).get();
		click(submit, R.id.shenqing_renzheng);
		// Submitting without an ID photo is refused.
		assertEquals("请先选择证件照片", ShadowToast.getTextOfLatestToast());
		AdapterView<?> grid = submit.findViewById(R.id.geren_renzheng_gridview);
		// Clicking the first grid cell, using a view built from the adapter, starts the picker
		// that returnPicture answers.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		returnPicture(submit, picture("id.png", 9));
		click(submit, R.id.shenqing_renzheng);
		waitFor(submit::isFinishing);
		// After a submission the server marks the user's authen as A.
		assertEquals("A", user("13800000001").getString("authen"));
		Main_MyRengZhengActivity again = go(hub, R.id.relativelayout_geren_renzheng, Main_MyRengZhengActivity.class).get();
		// Opening the screen again from the same hub shows the pending state.
		waitFor(() -> text(again, R.id.renzheng_zhuangtai).equals("认证状态 : 申请中"));
		waitFor(() -> ((ImageView) again.findViewById(R.id.imageview_shengfenzheng)).getDrawable() != null);
		click(again, R.id.renzheng_delect);
		waitFor(again::isFinishing);
		assertEquals("D", user("13800000001").getString("authen"));
		// Deleting sets authen to D and removes the cert field entirely.
		assertFalse(user("13800000001").has("cert"));
	}

	@Test
	public void uploadQualification() throws Exception {
		ActivityController<Main_ZiZhiActivity> zizhi = go(hub("13800000002"), R.id.shezhi_geren_zizhi, Main_ZiZhiActivity.class);
		waitToast("您还没有上传资质哦！");
		Main_Up_Load_ZiZhiActivity up = go(zizhi.get(), R.id.up_load_zizhi, Main_Up_Load_ZiZhiActivity.class).get();
		// Mistake: a file that is no picture.
		File txt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "说明.txt");
		try (FileOutputStream out = new FileOutputStream(txt)) {
			// Plain-text bytes, so the upload is refused with the PNG/JPG message and the screen
			// stays open.
			out.write("not a picture".getBytes("UTF-8"));
		}
		click(up, R.id.up_load_image);
		returnPicture(up, txt);
		click(up, R.id.submit_zizhi);
		waitToast("请上传 PNG 或 JPG 图片");
		assertFalse(up.isFinishing());
		// The file name without its extension becomes the qualification's title: 营业执照.png shows as
		// 营业执照 after going back.
		pick(up, R.id.up_load_image, "营业执照.png", 11);
		click(up, R.id.submit_zizhi);
		waitFor(up::isFinishing);
		back(zizhi);
		waitFor(() -> text(zizhi.get(), R.id.zizhi_name).equals("营业执照"));
		waitFor(() -> ((ImageView) zizhi.get().findViewById(R.id.zizhi_image)).getDrawable() != null);
		// The static up_load field reads 0 once the upload has finished.
		assertEquals(0, Main_Up_Load_ZiZhiActivity.up_load);
	}

	@Test
	public void editCompanyProfileWithOneIndustry() {
		Main_GeRen_ZhongXinActivity hub = hub("13800000003");
		// For a company account the hub's title reads 企业简介.
		assertEquals("企业简介", text(hub, R.id.geren_zhongxin_title));
		ActivityController<Main_QiYe_informationActivity> info = go(hub, R.id.jiben_xinxi, Main_QiYe_informationActivity.class);
		waitFor(() -> text(info.get(), R.id.qiye_textview_hangye).equals("新材料"));
		// The one industry is listed on the industries screen too.
		Main_HangYe_FenleiActivity cats = go(info.get(), R.id.linearlayout_hangyefenlei, Main_HangYe_FenleiActivity.class).get();
		ListView list = cats.findViewById(R.id.hangye_listview);
		// The industries screen lists exactly the one saved industry.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("新材料", textOf(list.getAdapter().getView(0, null, list)));
		// A save that leaves the industry chooser closed keeps the industries.
		ActivityController<Main_Bianji_QiYe_InformationActivity> intro = go(info.get(), R.id.qiye_bianji, Main_Bianji_QiYe_InformationActivity.class);
		type(intro.get(), R.id.edittext_qiye_bianji_jianjie, "复合材料研发、检测与认证。");
		click(intro.get(), R.id.textview_qiye_bianji_save);
		waitFor(intro.get()::isFinishing);
		back(info);
		waitFor(() -> text(info.get(), R.id.qiye_textview_jianjie).equals("复合材料研发、检测与认证。"));
		assertEquals("新材料", text(info.get(), R.id.qiye_textview_hangye));
		// The company record still holds one entry in cats after a save that never opened the
		// chooser.
		assertEquals(1, server.find("companies", "uid", 3).optJSONArray("cats").length());
		ActivityController<Main_Bianji_QiYe_InformationActivity> edit = go(info.get(), R.id.qiye_bianji, Main_Bianji_QiYe_InformationActivity.class);
		Main_Choose_HangyeActivity choose = go(edit.get(), R.id.linearlayout_hangye, Main_Choose_HangyeActivity.class).get();
		ListView rows = choose.findViewById(R.id.listview);
		// The chooser offers five industries, and row 2, the saved one, starts ticked.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		assertTrue(((CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(R.id.hangye_checkbox)).isChecked());
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.hangye_checkbox)).setChecked(true);
		// Row 0 is ticked as well as row 2, and confirming keeps both.
		click(choose, R.id.text_queding);
		back(edit);
		// The label counts ticked industries: the saved one plus the new one gives 已选择2项.
		assertEquals("已选择2项", text(edit.get(), R.id.qiye_bianji_text_hangey_name));
		click(edit.get(), R.id.qiye_button_privonce);
		choose(R.id.information_photo_listview, "北京");
		click(edit.get(), R.id.qiye_button_city);
		// Province and city are both 北京 here, so the place later reads 北京北京海淀区.
		choose(R.id.information_photo_listview, "北京");
		click(edit.get(), R.id.qiye_button_distrct);
		choose(R.id.information_photo_listview, "海淀区");
		click(edit.get(), R.id.linearlayout_qiye_bianji_guimo);
		choose(R.id.information_photo_listview, "21-50人");
		// Mistake: no company name.
		type(edit.get(), R.id.qiye_bianji_edittext_nickname, "");
		click(edit.get(), R.id.textview_qiye_bianji_save);
		waitToast("请填写昵称");
		// The refused save leaves the editor open.
		assertFalse(edit.get().isFinishing());
		type(edit.get(), R.id.qiye_bianji_edittext_nickname, "华南新材料股份");
		click(edit.get(), R.id.textview_qiye_bianji_save);
		waitFor(edit.get()::isFinishing);
		back(info);
		waitFor(() -> text(info.get(), R.id.qiye_textview_nickname).equals("华南新材料股份"));
		// With two industries the summary shows one name followed by 等.
		assertEquals("新材料等", text(info.get(), R.id.qiye_textview_hangye));
		// The server record now holds both industries.
		assertEquals(2, server.find("companies", "uid", 3).optJSONArray("cats").length());
		assertEquals("北京北京海淀区", text(info.get(), R.id.qiye_textview_place));
		assertEquals("21-50人", text(info.get(), R.id.qiye_textview_guimo));
	}

	@Test
	public void companyProfileEditStartsFromWhatIsSaved() {
		Main_GeRen_ZhongXinActivity hub = hub("13800000003");
		ActivityController<Main_QiYe_informationActivity> info = go(hub, R.id.jiben_xinxi, Main_QiYe_informationActivity.class);
		waitFor(() -> text(info.get(), R.id.qiye_textview_hangye).equals("新材料"));
		// An industry ticked in an edit left unsaved is not ticked in the next edit.
		ActivityController<Main_Bianji_QiYe_InformationActivity> left = go(info.get(), R.id.qiye_bianji, Main_Bianji_QiYe_InformationActivity.class);
		Main_Choose_HangyeActivity first = go(left.get(), R.id.linearlayout_hangye, Main_Choose_HangyeActivity.class).get();
		ListView rows = first.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.hangye_checkbox)).setChecked(true);
		click(first, R.id.text_queding);
		back(left);
		// Leaving by the back control discards the industry ticked in this edit.
		click(left.get(), R.id.qiye_bianji_xinxi_back);
		back(info);
		ActivityController<Main_Bianji_QiYe_InformationActivity> edit = go(info.get(), R.id.qiye_bianji, Main_Bianji_QiYe_InformationActivity.class);
		Main_Choose_HangyeActivity second = go(edit.get(), R.id.linearlayout_hangye, Main_Choose_HangyeActivity.class).get();
		ListView again = second.findViewById(R.id.listview);
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 5);
		click(second, R.id.text_queding);
		back(edit);
		// The new edit counts 1, not 2, so ticks from the abandoned edit did not carry over.
		assertEquals("已选择1项", text(edit.get(), R.id.qiye_bianji_text_hangey_name));
		// A new city drops the district of the old one: saved without a district.
		click(edit.get(), R.id.qiye_button_city);
		choose(R.id.information_photo_listview, "广州");
		click(edit.get(), R.id.textview_qiye_bianji_save);
		waitFor(edit.get()::isFinishing);
		back(info);
		// Province 广东 comes from the saved profile, and only the city was replaced.
		waitFor(() -> text(info.get(), R.id.qiye_textview_place).equals("广东广州"));
		// A new province drops the old city and district.
		ActivityController<Main_Bianji_QiYe_InformationActivity> moved = go(info.get(), R.id.qiye_bianji, Main_Bianji_QiYe_InformationActivity.class);
		// sent records the city and district that the save submits, captured before the stub
		// answers.
		int[] sent = new int[2];
		answer("/manager/basic/info", r -> {
			sent[0] = r.integer("city");
			sent[1] = r.integer("district");
			// The stub fails with the same message the test then waits for as a toast.
			return StubServer.fail("请选择完整的地区");
		});
		click(moved.get(), R.id.qiye_button_privonce);
		choose(R.id.information_photo_listview, "江苏");
		click(moved.get(), R.id.textview_qiye_bianji_save);
		waitToast("请选择完整的地区");
		// Both city and district were sent as 0 after only the province changed.
		assertEquals("0 0", sent[0] + " " + sent[1]);
	}

	// ---- helpers ----

	/** Logs in, opens the My tab (which stores the account type) and taps the avatar: the profile hub. */
	private Main_GeRen_ZhongXinActivity hub(String mobile) {
		login(mobile);
		MainActivity main = open(MainActivity.class);
		// Selecting the My tab loads the account; the wait ends once the stored uid equals the
		// server's id for this mobile.
		click(main, R.id.re_my_xianji);
		waitFor(() -> prefs().getInt("uid", 0) == user(mobile).optInt("id"));
		return go(main, R.id.my_photo, Main_GeRen_ZhongXinActivity.class).get();
	}

	/** Clicks the view and opens the screen it starts, keeping its controller for the way back. */
	private <T extends Activity> ActivityController<T> go(Activity from, int id, Class<T> c) {
		from.findViewById(id).performClick();
		return started(c);
	}

	/** The screen on top finished: the one below comes back. */
	private void back(ActivityController<?> c) {
		// Pause, stop, restart and resume is the lifecycle of a screen that was covered and then
		// uncovered.
		c.pause().stop().restart().resume();
	}

	private static android.view.MotionEvent touch(int action, float x) {
		// Builds a MotionEvent with both times 0, the given action and x, a fixed y of 2 and no
		// meta state.
		return android.view.MotionEvent.obtain(0, 0, action, x, 2, 0);
	}

	/** Taps the view that opens the picture picker and hands a w x 5 PNG back. */
	private void pick(Activity a, int id, String name, int w) {
		click(a, id);
		returnPicture(a, picture(name, w));
	}

	private static File picture(String name, int w) {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try {
			// Writes a black w×5 RGB image as a real PNG through ImageIO, so decoding it gives
			// width w.
			ImageIO.write(new BufferedImage(w, 5, BufferedImage.TYPE_INT_RGB), "png", f);
		} catch (java.io.IOException e) {
			// A write error becomes an AssertionError, so the test fails at once instead of
			// handing over a missing file.
			throw new AssertionError(e);
		}
		return f;
	}

	private void returnPicture(Activity a, File f) {
		// Takes the next start-for-result request, so an earlier click must have started the
		// picker.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with RESULT_OK and the file's URI, as a gallery would.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}
}
