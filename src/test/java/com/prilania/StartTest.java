package com.prilania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilania.service.MyService;
import com.prilania.util.DBHelper;
import com.prilania.util.PublicUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/** Start and the main tabs. */
public class StartTest extends AppTestCase {

	@Test
	public void startPrintsMainScreen() throws Exception {
		MainActivity main = startApp();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("1", PublicUtil.getischeck(app));
		assertEquals("[山东大学, 山东师范大学]", PublicUtil.queryschools(app).toString());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(android.R.id.tabhost));
		List<String> labels = new ArrayList<String>();
		for (String tag : new String[] { "home", "simple", "welfare", "cart", "my" }) {
			labels.addAll(texts(shadowOf(tabs.getSpecByTag(tag)).getIndicatorAsView()));
		}
		assertEquals(HomeActivity.class.getName(), shadowOf(tabs.getSpecByTag("home")).getContentAsIntent().getComponent().getClassName());
		assertEquals(R.id.fl_home_page, shadowOf(tabs.getSpecByTag("simple")).getContentViewId());
		assertEquals("home", tabs.getCurrentTabSpec().getTag());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> ((GridView) home.findViewById(R.id.gv_gifts_furits)).getChildCount() > 0);
		System.out.println("Main screen tabs: " + labels);
		System.out.println("Home tab: " + texts(home.getWindow().getDecorView()));
	}

	@Test
	public void laterStartSkipsFirstRunStep() throws Exception {
		startApp();
		startApp();
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
		for (String table : new String[] { "ischeck", "user", "school", "start", "flag" }) {
			assertEquals(table, 1, DatabaseUtils.queryNumEntries(db, table));
		}
		db.close();
		assertEquals("[山东大学, 山东师范大学]", PublicUtil.queryschools(app).toString());
	}

	@Test
	public void detailCartIconLandsOnCartTab() throws Exception {
		MainActivity main = startApp();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView gifts = (GridView) home.findViewById(R.id.gv_gifts_furits);
		waitUntil(() -> gifts.getAdapter() != null);
		gifts.performItemClick(null, 0, 0);
		FDetailActivity detail = follow(home, FDetailActivity.class);
		detail.findViewById(R.id.fdetail_shopping_cart).performClick();
		assertEquals("1", PublicUtil.queryflag(main));
		assertTrue(detail.isFinishing());
		getInstrumentation().callActivityOnPause(main);
		getInstrumentation().callActivityOnResume(main);
		assertEquals("cart", shadowOf((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabSpec().getTag());
		assertEquals("0", PublicUtil.queryflag(main));
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
