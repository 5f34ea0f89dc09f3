/*
 * Exercises the shop screens against the backend: the school bar, the gift grid and its kind
 * filter, topic lists, the fruit detail and its one-row cart rule, the car timeline fragment, the
 * welfare list and the cart totals. The helpers at the end build screens, click views by id,
 * insert cart rows into the local database and flatten lists and intent extras into strings, so
 * each assertion compares one string. Views fill from background loads, so counts are read only
 * after waitUntil sees an adapter or count. Two tests stop the backend to check the offline path
 * and restart it in a finally block.
 */
package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilania.bean.Fruit;
import com.prilania.fragment.SimpleFragment;
import com.prilania.util.PublicUtil;
import com.prilania.variable.Variable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** School bar, gifts, topics, fruit detail, car timeline, welfare, cart. */
public class ShopTest extends AppTestCase {
	/**
	 * Each test runs on a new instance, so this is read again for every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void schoolBarPickShowsAndStoresSchool() throws Exception {
		// Passing null keeps the school already stored.
		HomeActivity home = home(null);
		TextView bar = (TextView) home.findViewById(R.id.tv_home_school);
		assertEquals("山东大学", bar.getText().toString());
		home.findViewById(R.id.ll_home_school).performClick();
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.listView);
		assertEquals("[山东大学, 山东师范大学]", items(list).toString());
		// Choosing position 1 must update the bar, the stored school and close the popup in the
		// same click.
		list.performItemClick(null, 1, 1);
		assertEquals("山东师范大学", bar.getText().toString());
		assertEquals("山东师范大学", PublicUtil.queryschool(app).get(0));
		assertFalse(pop.isShowing());
		// All three lists reload for the new school, so the wait lasts until each has its new
		// count: one topic, two gifts and three kinds.
		waitUntil(() -> ((AdapterView<?>) home.findViewById(R.id.lv_topic_furits)).getCount() == 1
				&& ((AdapterView<?>) home.findViewById(R.id.gv_gifts_furits)).getCount() == 2
				&& ((AdapterView<?>) home.findViewById(R.id.gv_select)).getCount() == 3);
		assertEquals("[全部, 水果, 干果]", items((AdapterView<?>) home.findViewById(R.id.gv_select)).toString());
		assertEquals("[砂糖橘, 纸皮核桃]", items((AdapterView<?>) home.findViewById(R.id.gv_gifts_furits)).toString());
		// A newly built home screen must read the school stored by the pick.
		assertEquals("山东师范大学", text(build(HomeActivity.class), R.id.tv_home_school));
	}

	@Test
	public void giftsForSchoolNarrowByKindAndOpenDetail() throws Exception {
		HomeActivity home = home("山东师范大学");
		GridView kinds = (GridView) home.findViewById(R.id.gv_select);
		GridView gifts = (GridView) home.findViewById(R.id.gv_gifts_furits);
		waitUntil(() -> kinds.getAdapter() != null && gifts.getAdapter() != null);
		assertEquals("[全部, 水果, 干果]", items(kinds).toString());
		assertEquals("[砂糖橘, 纸皮核桃]", items(gifts).toString());
		// Kind position 2 narrows the gifts to one; position 0 below brings both back.
		kinds.performItemClick(null, 2, 2);
		assertEquals("[纸皮核桃]", items(gifts).toString());
		gifts.performItemClick(null, 0, 0);
		// The empty segment before the final bar is an empty promotion extra; a missing extra
		// would print as "null".
		assertEquals("纸皮核桃|2500|250g|walnut.png|新疆纸皮核桃||", extras(shadowOf(home).getNextStartedActivity()));
		kinds.performItemClick(null, 0, 0);
		assertEquals("[砂糖橘, 纸皮核桃]", items(gifts).toString());
		stopBackend();
		try {
			HomeActivity offline = build(HomeActivity.class);
			settle();
			// Offline, the load never sets an adapter, so it is still null once pending tasks have
			// settled.
			assertNull(((GridView) offline.findViewById(R.id.gv_gifts_furits)).getAdapter());
		} finally {
			startBackend();
		}
	}

	@Test
	public void topicListsItsFruitsForSchoolAndOpensDetail() throws Exception {
		// Cleared so that the assertion below proves the topic click set the school.
		Variable.selectschool = null;
		HomeActivity home = home(null);
		ListView topics = (ListView) home.findViewById(R.id.lv_topic_furits);
		waitUntil(() -> topics.getAdapter() != null);
		assertEquals(2, topics.getCount());
		// Passing row 0's view as convertView checks that a reused row takes row 1's image tag
		// instead of keeping row 0's.
		View reused = topics.getAdapter().getView(1, topics.getAdapter().getView(0, null, topics), topics);
		assertEquals("http://topic-images.example/topic2.png", reused.findViewById(R.id.iv_topic).getTag());
		topics.performItemClick(null, 1, 1);
		assertEquals("山东大学", Variable.selectschool);
		TopicSelectActivity select = follow(home, TopicSelectActivity.class);
		ListView fruits = (ListView) select.findViewById(R.id.lv_topicselect);
		// Also waits for the private list read by reflection, since the clicks below depend on it
		// being loaded.
		waitUntil(() -> fruits.getAdapter() != null && ReflectionHelpers.getField(select, "mlist") != null);
		assertEquals(2, fruits.getCount());
		View row = fruits.getAdapter().getView(1, null, fruits);
		assertEquals("车厘子 ¥68.0", text(row, R.id.tv_topic_rightname) + " " + text(row, R.id.tv_topic_rightprice));
		fruits.performItemClick(null, 0, 0);
		// Position 0 must start no screen, while position 1 opens the detail with its extras.
		assertNull(shadowOf(select).getNextStartedActivity());
		fruits.performItemClick(null, 1, 1);
		assertEquals("车厘子|6800|500g|cherry.png|智利车厘子|新品|", extras(shadowOf(select).getNextStartedActivity()));
		// Clicked again so a new intent is queued for follow once the backend is down.
		topics.performItemClick(null, 1, 1);
		stopBackend();
		try {
			TopicSelectActivity offline = follow(home, TopicSelectActivity.class);
			ListView none = (ListView) offline.findViewById(R.id.lv_topicselect);
			settle();
			assertNull(none.getAdapter());
			// With no adapter the click must not start any screen.
			none.performItemClick(null, 1, 1);
			assertNull(shadowOf(offline).getNextStartedActivity());
		} finally {
			startBackend();
		}
	}

	@Test
	public void detailCountsAndAddsToCartOnceWhenLoggedIn() throws Exception {
		HomeActivity home = home(null);
		FDetailActivity detail = detail(home);
		// The detail opens with a count of 1.
		assertEquals("红富士苹果|¥12.5/份|规格：500g|烟台红富士，脆甜多汁|满30减5|1", text(detail, R.id.tv_fdetail_title)
				+ "|" + text(detail, R.id.tv_fdetail_price) + "|" + text(detail, R.id.tv_fdetail_format) + "|"
				+ text(detail, R.id.tv_fdetail) + "|" + text(detail, R.id.tv_fdetail_promotion) + "|"
				+ text(detail, R.id.tv_fruitdetail_num));
		ImageView big = (ImageView) detail.findViewById(R.id.iv_fdetail);
		ImageView head = (ImageView) detail.findViewById(R.id.iv_fdetail_head);
		waitUntil(() -> big.getDrawable() != null && head.getDrawable() != null);
		// Two reduce clicks from 1 give 0 and then stay at 0; the count does not go below zero.
		click(detail, R.id.iv_fruitdetail_reduce, R.id.iv_fruitdetail_reduce);
		assertEquals("0", text(detail, R.id.tv_fruitdetail_num));
		// Two add clicks bring the count to 2, but buying while logged out only shows the login
		// prompt.
		click(detail, R.id.iv_fruitdetail_add, R.id.iv_fruitdetail_add, R.id.fdetail_buy_btn);
		assertEquals("童鞋，您尚未登录，请先登录～～", dialogText());
		login("fan", "13900000006", "山东大学");
		detail = detail(home);
		click(detail, R.id.iv_fruitdetail_add, R.id.fdetail_buy_btn);
		List<Fruit> cart = PublicUtil.queryflist(app, "sm_fan");
		// A new detail starts at 1 and one add gives 2; the price shown as 12.5 is stored as 1250.
		assertEquals("红富士苹果 2 1250", cart.get(0).getFname() + " " + cart.get(0).getFnum() + " " + cart.get(0).getFprice());
		click(detail, R.id.fdetail_buy_btn);
		assertEquals("童鞋，该商品已经加入购物车", dialogText());
		Dialog shown = ShadowDialog.getLatestDialog();
		// A second detail screen for the same fruit must also refuse, with a new dialog rather
		// than the one shown before.
		click(detail(home), R.id.fdetail_buy_btn);
		assertNotSame(shown, ShadowDialog.getLatestDialog());
		assertEquals("童鞋，该商品已经加入购物车", dialogText());
		assertEquals(1, PublicUtil.queryflist(app, "sm_fan").size());
	}

	@Test
	public void carTimelineShowsBannerStopsAndStopsCarOnce() throws Exception {
		MainActivity main = startApp();
		// Before login the timeline list has no adapter and the booking button stays hidden.
		assertNull(((ListView) main.findViewById(R.id.lv_simple_fruit)).getAdapter());
		assertEquals(View.GONE, main.findViewById(R.id.btn_book).getVisibility());
		login("rider", "13900000007", "山东大学");
		// A plain host activity runs the fragment by itself, after the user is stored.
		FragmentActivity host = build(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SimpleFragment()).commitNow();
		ListView list = (ListView) host.findViewById(R.id.lv_simple_fruit);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, host.findViewById(R.id.btn_book).getVisibility());
		View banner = list.getAdapter().getView(0, null, list);
		assertEquals("http://banner-images.example/apple.png", banner.findViewById(R.id.page_banner_view).getTag());
		assertEquals("苹果:￥12.5/500g 香蕉:￥6.0/500g 西瓜:￥3.0/500g", text(banner, R.id.tv_first) + " "
				+ text(banner, R.id.tv_second) + " " + text(banner, R.id.tv_third));
		// Only three prices are shown, so the fourth field is hidden.
		assertEquals(View.GONE, banner.findViewById(R.id.tv_fourth).getVisibility());
		List<String> stops = new ArrayList<String>();
		// Position 0 is the banner and position 1 is skipped; rows from 2 on are the stops.
		for (int i = 2; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			stops.add(text(row, R.id.tv_timeline_department) + text(row, R.id.tv_timeline_status));
		}
		assertEquals("[中心校区北门已经过, 图书馆已到达, 学生宿舍区等待中]", stops.toString());
		click(host, R.id.btn_book);
		waitUntil(() -> "我们将会在1号楼停车，请您稍等～～".equals(dialogText()));
		// A second booking must be refused with the already-booked message.
		click(host, R.id.btn_book);
		waitUntil(() -> "童鞋，你已经拦车了或者请检查网络！！！".equals(dialogText()));
		// The third click leaves a task running while the fragment is removed; settle lets it
		// finish after the removal.
		click(host, R.id.btn_book);
		host.getSupportFragmentManager().beginTransaction()
				.remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
		settle();
	}

	@Test
	public void welfareListShowsPictures() throws Exception {
		startApp();
		ListView list = (ListView) build(WelfareActivity.class).findViewById(R.id.lv_welfare);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("满减活动 单笔满50元立减10元", text(row, R.id.tv_welfare_title) + " " + text(row, R.id.tv_welfare_detail));
		ImageView picture = (ImageView) row.findViewById(R.id.iv_welfare);
		// The drawable present before loading is kept; the wait passes once the loaded picture
		// replaces it.
		Drawable loading = picture.getDrawable();
		waitUntil(() -> picture.getDrawable() != loading);
	}

	@Test
	public void cartRowsCountSelectDeleteAndSettle() throws Exception {
		startApp();
		// The controller is kept because pause and resume are what make the cart reread its rows.
		ActivityController<ShoppingCartActivity> controller = Robolectric.buildActivity(ShoppingCartActivity.class).setup();
		ShoppingCartActivity cart = controller.get();
		click(cart, R.id.btn_shoppingcart_settle, R.id.btn_select_all);
		assertEquals("童鞋，您尚未登录，请先登录～～", dialogText());
		login("buyer", "13900000009", "山东大学");
		// After login the reread cart is empty, so the empty-cart view is visible.
		controller.pause().resume();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_shoppingcart_none).getVisibility());
		click(cart, R.id.btn_shoppingcart_settle);
		assertEquals("童鞋，您尚未购物，请先购物～～", dialogText());
		cartRow("香蕉", "2", "600", "sm_buyer");
		cartRow("精品果篮", "1", "8800", "sm_buyer");
		// This row belongs to another smid and must not appear, leaving two rows.
		cartRow("西瓜", "1", "300", "sm_other");
		controller.pause().resume();
		ListView list = (ListView) cart.findViewById(R.id.lv_shoppingcart);
		assertEquals(2, list.getCount());
		// Both rows count: 2 × 600 + 1 × 8800 = 10000 stored units, shown as 100.0.
		assertEquals("应付金额:100.0元", text(cart, R.id.tv_total_price));
		clickRow(list, 0, R.id.iv_fruit_add);
		// One more banana: 3 × 600 + 8800 = 10600, shown as 106.0.
		assertEquals("应付金额:106.0元", text(cart, R.id.tv_total_price));
		clickRow(list, 0, R.id.iv_fruit_reduce);
		// After reducing back to 2, deselecting the basket leaves 2 × 600 = 1200, shown as 12.0.
		clickRow(list, 1, R.id.btn_item_select);
		assertEquals("应付金额:12.0元", text(cart, R.id.tv_total_price));
		// With one row selected, select-all clears every row and the total drops to 0.0.
		click(cart, R.id.btn_select_all);
		assertEquals("应付金额:0.0元", text(cart, R.id.tv_total_price));
		// A second select-all selects both rows; settling sends the details joined by tabs and the
		// sum 10000.
		click(cart, R.id.btn_select_all, R.id.btn_shoppingcart_settle);
		Intent pay = shadowOf(cart).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("香蕉*2\t\t\t\t精品果篮*1 10000", pay.getStringExtra("detail") + " " + pay.getStringExtra("sum"));
		// Deleting the basket leaves the banana at 12.0 and one local row for this user.
		clickRow(list, 1, R.id.btn_fruit_delete);
		assertEquals(1, list.getCount());
		assertEquals("应付金额:12.0元", text(cart, R.id.tv_total_price));
		assertEquals(1, PublicUtil.queryflist(app, "sm_buyer").size());
	}

	private HomeActivity home(String school) throws Exception {
		startApp();
		if (school != null) {
			ContentValues values = new ContentValues();
			values.put("uschool", school);
			// The school is stored before the home screen is built, so the screen reads it on
			// creation.
			PublicUtil.update(app, values, "user", "id=?", "school");
		}
		return build(HomeActivity.class);
	}

	private static FDetailActivity detail(HomeActivity home) throws Exception {
		GridView gifts = (GridView) home.findViewById(R.id.gv_gifts_furits);
		waitUntil(() -> gifts.getAdapter() != null);
		gifts.performItemClick(null, 0, 0);
		return follow(home, FDetailActivity.class);
	}

	private static <T extends Activity> T build(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Views are clicked in the order given.
	 */
	private static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private static void clickRow(ListView list, int position, int id) {
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
	}

	private void cartRow(String name, String num, String price, String smid) {
		ContentValues values = new ContentValues();
		values.put("fname", name);
		values.put("fnum", num);
		values.put("fprice", price);
		values.put("isselect", "0");
		values.put("smid", smid);
		PublicUtil.insert(app, values, "fruit");
	}

	private static String text(Activity activity, int id) {
		// Searches the activity's whole window through the inherited helper.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static List<String> items(AdapterView<?> view) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			Object item = view.getItemAtPosition(i);
			// Fruit lists show the fruit name; school and kind lists already hold strings.
			out.add(item instanceof Fruit ? ((Fruit) item).getFname() : (String) item);
		}
		return out;
	}

	private static String extras(Intent intent) {
		assertEquals(FDetailActivity.class.getName(), intent.getComponent().getClassName());
		String out = "";
		// Extras are read in this fixed order; a missing one prints as "null".
		for (String key : new String[] { "fname", "fprice", "format", "fpic", "fdetail", "fpromotion" }) {
			out += intent.getStringExtra(key) + "|";
		}
		return out;
	}
}
