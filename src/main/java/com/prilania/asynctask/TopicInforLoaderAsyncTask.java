/*
 * Requests the fruit list for a school and function from the server and shows it in a ListView
 * through SelectTopicAdapter. All inputs come from the constructor. doInBackground stores the
 * parsed reply in mlist and returns null. onPostExecute reads mlist, sets the adapter and removes
 * this task from the manager's topic map.
 */
package com.prilania.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.prilania.adapter.SelectTopicAdapter;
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
* @Description: 加载主题的数据
 */
public class TopicInforLoaderAsyncTask extends AsyncTask<Object, Void, List<Object>> {
	private String mschool;
	private String mfunction;
	/**
	 * Not sent to the server; it is only handed to SelectTopicAdapter when the list is built.
	 */
	private String pic;
	private List<Fruit> mlist;
	private Context mContext;
    private ListView mListView;
    private SelectTopicAdapter selectTopicAdapter; 
    
    public TopicInforLoaderAsyncTask(String pic,String function,String school,ListView listView,Context context) {
    	this.mschool=school;
    	this.mfunction=function;
    	this.mListView=listView;
    	this.pic=pic;
    	this.mContext=context;
	}
	@Override
	protected List<Object> doInBackground(Object... params) {
			// The execute parameters are ignored; school and function are read from fields.
			HttpPost httpPost = new HttpPost("http://app-server.example/smgettopicfruits.php");
			//Post参数
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("school", mschool));	
			list.add(new BasicNameValuePair("function", mfunction));
			try {
				//设置编码为UTF－8
				httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
				// A non-200 status or an IOException leaves mlist null, which onPostExecute treats
				// as nothing to show.
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				//判断服务器是否可用
				if(httpResponse.getStatusLine().getStatusCode()==200){
					String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
					mlist=PublicUtil.gettopicfruits(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		
		return null;
	}

	@Override
	protected void onPostExecute(List<Object> result) {
		super.onPostExecute(result);
		// onPostExecute runs on the UI thread, so the ListView is updated here and not in
		// doInBackground. A failed request leaves mlist null and sets no adapter.
		if(mlist!=null){
			selectTopicAdapter=new SelectTopicAdapter(mContext, mlist,pic);
			mListView.setAdapter(selectTopicAdapter);
		}
		// Runs whether or not data arrived, so a failed load is still dropped from the map.
		AsyncTaskManager.getInstance().getmTopicInforLists().values().remove(this);
	}
	
		
}
