/*
 * Hosts two fragment tabs in a ViewPager under an indicator bar, plus a school selector that saves
 * the chosen school and rebuilds both tabs. init builds the fragments, the tabs and the popup
 * trigger, and initData then loads the saved school and the school list. The popup's adapter is
 * created in initData, so it exists before the user can open the popup. openDetailActivity and
 * openSelectActivity cancel every background task, drop the task manager and clear the shared LRU
 * cache before starting the next screen, and onResume rebuilds that cache when IsNull reports it
 * missing.
 */
package com.prilania;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilania.adapter.SchoolAdapter;
import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Fruit;
import com.prilania.bean.Topic;
import com.prilania.bean.User;
import com.prilania.cache.LruCaches;
import com.prilania.fragment.GiftsFragment;
import com.prilania.fragment.TopicFragment;
import com.prilania.util.PublicUtil;
import com.prilania.widget.IndicatorTabBar;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity {
	private IndicatorTabBar mIndicatorTabBar;
	private List<String> tabNames;
	private ViewPager mViewPager;
	private List<Fragment> fragmentArray = new ArrayList<Fragment>();
	private LinearLayout ll;
	private Button btn;
	private ListView lv;
	private String school;
	private TextView tv;
	// 标签栏的最大列数
	private int maxColumn = 2;
	private List<String> schoolarray = new ArrayList<String>();
	private PopupWindow pop;
	private SchoolAdapter schoolAdapter;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home);
		init();
		initData();

	}

	public void init() {
		mIndicatorTabBar = (IndicatorTabBar) findViewById(R.id.tab_indicator);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		ll = (LinearLayout) findViewById(R.id.ll_home_school);
		tv = (TextView) findViewById(R.id.tv_home_school);
		fragmentArray.add(new GiftsFragment(this));
		fragmentArray.add(new TopicFragment(this));
		tabNames = new ArrayList<String>();
		tabNames.add("果兜优选");
		tabNames.add("果兜专选");
		// The adapter takes its count from tabNames and its pages from fragmentArray, so both
		// lists must hold the same number of entries in matching order.
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		mIndicatorTabBar.setMaxColumn(maxColumn);
		mIndicatorTabBar.setViewPager(mViewPager);
		mIndicatorTabBar.initView(tabNames);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup and list are built on every tap; the list uses the adapter over
				// schoolarray, so the positions in clickListener map directly onto schoolarray.
				View view = LayoutInflater.from(HomeActivity.this).inflate(
						R.layout.poplistview, null);
				lv = (ListView) view.findViewById(R.id.listView);
				lv.setAdapter(schoolAdapter);

				pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, false);
				btn = (Button) view.findViewById(R.id.btn_back);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
				lv.setOnItemClickListener(clickListener);
				// A background drawable is set so that the outside-touch setting takes effect, and
				// setFocusable(true) overrides the false passed to the constructor.
				pop.setBackgroundDrawable(new BitmapDrawable());
				// 设置点击其他地方时是否消失
				pop.setOutsideTouchable(true);
				// 获得焦点
				pop.setFocusable(true);
				pop.showAsDropDown(v);
			}
		});
	}

	public void initData() {
		// Takes the first saved-school row; the value "0" means no school was chosen, and the
		// first entry of the school list is shown and saved instead. Both branches write uschool
		// and set ischange to "1", and both need non-empty query results or get(0) throws.
		school = PublicUtil.queryschool(this).get(0);
		// 搜索学校列表
		schoolarray = PublicUtil.queryschools(this);
		schoolAdapter = new SchoolAdapter(getApplicationContext(), schoolarray);
		if (!school.equals("0")) {
			tv.setText(school);
			ContentValues values = new ContentValues();
			values.put("uschool", school);
			values.put("ischange", "1");
			PublicUtil.update(this, values, "user", "id=?", "school");
		} else {
			tv.setText(schoolarray.get(0));
			ContentValues values = new ContentValues();
			values.put("uschool", schoolarray.get(0));
			values.put("ischange", "1");
			PublicUtil.update(this, values, "user", "id=?", "school");
		}
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 选择学校后把所选学校赋值给学校栏
			tv.setText(schoolarray.get(position));
			ContentValues values = new ContentValues();
			values.put("uschool", schoolarray.get(position));
			values.put("ischange", "1");
			PublicUtil.update(HomeActivity.this, values, "user", "id=?",
					"school");
			// 两个标签页重新创建视图，加载所选学校的种类、果品和主题
			for (Fragment fragment : fragmentArray) {
				// Detaching and re-attaching each fragment destroys and re-creates its view; each
				// fragment gets its own committed transaction.
				getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
			}
			// 关闭弹出窗体
			if (pop != null) {
				pop.dismiss();
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LruCaches.getInstance().IsNull()) {
			System.out.println("初始化缓存");
			// Sized to one eighth of the VM's maximum heap, the same figure FDetailActivity uses.
			LruCaches.getInstance().initLruCache(
					(int) Runtime.getRuntime().maxMemory() / 8);
		}
	}

	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabNames.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentArray.get(position);
		}
	}

	// 打开一个详情界面并通过intent传递参数
	public void openDetailActivity(Fruit fruit) {
		Intent intent = new Intent(this, FDetailActivity.class);
		intent.putExtra("fname", fruit.getFname());
		intent.putExtra("fprice", fruit.getFprice());
		intent.putExtra("format", fruit.getFormat());
		intent.putExtra("fpic", fruit.getFpic());
		intent.putExtra("fdetail", fruit.getDetail());
		intent.putExtra("fpromotion", fruit.getPromotion());
		// Cancels the image, kind-info and topic tasks, discards the manager and empties the cache
		// before launching, so loads started for this screen do not carry into the detail screen.
		AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
		AsyncTaskManager.getInstance().cancelAllKindInforTask();
		AsyncTaskManager.getInstance().cancelAllTopicTask();
		AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
		LruCaches.getInstance().clearLruCache();
		startActivity(intent);
	}
	// 调转分组界面并携带参数
	public void openSelectActivity(Topic topic) {
		Intent intent = new Intent(this, TopicSelectActivity.class);
		intent.putExtra("function", topic.getFunction());
		intent.putExtra("pic", topic.getPic());
		// Same teardown as openDetailActivity; the topic's function and pic are the only extras
		// passed.
		AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
		AsyncTaskManager.getInstance().cancelAllKindInforTask();
		AsyncTaskManager.getInstance().cancelAllTopicTask();
		AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
		LruCaches.getInstance().clearLruCache();
		startActivity(intent);
	}

}
