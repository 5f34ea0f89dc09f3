/*
 * Posts a school value to one of two server scripts, chosen by the work mode, and shows the parsed
 * reply in a GridView. doInBackground only fills the mlist or klist field and returns null.
 * onPostExecute reads that field on the UI thread and builds the matching adapter, then removes
 * this task from the manager's fruit map.
 */
package com.prilania.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;

import com.prilania.adapter.GiftSelectAdapter;
import com.prilania.adapter.SimpleFruitAdapter;
import com.prilania.bean.Fruit;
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

/**
* @Description: 果币种类数据请求
 */
public class FruitInforLoaderAsyncTask extends AsyncTask<Object, Void, List<Object>> {
	private String mWorkMode;
	private GridView mGridView;
	private Context mfruitContext;
	private GiftSelectAdapter giftSelectAdapter;
	private SimpleFruitAdapter fruitAdapter;
	private List<Fruit> mlist;
	private List<String>klist;
	
	//加载数据后填充传入的GridView
	public FruitInforLoaderAsyncTask(String mWorkMode,GridView mGridView,Context context) {
		this.mWorkMode=mWorkMode;
		this.mGridView = mGridView;
		this.mfruitContext = context;
	}
	@Override
	protected List<Object> doInBackground(Object... params) {
		// Modes other than "DATA_TAG" and "KIND_INFOR_TAG" send no request and leave both lists
		// null. params[0] must be a String, the value createKindInforTask passes to execute.
		if(mWorkMode.equals("DATA_TAG")){
			// 启动一个请求
			HttpPost httpRequest = new HttpPost("http://app-server.example/smgetgifts.php");
			// Post参数
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("school", (String)params[0]));
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				//设置编码为UTF-8
				httpRequest.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				// Any status other than 200 skips parsing and leaves mlist null, and so does a
				// thrown IOException.
				HttpResponse httpResponse = client.execute(httpRequest);
				// 判断服务器状态是否可用
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String result=EntityUtils.toString(httpResponse.getEntity(),"UTF-8").trim();//获取服务器返回的数据
					mlist=PublicUtil.getgifts(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// A new client is made for each request, and its connection manager is shut down
				// on success and failure alike.
				client.getConnectionManager().shutdown();
			}
		}else if(mWorkMode.equals("KIND_INFOR_TAG")){
			//启动一个请求
			HttpPost httpPost = new HttpPost("http://app-server.example/smgetkinds.php");
			//Post参数
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("uschool", (String)params[0]));	
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				//设置编码为UTF－8
				httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				HttpResponse httpResponse = client.execute(httpPost);
				//判断服务器是否可用
				if(httpResponse.getStatusLine().getStatusCode()==200){
					// Unlike the gifts reply, this body is passed to getkinds without trimming.
					String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					klist=PublicUtil.getkinds(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		super.onPostExecute(result);
		// A failed request leaves its list null, and the grid is left without an adapter.
		if(mWorkMode.equals("DATA_TAG")){
			if(mlist!=null){
				fruitAdapter=new SimpleFruitAdapter(mlist, mfruitContext);
				mGridView.setAdapter(fruitAdapter);
			}
		}else if(klist!=null){
			giftSelectAdapter = new GiftSelectAdapter(mfruitContext, klist);
			mGridView.setAdapter(giftSelectAdapter);
		}
		// Removing through values() drops the map entry whose value is this task. AsyncTask uses
		// identity equality, so only this instance matches.
		AsyncTaskManager.getInstance().getmFruitInforLists().values().remove(this);		
	}
}
