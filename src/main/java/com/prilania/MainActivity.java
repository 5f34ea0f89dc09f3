/*
 * Builds the app's main screen as a TabHost of five tabs. Four tabs host whole activities through
 * a LocalActivityManager, and one hosts a fragment container. The activity passes its own create,
 * resume, pause and destroy events on to that manager, so the embedded activities follow its
 * lifecycle. On each resume it reads a flag from local storage. When the flag is "1", it switches
 * to the cart tab and writes "0" back.
 */
package com.prilania;

import android.app.LocalActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.prilania.fragment.SimpleFragment;
import com.prilania.personcenter.MyActivity;
import com.prilania.util.PublicUtil;

/**
 * 主界面：首页、果车、福利、购物车、我的五个标签
 */
public class MainActivity extends FragmentActivity {
	private TabHost tabHost;
	/**
	 * Owns the activities embedded in the tabs. It must receive dispatchCreate before the TabHost
	 * is set up with it.
	 */
	private LocalActivityManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		manager = new LocalActivityManager(this, false);
		// Dispatching create before setup(manager) lets the intent-backed tabs start their
		// activities, and passing the saved state lets them restore it.
		manager.dispatchCreate(savedInstanceState);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(manager);
		tabHost.addTab(tab("home", R.string.home, R.drawable.home).setContent(new Intent(this, HomeActivity.class)));
		// This tab shows a layout view instead of an activity, and the fragment added below fills
		// that container.
		tabHost.addTab(tab("simple", R.string.simple, R.drawable.stop).setContent(R.id.fl_home_page));
		tabHost.addTab(tab("welfare", R.string.welfare, R.drawable.welfare).setContent(new Intent(this, WelfareActivity.class)));
		tabHost.addTab(tab("cart", R.string.shoppingcart, R.drawable.shoppingcart).setContent(new Intent(this, ShoppingCartActivity.class)));
		tabHost.addTab(tab("my", R.string.my, R.drawable.my).setContent(new Intent(this, MyActivity.class)));
		getSupportFragmentManager().beginTransaction().add(R.id.fl_home_page, new SimpleFragment()).commit();
	}

	// 标签由图标和文字组成
	private TabHost.TabSpec tab(String tag, int text, int icon) {
		// Inflating with a null parent returns the bare layout view, which setIndicator uses as
		// the whole tab header.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
		((ImageView) view.findViewById(R.id.tab_iv_icon)).setImageResource(icon);
		((TextView) view.findViewById(R.id.tab_tv_text)).setText(text);
		return tabHost.newTabSpec(tag).setIndicator(view);
	}

	// 从详情页的购物车图标返回时切换到购物车标签
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
		if ("1".equals(PublicUtil.queryflag(this))) {
			tabHost.setCurrentTabByTag("cart");
			ContentValues values = new ContentValues();
			values.put("num", "0");
			// Writes num "0" to the flag table, the same value SplashActivity.initTables gives
			// that row at first run.
			PublicUtil.update(this, values, "flag", "id=?", "flag");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities are ending for good or
		// only pausing.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
