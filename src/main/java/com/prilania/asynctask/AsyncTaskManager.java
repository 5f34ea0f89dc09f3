/*
 * Keeps one process-wide registry of loader tasks in three maps, one per task kind, and starts
 * each task right after recording it. The fruit and topic tasks remove themselves from their map
 * in onPostExecute, and the cancel methods walk a map to stop its tasks. The single instance is
 * made lazily by getInstance. After setAsyncTaskManagerNull, the next getInstance builds a new
 * manager with empty maps.
 */
package com.prilania.asynctask;

import android.content.Context;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* @Description: 任务管理类
*/
public class AsyncTaskManager {
	private HashMap<String,FruitInforLoaderAsyncTask> mFruitInforLists = new HashMap<String,FruitInforLoaderAsyncTask>();
	private HashMap<String,ImageLoaderAsyncTask> mImageLoaderLists = new HashMap<String,ImageLoaderAsyncTask>();
	private HashMap<String,TopicInforLoaderAsyncTask> mTopicInforLists = new HashMap<String, TopicInforLoaderAsyncTask>();
	
	public HashMap<String, FruitInforLoaderAsyncTask> getmFruitInforLists() {
		return mFruitInforLists;
	}
	public HashMap<String, ImageLoaderAsyncTask> getmImageLoaderLists() {
		return mImageLoaderLists;
	}
	
	public HashMap<String, TopicInforLoaderAsyncTask> getmTopicInforLists() {
		return mTopicInforLists;
	}
	private static AsyncTaskManager mAsyncTaskManager;
	private AsyncTaskManager() {	
	}
	
	public static AsyncTaskManager getInstance() {
		if(mAsyncTaskManager==null){
			mAsyncTaskManager = new AsyncTaskManager();
		}return mAsyncTaskManager;		
	}
	/**
	 * 创建一个果币种类任务
	 * @param position
	 * @param workMode
	 * @param mGridView
	 * @param context
	 */
	public void createKindInforTask(String position,String workMode,GridView mGridView,Context context){
		FruitInforLoaderAsyncTask mFruitInforLoaderAsyncTask = new FruitInforLoaderAsyncTask(workMode, mGridView,context);
		// The key joins position and workMode, so "x" with "DATA_TAG" gives "xDATA_TAG". A second
		// task with the same pair replaces the first in the map while the first keeps running.
		// position also goes to execute, and the task posts it as the school value.
		mFruitInforLists.put(position+workMode, mFruitInforLoaderAsyncTask);
		mFruitInforLoaderAsyncTask.execute(position);
	}
	/***
	 * 创建图片加载任务
	 * @param url
	 * @param iv
	 */
	public void createImageLoaderTask(String url,ImageView iv){
		ImageLoaderAsyncTask mImageLoaderAsyncTask = new ImageLoaderAsyncTask(url, iv);
		// Keyed by url alone, so two rows loading the same url leave only the newest task in the
		// map.
		mImageLoaderLists.put(url, mImageLoaderAsyncTask);
		mImageLoaderAsyncTask.execute();
	}
	/**
	 * 创建主题任务管理
	 * @param pic
	 * @param fuction
	 * @param school
	 * @param listView
	 * @param context
	 */
	public void creatTopicInforTask(String pic,String fuction,String school,ListView listView,Context context){
		TopicInforLoaderAsyncTask mTopicInforLoaderAsyncTask = new TopicInforLoaderAsyncTask(pic, fuction, school, listView, context);
		// The key is fuction followed by pic. execute gets no arguments because the task reads its
		// inputs from its constructor.
		mTopicInforLists.put(fuction+pic, mTopicInforLoaderAsyncTask);
		mTopicInforLoaderAsyncTask.execute();
	}

	//取消某个任务
	public void cancelImageLoaderTask(String key){
		synchronized (mImageLoaderLists) {
			// The key must already be in the map; get returns null for an absent key, and the
			// cancel call then throws.
			mImageLoaderLists.get(key).cancel(true);
		}
		
	}
	public void cancelKindInforTask(String key){
		mFruitInforLists.get(key).cancel(true);
	}
	//取消所有任务
	public void cancelAllKindInforTask(){
		// cancel(true) may interrupt a running task, and a cancelled AsyncTask gets onCancelled
		// instead of onPostExecute, so entries cancelled here stay in their map.
		Iterator<Map.Entry<String, FruitInforLoaderAsyncTask>> iter = mFruitInforLists.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, FruitInforLoaderAsyncTask> entry = iter.next();
			entry.getValue().cancel(true);
		}
	}
	public void cancelAllImageLoaderTask(){
		Iterator<Map.Entry<String, ImageLoaderAsyncTask>> iter = mImageLoaderLists.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, ImageLoaderAsyncTask> entry = iter.next();
			entry.getValue().cancel(true);
		}
	}
	public void cancelAllTopicTask(){
		Iterator<Map.Entry<String, TopicInforLoaderAsyncTask>> iter = mTopicInforLists.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, TopicInforLoaderAsyncTask> entry = iter.next();
			entry.getValue().cancel(true);
		}
	}
	public void setAsyncTaskManagerNull(){
		// Only clears the static reference; tasks held by the old instance are not cancelled here.
		mAsyncTaskManager=null;
	}
	public boolean asynctaskIsNull(){
		if(mAsyncTaskManager==null){return true;}else{return false;}
	}
}
