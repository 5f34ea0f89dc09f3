/*
 * Drives the screens reached from the personal-center tab against the backend that AppTestCase
 * starts once per class. Most tests first call user(), which launches the app and registers and
 * stores a new user with its own phone number, so tests do not share a user. open() then builds
 * the tab, clicks one row and builds the screen that the click started. Lists are filled by
 * background loads, so loadedList polls until an adapter is set before any count is read. The
 * integral test stops the backend partway through and restarts it in a finally block, so later
 * tests still find it running.
 */
package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilania.personcenter.MyActivity;
import com.prilania.personcenter.MyFreeActivity;
import com.prilania.personcenter.MyIntegralActivity;
import com.prilania.personcenter.MyfareActivity;
import com.prilania.util.PublicUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Orders, frees, integral, explain, contact and feedback, each reached from the my tab. */
public class MyCenterTest extends AppTestCase {

	/** Starts the app and logs a new user in. */
	private static void user(String name, String phone) throws Exception {
		// The main screen returned by startApp is dropped; only the launch's effects on local
		// state are kept before the user is stored.
		startApp();
		login(name, phone, "山东大学");
	}

	/** Builds the my tab and opens one of its rows. */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		// A new tab is built on every call, so it reads the local data as it stands at that
		// moment, after any login or update made earlier in the test.
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		my.findViewById(row).performClick();
		// follow asserts that the started intent names the expected class, so a row wired to the
		// wrong screen fails here rather than at a later cast.
		return follow(my, screen);
	}

	private static ListView loadedList(Activity a, int id) throws Exception {
		ListView lv = (ListView) a.findViewById(id);
		// The adapter is set only when the screen's background load finishes; waitUntil fails the
		// test after about ten seconds if that never happens.
		waitUntil(() -> lv.getAdapter() != null);
		return lv;
	}

	/** Taps a row and builds the question detail screen it opens; returns its title and text. */
	private static String openQuestion(Activity a, ListView lv, int pos) {
		// The shadow click goes through the list's item-click listener, and follow builds the
		// screen from the intent that listener started; joining with a bar lets one assertion
		// check both title and body.
		shadowOf(lv).performItemClick(pos);
		View detail = follow(a, QDetailActivity.class).getWindow().getDecorView();
		return text(detail, R.id.tv_qdetail_title) + "|" + text(detail, R.id.tv_qdetail);
	}

	@Test
	public void ordersOnAwaitingAndReceivedPages() throws Exception {
		// Orders are put on the backend before the user exists locally; the smid matches the one
		// login will build, which is "sm_" followed by the name.
		post("sminsertfare", "smid", "sm_fay", "fname", "果兜购物清单", "fdetail", "香蕉x1", "fsum", "6.0",
				"faddress", "1号楼", "freceiver", "fay", "ftime", "12:00");
		// The greedy pattern keeps only the digits after the last "id": key in the JSON answer;
		// with one order for this smid, an answer holding "id":7 yields "7".
		String delivered = post("smgetfares", "smid", "sm_fay", "status", "0").replaceAll(".*\"id\":(\\d+).*", "$1");
		// Marking the first order as received moves it to the received list, so the screen must
		// show exactly one order in each list.
		assertEquals("1", post("smreceivefare", "id", delivered));
		// The second order is left unreceived; it is the one the awaiting list must show.
		post("sminsertfare", "smid", "sm_fay", "fname", "果兜购物清单", "fdetail", "苹果x2", "fsum", "25.0",
				"faddress", "1号楼", "freceiver", "fay", "ftime", "17:30");
		user("fay", "13700000017");
		MyfareActivity fare = open(R.id.ll_my_myfare, MyfareActivity.class);
		ListView awaiting = loadedList(fare, R.id.lv_unfinishedfare);
		ListView received = loadedList(fare, R.id.lv_myfare_finished);
		assertEquals(1, awaiting.getAdapter().getCount());
		// A null convertView makes the adapter inflate a new row, so the texts come straight from
		// its binding of position 0.
		View row = awaiting.getAdapter().getView(0, null, awaiting);
		assertEquals("订单:果兜购物清单 详情:苹果x2 总价:¥25.0 待收货 收货地址:1号楼 收货人:fay",
				text(row, R.id.tv_name) + " " + text(row, R.id.tv_detail) + " " + text(row, R.id.tv_sum) + " "
						+ text(row, R.id.tv_status) + " " + text(row, R.id.tv_address) + " " + text(row, R.id.tv_person));
		assertEquals(1, received.getAdapter().getCount());
		View done = received.getAdapter().getView(0, null, received);
		// For the received order only its detail and status are compared.
		assertEquals("详情:香蕉x1 已收货", text(done, R.id.tv_detail) + " " + text(done, R.id.tv_status));
	}

	@Test
	public void freesListedPullReloadsBackCloses() throws Exception {
		// No coupon is put on the backend for this user, so the single entry comes from
		// registration alone.
		user("gil", "13700000018");
		MyFreeActivity free = open(R.id.ll_my_myfree, MyFreeActivity.class);
		ListView lv = loadedList(free, R.id.lv_myfree);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("新用户免运费券：1", lv.getAdapter().getItem(0));
		// The old adapter is kept because a reload is detected only when a different adapter
		// object is installed.
		ListAdapter before = lv.getAdapter();
		View pull = free.findViewById(R.id.myfree_pull_refresh_view);
		// All four events share downTime t; the pointer moves from y 50 to y 400, a 350-pixel
		// downward drag ending in ACTION_UP, which the refresh view must take as a pull.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
		waitUntil(() -> lv.getAdapter() != before);
		assertEquals("新用户免运费券：1", lv.getAdapter().getItem(0));
		// finish() marks the activity as finishing at once, so isFinishing can be checked right
		// after the click.
		free.findViewById(R.id.btn_myfree_back).performClick();
		assertTrue(free.isFinishing());
	}

	@Test
	public void integralShownNotEnoughAndExchangeUpdatesBackend() throws Exception {
		user("hal", "13700000019");
		// The integral is set to 1500 on the backend and then in the local user row, so both agree
		// before the screen reads it.
		post("smupdateintegral", "smid", "sm_hal", "uintegral", "1500");
		ContentValues values = new ContentValues();
		values.put("integral", "1500");
		PublicUtil.update(RuntimeEnvironment.getApplication(), values, "user", "id= ?", "user");
		MyIntegralActivity screen = open(R.id.ll_my_integral, MyIntegralActivity.class);
		TextView shown = (TextView) screen.findViewById(R.id.tv_integral);
		// The stored 1500 is shown as 15.0, one hundredth of the stored value.
		assertEquals("我的积分：15.0", shown.getText().toString());
		ListView lv = loadedList(screen, R.id.lv_myintegral);
		assertEquals(2, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("名称：苹果一份 兑换积分：10", text(row, R.id.tv_integral_name) + " " + text(row, R.id.tv_integral_exchange));
		// The item at position 1 costs more than the user holds, so only the warning dialog
		// appears and nothing is sent.
		shadowOf(lv).performItemClick(1);
		assertEquals("你的积分不足", dialogText());
		shadowOf(lv).performItemClick(0);
		// Cancelling closes the confirm dialog without exchanging, so the next click opens a new
		// one.
		ShadowDialog.getLatestDialog().cancel();
		// With the backend down, confirming the exchange must fail and leave the shown integral
		// unchanged.
		stopBackend();
		try {
			shadowOf(lv).performItemClick(0);
			assertEquals("是否要兑换苹果一份?", dialogText());
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
			waitUntil(() -> "兑换失败，请检查网络".equals(dialogText()));
			// settle lets any task still running finish, so a late update of the shown integral
			// would be caught by the next assertion.
			settle();
			assertEquals("我的积分：15.0", shown.getText().toString());
		} finally {
			startBackend();
		}
		// The user is registered and its integral set again on the restarted backend, so the
		// exchange below starts from 1500 again.
		login("hal", "13700000019", "山东大学");
		post("smupdateintegral", "smid", "sm_hal", "uintegral", "1500");
		shadowOf(lv).performItemClick(0);
		assertEquals("是否要兑换苹果一份?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		// The exchange costs 1000 stored units (10 shown): 1500 minus 1000 leaves 500, shown as
		// 5.0.
		waitUntil(() -> shown.getText().toString().equals("我的积分：5.0"));
		// Both the local user row and the backend must hold the new 500.
		assertEquals("500", PublicUtil.query(screen).getuIntegral());
		assertTrue(post("smgetuser", "smid", "sm_hal").contains("\"integral\":\"500\""));
		// The success dialog can appear after the integral text changes, so it is waited for
		// separately.
		waitUntil(() -> "兑换成功，请等待配送".equals(dialogText()));
	}

	@Test
	public void explainTwoEntriesOpenDetail() throws Exception {
		user("ivy", "13700000020");
		ExplainActivity explain = open(R.id.ll_my_explain, ExplainActivity.class);
		// No waiting is done here, so this list must already be filled when the screen is built.
		ListView lv = (ListView) explain.findViewById(R.id.elv);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("鲜篮优选", text(lv.getAdapter().getView(0, null, lv), R.id.tv_qtitle));
		// Only the start of the body is compared, followed by the title through the bar.
		assertTrue(openQuestion(explain, lv, 1).startsWith("鲜篮专选|在收到您的订单之后"));
	}

	@Test
	public void contactQuestionsCallAndFeedback() throws Exception {
		user("jon", "13700000021");
		ContactActivity contact = open(R.id.ll_my_contact, ContactActivity.class);
		ListView lv = (ListView) contact.findViewById(R.id.lv_question);
		// Each title is followed by a semicolon, so the expected string ends with one too.
		String titles = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			titles += text(lv.getAdapter().getView(i, null, lv), R.id.tv_qtitle) + ";";
		}
		assertEquals("关于鲜篮;如何通过鲜篮APP购买水果？;如何确保水果的新鲜?;关于售后;", titles);
		assertTrue(openQuestion(contact, lv, 3).startsWith("关于售后|如不小心领到问题水果"));
		contact.findViewById(R.id.rl_kf).performClick();
		// The call intent is only recorded by the shadow; nothing is dialled.
		Intent call = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:053155501234", call.getAction() + " " + call.getData());
		contact.findViewById(R.id.rl_fk).performClick();
		// follow asserts the feedback row starts the suggestion screen; the screen itself is not
		// checked further here.
		follow(contact, SuggestActivity.class);
	}

	@Test
	public void feedbackChecksSendsAndClears() throws Exception {
		user("kim", "13700000022");
		ContactActivity contact = open(R.id.ll_my_contact, ContactActivity.class);
		contact.findViewById(R.id.rl_fk).performClick();
		SuggestActivity suggest = follow(contact, SuggestActivity.class);
		TextView et = (TextView) suggest.findViewById(R.id.et_suggest);
		// Text of spaces only must be refused like empty text.
		et.setText("   ");
		suggest.findViewById(R.id.btn_suggest_send).performClick();
		assertEquals("客官，内容不能为空", dialogText());
		et.setText("多进点芒果");
		suggest.findViewById(R.id.btn_suggest_send).performClick();
		// The send runs in the background, so the confirmation is waited for; once it shows, the
		// input must have been cleared.
		waitUntil(() -> dialogText().startsWith("童鞋的意见我们已收到"));
		assertEquals("", et.getText().toString());
	}
}
