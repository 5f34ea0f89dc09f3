/*
 * Shows a list of welfare entries fetched from a server. onCreate sets the layout, init looks up
 * the list view, and initData then starts a GetData task. The task posts a UTF-8 form in the
 * background and parses a 200 response body with PublicUtil.getwelfares. Back on the UI thread, it
 * wraps a non-null result in a WelfareAdapter. onDestroy cancels the image loader tasks held by
 * the AsyncTaskManager singleton.
 */
package com.prilania;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.prilania.adapter.WelfareAdapter;
import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Welfare;
import com.prilania.util.PublicUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WelfareActivity extends Activity {
	private ListView mListView;
	private List<Welfare> mlist;
	private WelfareAdapter welfareAdapter;//adapter
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_welfare);
		init();
		initData();
	}
	/**
	 * Runs before initData, so mListView is set before the task's onPostExecute puts an adapter on
	 * it.
	 */
	public void init(){
		mListView = (ListView) findViewById(R.id.lv_welfare);
	}
	public void initData(){
		new GetData().execute();
	}
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
	}
	// Loads the welfare list from the server and shows it in the list view
	class GetData extends AsyncTask<Void, Void, List<Welfare>>{

		@Override
		protected List<Welfare> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost("http://api.fruitshop.example/smgetwelfares.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("",""));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				if(httpResponse.getStatusLine().getStatusCode() == 200){
					String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim();
					// mlist is assigned only on a 200 status. On any other status or an
					// IOException, the method returns whatever mlist already held, which is null
					// if no load has succeeded.
					mlist = PublicUtil.getwelfares(strResult);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mlist;
		}
		@Override
		protected void onPostExecute(List<Welfare> result) {
			super.onPostExecute(result);
			// A null result leaves the list view without an adapter.
			if(result!=null){
				welfareAdapter = new WelfareAdapter(result, getApplicationContext());
				mListView.setAdapter(welfareAdapter);
			}
		}
		
	}
	
}
