/*
 * Lists the current user's "free" entries fetched from the server, one text line per entry. init
 * styles the status bar, loads the local user and binds the list, back button and pull-to-refresh
 * view. onCreate then calls initData, which starts GetFrees. GetFrees posts the user's smid and
 * fills the list on success. Pulling down the header re-runs the fetch, while the footer only
 * closes its indicator.
 */
package com.prilania.personcenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.prilania.R;
import com.prilania.bean.Free;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.util.SystemBarTintManager;
import com.prilania.view.PullToRefreshViews;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyFreeActivity extends Activity implements PullToRefreshViews.OnHeaderRefreshListener, PullToRefreshViews.OnFooterRefreshListener{
	private PullToRefreshViews mPullToRefreshView;
	private Button btn;
	private ListView lv;
	/**
	 * Loaded in init; GetFrees reads its smid, so init must run before initData.
	 */
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfree);
		init();
		initData();
	}

	public void init()
	{
    	//4.4设置沉浸式;
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
    	// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
    	setTranslucentStatus(true);
    	}
    	SystemBarTintManager tintManager = new SystemBarTintManager(this);
     	tintManager.setStatusBarTintEnabled(true);
     	tintManager.setStatusBarTintResource(0);
    	tintManager.setStatusBarDarkMode(false, this);
    	tintManager.setStatusBarDarkMode(false, this);
		user=PublicUtil.query(getApplicationContext());
		lv=(ListView) findViewById(R.id.lv_myfree);
		btn=(Button) findViewById(R.id.btn_myfree_back);
		mPullToRefreshView = (PullToRefreshViews) findViewById(R.id.myfree_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// The back button simply closes this screen.
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyFreeActivity.this.finish();
			}
		});
	}
	
	public void initData()
	{
		// Each call starts a fresh task, and a successful result replaces the whole adapter.
		new GetFrees().execute();
	}

	// 获取用户的免运费列表
	class GetFrees extends AsyncTask<Void, Void, List<Free>> {

		/**
		 * Returns null on a status other than 200 or on an IOException; onPostExecute then leaves
		 * the current list as it is.
		 */
		@Override
		protected List<Free> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost("http://api.example/smgetfrees.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("smid", user.getSmid()));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return PublicUtil.getfrees(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Free> result) {
			super.onPostExecute(result);
			if (result != null) {
				List<String> items = new ArrayList<String>();
				for (Free free : result) {
					// Each row is the name, a full-width colon and the value: name "A" with value
					// "3" gives "A：3".
					items.add(free.getName() + "：" + free.getFree());
				}
				// The adapter puts each string into tv_free_name inside the adapter_myfree_item
				// row layout.
				lv.setAdapter(new ArrayAdapter<String>(MyFreeActivity.this,
						R.layout.adapter_myfree_item, R.id.tv_free_name, items));
			}
		}
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;

        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

	@Override
	public void onFooterRefresh(PullToRefreshViews view) {
		// No paging is done, so the footer indicator is closed at once.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViews view) {
		// The indicator closes right after the task starts; the list itself updates later, when
		// GetFrees finishes.
		initData();
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	
	
}
