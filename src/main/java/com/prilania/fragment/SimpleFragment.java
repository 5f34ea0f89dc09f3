/*
 * Shows a list built from two server responses and lets the user request a stop. GetData posts the
 * user's school and parses fruits into mlist; when that yields a list it starts GetTimelines,
 * which posts the school again, fills mtlist and adjusts timeline statuses. It then builds the
 * adapter from both lists and reveals the button. Separately, a Handler runnable reruns
 * GetTimelines one second after init and every five minutes after that, until onDestroy. The
 * button runs StopCar, which posts school, phone and department and shows a success or error
 * dialog.
 */
package com.prilania.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.prilania.R;
import com.prilania.adapter.AdvAdapter;
import com.prilania.bean.Fruit;
import com.prilania.bean.TimeLine;
import com.prilania.bean.User;
import com.prilania.cache.LruCaches;
import com.prilania.util.PublicUtil;
import com.prilania.widget.AdBannerView;
import com.prilania.widget.SweetAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SimpleFragment extends Fragment implements View.OnClickListener {
	/**
	 * Written by GetData on a worker thread; stays null until a 200 response has been parsed, and
	 * keeps its last value when a later fetch fails.
	 */
	private List<Fruit> mlist;
	private ListView lv;
	private AdvAdapter advAdapter;
	private Button btn;
	/**
	 * Written by each GetTimelines run; it is also the list returned as the task result, so the
	 * status edits in onPostExecute change the same objects the adapter receives.
	 */
	private List<TimeLine> mtlist;
	private AdBannerView mAdBannerView = null;
	private View view;
	private User user;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view itself.
		view = inflater.inflate(R.layout.activity_public, null);
		// init must run before initData because initData reads the user that init loads.
		init();
		initData();
		return view;
	}

	public void init() {
		user = PublicUtil.query(getActivity());
		lv = (ListView) view.findViewById(R.id.lv_simple_fruit);
		btn = (Button) view.findViewById(R.id.btn_book);
		btn.setOnClickListener(this);
		// The first timeline poll fires one second after the view is created; the runnable then
		// reschedules itself.
		mHandler.postDelayed(timelineRunnable, 1000);
	}

	public void initData() {
		// Without an smid nothing is fetched, so the list stays empty and the button keeps its
		// layout visibility.
		if (user.getSmid() != null) {
			new GetData().execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cache is created at most once, sized to one eighth of the max heap; for example
		// 268435456 / 8 = 33554432. The cast applies to maxMemory before the division.
		if (LruCaches.getInstance().IsNull()) {
			LruCaches.getInstance().initLruCache(
					(int) Runtime.getRuntime().maxMemory() / 8);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_book:
			new StopCar().execute();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns mlist rather than a local, so a non-200 reply or an IOException returns whatever an
	 * earlier run stored, which is null on the first run.
	 */
	class GetData extends AsyncTask<Void, Void, List<Fruit>> {

		@Override
		protected List<Fruit> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost(
					"http://fruitapi.example/smgetsimplefruits.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("school", user.getuSchool()));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					strResult = strResult.trim();
					mlist = PublicUtil.getfruits(strResult);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mlist;
		}

		@Override
		protected void onPostExecute(List<Fruit> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Timelines are fetched only after fruits are ready, so the adapter built there
				// has both lists.
				new GetTimelines().execute();
			}
		}

	}

	/**
	 * Used both after GetData and by the five-minute poll; each run rebuilds the adapter from the
	 * current mlist and the new timelines.
	 */
	class GetTimelines extends AsyncTask<Void, Void, List<TimeLine>> {

		@Override
		protected List<TimeLine> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost(
					"http://fruitapi.example/smgettimelines.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("school", user.getuSchool()));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					strResult = strResult.trim();
					mtlist = PublicUtil.gettimelines(strResult);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mtlist;
		}

		@Override
		protected void onPostExecute(List<TimeLine> result) {
			super.onPostExecute(result);
			if (result != null) {
				// Every entry before the last one with status "1" is marked "2"
				int i = mtlist.size() - 1;
				for (; i >= 0; i--) {
					String s = mtlist.get(i).getStatus();
					if (s.equals("1")) {
						// Example: statuses [1,0,1,0] scan from the end to index 2, so indices 0
						// and 1 become "2", giving [2,2,1,0]; with no "1" the list is left
						// unchanged.
						for (int j = 0; j < i; j++) {
							mtlist.get(j).setStatus("2");
						}
						break;
					}
				}
				// A new adapter replaces the old one on every successful refresh, including each
				// poll.
				advAdapter = new AdvAdapter(mlist, getActivity(), result,
						mAdBannerView);
				lv.setAdapter(advAdapter);
				// The button appears only once a timeline list has arrived.
				btn.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Succeeds only when the trimmed body is exactly "1"; a non-200 reply, any other body or an
	 * IOException all yield false.
	 */
	class StopCar extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost(
					"http://fruitapi.example/smstopcar.php");
			Boolean flag = false;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("school", user.getuSchool()));
			params.add(new BasicNameValuePair("phone", user.getuTelphone()));
			params.add(new BasicNameValuePair("address", user.getuDepartment()));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					strResult = strResult.trim();
					if (strResult.equals("1")) {
						flag = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The fragment may have been detached while the request ran; without an activity no
			// dialog can be built.
			if (getActivity() == null) {
				return;
			}
			if (result) {
				// The success text names the user's department, the same value sent as the address
				// parameter.
				new SweetAlertDialog(getActivity(),
						SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("拦车成功")
						.setContentText(
								"我们将会在" + user.getuDepartment() + "停车，请您稍等～～")
						.show();
			} else {
				new SweetAlertDialog(getActivity(),
						SweetAlertDialog.ERROR_TYPE)
						.setTitleText("拦车失败")
						.setContentText("童鞋，你已经拦车了或者请检查网络！！！").show();
			}
		}

	}

	private Handler mHandler = new Handler();
	/**
	 * Reschedules itself whether or not the user has an smid, so polling continues until onDestroy
	 * removes it.
	 */
	private Runnable timelineRunnable = new Runnable() {

		@Override
		public void run() {
			if (user.getSmid() != null) {
				new GetTimelines().execute();
			}
			mHandler.postDelayed(this, 300000);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops future polls only; a GetTimelines task already running still finishes.
		mHandler.removeCallbacks(timelineRunnable);
	}
}
