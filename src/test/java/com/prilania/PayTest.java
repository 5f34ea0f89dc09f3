/*
 * Walks one purchase from start to end: a logged-in user opens the second gift fruit on the home
 * grid, raises its count, buys it, settles the cart and reaches the pay screen, whose texts are
 * checked. Paying starts the payment result screen; built from the intent as sent, it reports
 * failure and leaves the cart row in place. The second attempt puts an error code of 0 on the
 * intent before building the result screen, which must then empty the cart, raise the local and
 * backend integral and send one order to the backend.
 */
package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.prilania.bean.MyFare;
import com.prilania.util.PublicUtil;
import com.prilania.wxapi.WXPayEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pay: from a fruit put in the cart, through settle and the WeChat stand-in. */
public class PayTest extends AppTestCase {

	@Test
	public void unpaidFailsAndPaidClearsCartRaisesIntegralSendsOrder() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		startApp();
		login("payer", "13900000010", "山东大学");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView gifts = (GridView) home.findViewById(R.id.gv_gifts_furits);
		waitUntil(() -> gifts.getAdapter() != null);
		// One add click raises the detail count from 1 to 2, so at 6.0 each the pay screen shows 2
		// × 6.0 = 12.0.
		gifts.performItemClick(null, 1, 1);
		FDetailActivity detail = follow(home, FDetailActivity.class);
		detail.findViewById(R.id.iv_fruitdetail_add).performClick();
		detail.findViewById(R.id.fdetail_buy_btn).performClick();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		cart.findViewById(R.id.btn_shoppingcart_settle).performClick();
		PayActivity pay = follow(cart, PayActivity.class);
		assertEquals("收货人：payer|联系电话：13900000010|收货地址：山东大学1号楼|香蕉*2|应付金额：12.0元",
				text(pay, R.id.tv_paydetail_person) + "|" + text(pay, R.id.tv_paydetail_phone) + "|"
						+ text(pay, R.id.tv_paydetail_address) + "|" + text(pay, R.id.tv_paydetail) + "|"
						+ text(pay, R.id.tv_paydetail_sum));
		// Only the start of the order time is checked, since the rest depends on the clock.
		assertTrue(text(pay, R.id.tv_time).startsWith("下单时间：20"));

		pay.findViewById(R.id.btn_paydetail_pay).performClick();
		WXPayEntryActivity result = follow(pay, WXPayEntryActivity.class);
		assertEquals("支付失败～～", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		assertTrue(result.isFinishing());
		// After the failed payment the cart still holds its single row for this user.
		assertEquals(1, PublicUtil.queryflist(app, "sm_payer").size());

		pay.findViewById(R.id.btn_paydetail_pay).performClick();
		// The stand-in always answers unpaid: only this test turns its answer into a paid one.
		Intent answer = shadowOf(pay).getNextStartedActivity();
		answer.putExtra("wxstandin_err_code", 0);
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		// The integral goes from 0 at login to 1200 for a payment of 12.0, one hundred per unit
		// paid.
		waitUntil(() -> "支付成功～～".equals(dialogText()) && "1200".equals(PublicUtil.query(app).getuIntegral()));
		assertEquals(0, PublicUtil.queryflist(app, "sm_payer").size());
		assertTrue(post("smgetuser", "smid", "sm_payer").contains("\"integral\":\"1200\""));
		// Status 0 asks for the orders not yet received, where the new order must appear.
		List<MyFare> orders = PublicUtil.getfares(post("smgetfares", "smid", "sm_payer", "status", "0"));
		assertEquals(1, orders.size());
		assertEquals("香蕉*2 12.0 payer 1号楼", orders.get(0).getFdetail() + " " + orders.get(0).getFsum() + " "
				+ orders.get(0).getFreceiver() + " " + orders.get(0).getFaddress());
	}

	/**
	 * Looks the view up in the activity, unlike the inherited helper that takes a root view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
