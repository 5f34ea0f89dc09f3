/*
 * Shows the user's orders on two ViewPager pages, pending at index 0 and received at index 1, with
 * an IndicatorTabBar as the tab strip. onCreate builds both pages in init, then starts two
 * GetFares tasks. Each task's status value is both the request parameter and the index of the
 * ListView it fills, so the two requests may finish in any order. init must run first, because the
 * tasks read user and lv.
 */
package com.prilania.personcenter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prilania.R;
import com.prilania.adapter.MyfareAdapter;
import com.prilania.bean.MyFare;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.widget.IndicatorTabBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 我的订单：待收货和已收货两页
 */
public class MyfareActivity extends Activity {
	/**
	 * Both page views are inflated once and kept for the life of the activity. The pager adds and
	 * removes these same objects.
	 */
	private View[] views = new View[2];
	private ListView[] lv = new ListView[2];
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfare);
		init();
		new GetFares(0).execute();
		new GetFares(1).execute();
	}

	public void init() {
		user = PublicUtil.query(getApplicationContext());
		findViewById(R.id.btn_myfare_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		views[0] = getLayoutInflater().inflate(R.layout.fragment_fareunfinish, null);
		views[1] = getLayoutInflater().inflate(R.layout.fragment_farefinished, null);
		lv[0] = (ListView) views[0].findViewById(R.id.lv_unfinishedfare);
		lv[1] = (ListView) views[1].findViewById(R.id.lv_myfare_finished);
		ViewPager viewPager = (ViewPager) findViewById(R.id.myfare_viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the views themselves, so comparing identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing a view from the container does not drop it from views, so
				// instantiateItem can add it again later.
				container.removeView((View) object);
			}
		});
		// Tab names must follow page order: index 0 is pending and index 1 is received.
		List<String> tabNames = new ArrayList<String>();
		tabNames.add(getString(R.string.unfinish));
		tabNames.add(getString(R.string.finished));
		IndicatorTabBar tabBar = (IndicatorTabBar) findViewById(R.id.tab_myfare_indicator);
		tabBar.setMaxColumn(2);
		tabBar.setViewPager(viewPager);
		tabBar.initView(tabNames);
	}

	// status为"0"取待收货订单，"1"取已收货订单
	class GetFares extends AsyncTask<Void, Void, List<MyFare>> {
		private int status;

		GetFares(int status) {
			this.status = status;
		}

		@Override
		protected List<MyFare> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost("http://api.example/smgetfares.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("smid", user.getSmid()));
			// Sends status as text, "0" or "1".
			params.add(new BasicNameValuePair("status", "" + status));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return PublicUtil.getfares(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<MyFare> result) {
			super.onPostExecute(result);
			// A failed request leaves that page's list empty with no adapter, and the other page
			// is unaffected.
			if (result != null) {
				// status serves as the page index here and is also passed to the adapter as text.
				lv[status].setAdapter(new MyfareAdapter(MyfareActivity.this, result, "" + status));
			}
		}
	}
}
