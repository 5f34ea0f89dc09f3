/*
 * Robolectric tests that walk the account screens end to end: the my tab before and after login,
 * login validation, the two-step registration, password change and address management. Each test
 * starts the app with the AppTestCase helpers and seeds data with post. It drives screens by
 * setting text and performing clicks, follows started activities with follow, and waits on
 * asynchronous results with waitUntil. It then checks dialog text, toasts, the user data from
 * PublicUtil.query or later post responses.
 */
package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilania.bean.User;
import com.prilania.personcenter.ChangPwdActivity;
import com.prilania.personcenter.LoginActivity;
import com.prilania.personcenter.MyActivity;
import com.prilania.personcenter.MyFreeActivity;
import com.prilania.personcenter.MyIntegralActivity;
import com.prilania.personcenter.MySetActivity;
import com.prilania.personcenter.MyfareActivity;
import com.prilania.personcenter.NextActivity;
import com.prilania.personcenter.RegisterActivity;
import com.prilania.util.PublicUtil;
import com.prilania.util.SysApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The my tab, login, register, settings, change password, addresses. */
public class AccountTest extends AppTestCase {
	/**
	 * ROWS and SCREENS are parallel: once logged in, the row at index i is expected to open the
	 * activity at the same index.
	 */
	private static final int[] ROWS = { R.id.ll_my_myfare, R.id.ll_my_myfree, R.id.ll_my_integral,
			R.id.ll_my_explain, R.id.ll_my_contact, R.id.ll_my_set };
	private static final Class<?>[] SCREENS = { MyfareActivity.class, MyFreeActivity.class,
			MyIntegralActivity.class, ExplainActivity.class, ContactActivity.class, MySetActivity.class };

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void clickRow(Activity a, int listId, int pos) {
		ListView lv = (ListView) a.findViewById(listId);
		// Builds the row view straight from the adapter and passes the position as both position
		// and id, so a click works without a laid-out list.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static void waitDialog(String text) throws Exception {
		// Polls because dialogs that follow network calls appear only after a background task
		// finishes.
		waitUntil(() -> text.equals(dialogText()));
	}

	/** Picks the wheel's current school with the dialog's sure button. */
	private static void pickSchool(Activity a, int id) {
		click(a, id);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ensure_button_sure).performClick();
	}

	private static MyActivity my() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	/** Starts the app, logs a new user in and opens a row of the settings screen. */
	private static <T extends Activity> T fromSettings(String name, String phone, int row, Class<T> screen) throws Exception {
		startApp();
		login(name, phone, "山东大学");
		MyActivity my = my();
		click(my, R.id.ll_my_set);
		MySetActivity set = follow(my, MySetActivity.class);
		// row is the settings list position: the tests below use 0 for the password screen and 1
		// for the address screen.
		clickRow(set, R.id.lv_myset, row);
		return follow(set, screen);
	}

	@Test
	public void myTabAsksLoginThenShowsUserAndOpensRows() throws Exception {
		startApp();
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		MyActivity my = controller.get();
		assertEquals(View.VISIBLE, my.findViewById(R.id.ll_my_login).getVisibility());
		assertEquals(View.INVISIBLE, my.findViewById(R.id.ll_my_message).getVisibility());
		for (int row : ROWS) {
			// Reset before each click so the login prompt checked is the one this click produced.
			ShadowDialog.reset();
			click(my, row);
			assertTrue(dialogText().contains("请先登录"));
		}
		// None of the six rows may start a screen while logged out.
		assertNull(shadowOf(my).getNextStartedActivity());
		click(my, R.id.btn_login);
		follow(my, LoginActivity.class);

		login("amy", "13800000011", "山东大学");
		post("smupdateintegral", "smid", "sm_amy", "uintegral", "250");
		// The test relies on a pause and resume to refresh the tab after login.
		controller.pause().resume();
		waitUntil(() -> text(my.getWindow().getDecorView(), R.id.tv_my_account).equals("用户名:amy"));
		// The stored integral of 250 is expected to show as 2.5, a hundredth of the raw value,
		// while query still returns the raw string.
		assertEquals("积\t\t\t分:2.5", text(my.getWindow().getDecorView(), R.id.tv_my_integral));
		assertEquals("所属学校:山东大学", text(my.getWindow().getDecorView(), R.id.tv_my_school));
		assertEquals("250", PublicUtil.query(my).getuIntegral());
		assertEquals(View.VISIBLE, my.findViewById(R.id.ll_my_message).getVisibility());
		assertEquals(View.INVISIBLE, my.findViewById(R.id.ll_my_login).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.iv_my_icon).getVisibility());
		for (int i = 0; i < ROWS.length; i++) {
			click(my, ROWS[i]);
			assertEquals(SCREENS[i].getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loginWarnsRefusesAndStoresSmid() throws Exception {
		startApp();
		post("smregister", "uname", "bob", "smid", "sm_bob", "upwd", "secret", "uphone", "13800000012",
				"uschool", "山东大学", "uaddress", "2号楼");
		MyActivity my = my();
		click(my, R.id.btn_login);
		LoginActivity login = follow(my, LoginActivity.class);
		click(login, R.id.btn_login);
		// The checks stop at the first failing field: empty user, then empty password, then an
		// unknown name, then a wrong password; the last two need the server, so the test waits for
		// them.
		assertEquals("童鞋，用户名不能为空～～", dialogText());
		type(login, R.id.et_user, "bob");
		click(login, R.id.btn_login);
		assertEquals("童鞋，密码不能为空～～", dialogText());
		type(login, R.id.et_user, "nobody");
		type(login, R.id.et_pwd, "secret");
		click(login, R.id.btn_login);
		waitDialog("童鞋，用户名错误～～");
		type(login, R.id.et_user, "bob");
		type(login, R.id.et_pwd, "wrong");
		click(login, R.id.btn_login);
		waitDialog("童鞋，密码错误～～");
		type(login, R.id.et_pwd, "secret");
		click(login, R.id.btn_login);
		// A successful login finishes the screen and stores the smid of the seeded account.
		waitUntil(login::isFinishing);
		assertEquals("sm_bob", PublicUtil.query(login).getSmid());
	}

	@Test
	public void registerChecksPhoneCodeAndFieldsThenClosesAllThree() throws Exception {
		// Clears the shared activity stack so that closing exactly three screens at the end is
		// measured from a known start.
		SysApplication.getInstance().exit();
		startApp();
		post("smregister", "uname", "taken", "smid", "sm_taken", "upwd", "pw", "uphone", "13900000099",
				"uschool", "山东大学", "uaddress", "1号楼");
		MyActivity my = my();
		click(my, R.id.btn_login);
		LoginActivity login = follow(my, LoginActivity.class);
		click(login, R.id.btn_register);
		NextActivity next = follow(login, NextActivity.class);
		click(next, R.id.btn_verification);
		assertEquals("童鞋，手机号不能为空", dialogText());
		// Ten digits, one short, triggers the length warning.
		type(next, R.id.et_phone, "1390000001");
		click(next, R.id.btn_verification);
		assertEquals("童鞋，手机号位数不正确", dialogText());
		type(next, R.id.et_phone, "13900000013");
		click(next, R.id.btn_verification);
		waitDialog("验证码已发送");
		// Reads the generated code from NextActivity's private field so the test can type it back;
		// appending a digit makes it wrong.
		String code = ReflectionHelpers.getField(next, "verification");
		type(next, R.id.et_verification, code + "1");
		click(next, R.id.btn_next);
		assertEquals("童鞋，验证码错误", dialogText());
		assertNull(shadowOf(next).getNextStartedActivity());
		type(next, R.id.et_verification, code);
		click(next, R.id.btn_next);
		RegisterActivity reg = follow(next, RegisterActivity.class);
		assertEquals("13900000013", reg.getIntent().getStringExtra("phone"));

		click(reg, R.id.btn_register);
		assertEquals("童鞋，用户名不能为空", dialogText());
		type(reg, R.id.et_register_user, "taken");
		// This password has 21 characters, one over the limit, and the error comes as a toast
		// rather than a dialog.
		type(reg, R.id.et_register_pwd, "123456789012345678901");
		type(reg, R.id.et_register_address, "3号楼");
		click(reg, R.id.btn_register);
		assertEquals("密码位数不能超过20位", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.et_register_pwd, "pw3");
		click(reg, R.id.btn_register);
		assertEquals("童鞋，请选择所属大学", dialogText());
		pickSchool(reg, R.id.tv_school);
		assertEquals("山东大学", text(reg.getWindow().getDecorView(), R.id.tv_school));
		click(reg, R.id.btn_register);
		// Reusing the seeded user name taken is refused; changing only the name lets the same
		// request succeed.
		waitDialog("童鞋，手机号可能已注册～～");
		type(reg, R.id.et_register_user, "carol");
		click(reg, R.id.btn_register);
		waitUntil(() -> "sm_carol".equals(PublicUtil.query(reg).getSmid()));
		User user = PublicUtil.query(reg);
		assertEquals("carol pw3 13900000013 3号楼 山东大学", user.getuName() + " " + user.getuPwd() + " "
				+ user.getuTelphone() + " " + user.getuDepartment() + " " + user.getuSchool());
		// Confirming the success dialog must finish register, next and login, yet leave the my tab
		// open.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(reg.isFinishing() && next.isFinishing() && login.isFinishing());
		assertFalse(my.isFinishing());
	}

	@Test
	public void changePasswordFromSettingsChecksAndStores() throws Exception {
		ChangPwdActivity cp = fromSettings("dan", "13800000014", 0, ChangPwdActivity.class);
		// Each row gives the old, new and confirm passwords and the expected toast; xx is treated
		// as a wrong old password and pw as the right one.
		String[][] cases = { { "", "", "", "原密码不能为空" }, { "pw", "", "", "新密码不能为空" },
				{ "xx", "n1", "n1", "输入的原密码错误" }, { "pw", "n1", "n2", "两次新密码不匹配，请再次输入" } };
		for (String[] c : cases) {
			type(cp, R.id.et_pwd, c[0]);
			type(cp, R.id.et_npwd, c[1]);
			type(cp, R.id.et_firmpwd, c[2]);
			click(cp, R.id.btn_cpwd_sure);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The fields left from the last case are pw, n1 and n2; setting confirm to n1 makes the
		// change valid.
		type(cp, R.id.et_firmpwd, "n1");
		click(cp, R.id.btn_cpwd_sure);
		waitUntil(() -> "n1".equals(PublicUtil.query(cp).getuPwd()));
		// A service login with the new password must return the user's smid.
		assertEquals("sm_dan", post("smlogin", "uname", "dan", "upwd", "n1"));
	}

	@Test
	public void addressesFromSettingsListAddAlterDelete() throws Exception {
		// Seeds an address before login, so the list is expected to hold three rows: this one, the
		// user's default at row 1, and row 2, which opens the add screen.
		post("smaddaddress", "receiver", "Fay", "phone", "13811112222", "address", "5号楼", "school", "山东师范大学", "smid", "sm_eve");
		ManageAddressActivity manage = fromSettings("eve", "13800000015", 1, ManageAddressActivity.class);
		ListView lv = (ListView) manage.findViewById(R.id.lv_manage);
		waitUntil(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("Fay 山东师范大学5号楼", text(row, R.id.tv_person) + " " + text(row, R.id.tv_address));
		row = lv.getAdapter().getView(1, null, lv);
		assertEquals("eve 13800000015 山东大学1号楼", text(row, R.id.tv_person) + " " + text(row, R.id.tv_phone) + " " + text(row, R.id.tv_address));
		clickRow(manage, R.id.lv_manage, 1);
		// The default row cannot be edited here; a warning appears instead of a new screen.
		assertEquals("童鞋，这个地址是默认地址，请到个人信息中进行修改", dialogText());

		clickRow(manage, R.id.lv_manage, 2);
		AddAddressActivity add = follow(manage, AddAddressActivity.class);
		click(add, R.id.btn_addaddress_alter);
		assertEquals("童鞋，收货人不能为空", dialogText());
		type(add, R.id.et_addaddress_person, "Gus");
		type(add, R.id.et_addaddress_phone, "1383333444");
		click(add, R.id.btn_addaddress_alter);
		assertEquals("童鞋，联系电话位数不正确", dialogText());
		type(add, R.id.et_addaddress_phone, "13833334444");
		type(add, R.id.et_addaddress, "6号楼");
		click(add, R.id.btn_addaddress_alter);
		assertEquals("童鞋，请选择大学", dialogText());
		pickSchool(add, R.id.tv_addaddress_school);
		click(add, R.id.btn_addaddress_alter);
		waitDialog("童鞋，收货地址添加成功");
		View addView = add.getWindow().getDecorView();
		// After a successful add the school label is back to its default text and the receiver
		// field is empty, so the joined text is the default label alone.
		assertEquals("所属大学", text(addView, R.id.tv_addaddress_school) + text(addView, R.id.et_addaddress_person));
		assertTrue(post("getaddress", "smid", "sm_eve").contains("\"receiver\":\"Gus\",\"phone\":\"13833334444\",\"address\":\"6号楼\",\"school\":\"山东大学\""));

		clickRow(manage, R.id.lv_manage, 0);
		AlterAddressActivity alter = follow(manage, AlterAddressActivity.class);
		View alterView = alter.getWindow().getDecorView();
		assertEquals("Fay 山东师范大学", text(alterView, R.id.et_alter_person) + " " + text(alterView, R.id.tv_alter_school));
		type(alter, R.id.et_alter_person, "Fay2");
		click(alter, R.id.btn_alter);
		waitDialog("童鞋，收货地址修改成功");
		assertTrue(post("getaddress", "smid", "sm_eve").contains("Fay2"));
		click(alter, R.id.btn_alter_detele);
		waitDialog("童鞋，收货地址删除成功");
		// After deletion no entry containing Fay remains, which also covers the renamed Fay2.
		assertFalse(post("getaddress", "smid", "sm_eve").contains("Fay"));
	}
}
