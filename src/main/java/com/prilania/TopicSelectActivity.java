/*
 * Shows one topic for the selected school. The list view is filled by a task from
 * AsyncTaskManager, built from the "pic" and "function" extras. At the same time GetTopicfruit
 * posts the school and function to fetch the topic's fruits into mlist, which row clicks use to
 * open FDetailActivity. A shared LruCaches image cache is set to one eighth of the maximum heap on
 * create, and it is recreated on resume if it was cleared. The back button, the back key and a
 * move to the detail screen each cancel the manager's tasks, null the manager and clear the cache;
 * only the two back paths also remove this activity through SysApplication.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Fruit;
import com.prilania.cache.LruCaches;
import com.prilania.util.PublicUtil;
import com.prilania.util.SysApplication;
import com.prilania.util.SystemBarTintManager;
import com.prilania.variable.Variable;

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

/**
 * 主题果蔬
 */
public class TopicSelectActivity extends Activity{
	
	private ListView lv;
	private Button btn;
	private List<Fruit> mlist;
	/**
	 * intent is the starting intent, which supplies "pic" and "function"; detailIntent is rebuilt
	 * on each row click.
	 */
	private Intent intent,detailIntent;/**<接受来自上一个页面传来的值**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicselect);
		init();
		initData();
	}
	
	public void init(){
		System.out.println(Variable.selectschool);
		// 获取最大内存并设置缓存为系统给的最大内存的1/8
		LruCaches.getInstance().initLruCache(
				(int) (Runtime.getRuntime().maxMemory()) / 8);
		intent=getIntent();
		//支持4.4以上版本状态栏透明
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
		}
		// Registers this activity so that removeTopActivity can close it on the back paths.
		SysApplication.getInstance().addActivity(this);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(0);
			tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);
		
		lv=(ListView) findViewById(R.id.lv_topicselect);
		btn=(Button) findViewById(R.id.btn_topic_back);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消所有列表的图片下载任务
				AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
				AsyncTaskManager.getInstance().cancelAllTopicTask();
				//将数据管理者指向空
				AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
				LruCaches.getInstance().clearLruCache();
				SysApplication.getInstance().removeTopActivity();
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 has no matching fruit, so row n reads mlist[n-1]. Until the fruits have
				// loaded, a tap does nothing.
				if(position!=0 && mlist!=null){
					// Each field of the tapped fruit travels as its own extra.
					detailIntent=new Intent(getApplicationContext(),FDetailActivity.class);
					detailIntent.putExtra("fname", mlist.get(position-1).getFname());
					detailIntent.putExtra("fprice", mlist.get(position-1).getFprice());
					detailIntent.putExtra("format", mlist.get(position-1).getFormat());
					detailIntent.putExtra("fpic", mlist.get(position-1).getFpic());
					detailIntent.putExtra("fdetail", mlist.get(position-1).getDetail());
					detailIntent.putExtra("fpromotion", mlist.get(position-1).getPromotion());
					//取消所有列表的图片下载任务
					AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
					AsyncTaskManager.getInstance().cancelAllTopicTask();
					//将数据管理者指向空
					AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
					// The cache is freed while the detail screen is open; onResume recreates it on
					// return.
					LruCaches.getInstance().clearLruCache();
					startActivity(detailIntent);
				}
			}
		});
	}
	
	public void initData(){
		//别后加载果蔬
		new GetTopicfruit().execute();
		//别后加载数据
		AsyncTaskManager.getInstance().creatTopicInforTask(
				intent.getStringExtra("pic"), intent.getStringExtra("function"),
				Variable.selectschool, lv,getApplicationContext());
	}
	
	/**
	 * 别后加载果蔬
	 */
	class GetTopicfruit extends AsyncTask<Void, Void, List<Fruit>> {
		@Override
		protected List<Fruit> doInBackground(Void... params) {
			HttpPost httpPost = new HttpPost("http://backend.example/smgettopicfruits.php");
			List<Fruit> list = null;
			List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
			// The form carries the same school and function that the list task uses.
			paramList.add(new BasicNameValuePair("school", Variable.selectschool));
			paramList.add(new BasicNameValuePair("function", intent.getStringExtra("function")));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				// A non-200 status or an IOException leaves mlist as it was. The result reaches
				// the screen only through the mlist field, which item clicks read; it is set on
				// the UI thread.
				if (httpResponse.getStatusLine().getStatusCode() == 200)
				{
					String mdata = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					list = PublicUtil.gettopicfruits(mdata);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Fruit> result) {
			// A failed fetch keeps the earlier list.
			if (result != null)
				mlist = result;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on){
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
	
	/**
	 * 页面再显示时判断Cache是否为null，如果是则执行分配Cache，否则不执行
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Covers the return from the detail screen, whose launch cleared the cache.
		if(LruCaches.getInstance().IsNull()){
			// 获取最大内存并设置缓存为系统给的最大内存的1/8
			LruCaches.getInstance().initLruCache(
					(int) (Runtime.getRuntime().maxMemory()) / 8);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Only the first back event of a press is handled, and it returns true, so the default
		// back action does not run and SysApplication closes the screen instead. Repeats of a held
		// back key and all other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			//取消所有列表的图片下载任务
			AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
			AsyncTaskManager.getInstance().cancelAllTopicTask();
			//将数据管理者指向空
			AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
			LruCaches.getInstance().clearLruCache();
			SysApplication.getInstance().removeTopActivity();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}
}
