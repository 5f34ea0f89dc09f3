/*
 * Polls the server about every 20 seconds to learn whether the user's school has dispatched its
 * vehicle, and raises a notification when it has. onCreate schedules a repeating alarm that starts
 * this same service, so each alarm arrives in onStartCommand and then init. init reads the stored
 * user and start flag. With the flag at "0", GetStatus waits for the server to answer "1", then
 * notifies and records "1"; otherwise GetBackStatus waits for "0" and records "0". Both tasks post
 * the school to the same endpoint and differ only in the reply they look for and the value they
 * store.
 */
package com.prilania.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.prilania.R;
import com.prilania.bean.User;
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

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class MyService extends Service {
	private User user;
	private String jumpflag;
	// Both are created once in onCreate, and the pending intent targets this service itself.
	AlarmManager mAlarmManager =null;
	PendingIntent  mPendingIntent = null;
	
	@Override
	public void onCreate() {
		Intent intent=new Intent(getApplicationContext(),MyService.class);
		 mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		 // FLAG_CANCEL_CURRENT cancels any existing matching pending intent before this one is
		 // created.
		 mPendingIntent =PendingIntent.getService(this, 0,intent,PendingIntent.FLAG_CANCEL_CURRENT );
		 long currentTime=System.currentTimeMillis();
		 // The first trigger is now, then about every 20 * 1000 = 20000 ms. Because the alarm is
		 // inexact, the system may shift deliveries, and RTC alarms do not wake a sleeping device.
		 mAlarmManager.setInexactRepeating(AlarmManager.RTC, currentTime, 20*1000, mPendingIntent);	
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		init();
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	public void init() {
		user =PublicUtil.query(this);
		jumpflag= PublicUtil.querystart(this);
		// Polls only when the stored user has an smid.
		if (user.getSmid()!=null) {
			// Any jumpflag value other than "0", including "1", selects GetBackStatus.
			if (jumpflag.equals("0")) {
				new GetStatus().execute();
			}else {
				new GetBackStatus().execute();
			}
			
		} 
	}

	/**
	 * 获取学校是否出车的标志
	 */
	class GetBackStatus extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpPost request = new HttpPost(
					"http://service.example/smgetstart.php");
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("school", user.getuSchool()));
			// The client is shut down in finally, so its connections are released whether the
			// request succeeds or throws.
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					// The reply is trimmed first, so "0" followed by a newline also matches.
					if (result.trim().equals("0")) {
						return true;
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("start", "0");
				// The returned count is used only to decide whether to print a log line.
				int flag = PublicUtil.update(MyService.this,
						contentvalues, "user", "id=?", "start");
				if (flag > 0) {
					System.out.println("插入成功0");
				} 
			}
		}

	}
	/**
	 * 获取学校是否出车的标志
	 */
	class GetStatus extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpPost request = new HttpPost(
					"http://service.example/smgetstart.php");
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("school", user.getuSchool()));
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					// Mirrors GetBackStatus but waits for "1"; a non-200 status or an IOException
					// yields false and leaves the stored flag unchanged.
					if (result.trim().equals("1")) {
						return true;
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				
				NotificationManager systemService = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				Notification notification = new Notification();
				notification.icon = R.drawable.logo;
				notification.tickerText = "果兜";
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.audioStreamType = -1;
			    Intent noti = new Intent();
			    // FLAG_NO_CREATE returns null unless a matching pending intent already exists, in
			    // which case the notification carries no tap action.
			    PendingIntent pd = PendingIntent.getActivity(MyService.this, 1, noti, PendingIntent.FLAG_NO_CREATE);
			    notification.setLatestEventInfo(MyService.this, "送货提示", "果车已经出发，童鞋，赶紧拦车吧～～", pd);
			    // R.drawable.logo doubles as the notification id, so each new notice replaces the
			    // previous one instead of adding another.
			    systemService.notify(R.drawable.logo, notification);
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("start", "1");
				int flag = PublicUtil.update(MyService.this,
						contentvalues, "user", "id=?", "start");
				if (flag > 0) {
					System.out.println("插入成功1");
				} 
			}
		}

	}

	
}
