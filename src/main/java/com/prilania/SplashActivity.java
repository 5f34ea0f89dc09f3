/*
 * Runs at app start. On first run it inserts local rows that other screens later update by id,
 * then fetches the school list in the background. When the fetch ends, whether or not it
 * succeeded, it stores any schools returned, starts MyService, opens MainActivity and closes
 * itself, so the main screen appears even without a network.
 */
package com.prilania;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.prilania.service.MyService;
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
 * 启动页：首次运行时初始化本地表，获取学校列表，启动服务后进入主界面
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (PublicUtil.getischeck(this).equals("0")) {
			initTables();
		}
		new GetSchools().execute();
	}

	// 插入其他界面按id更新的行
	public void initTables() {
		ContentValues values = new ContentValues();
		values.put("id", "user");
		PublicUtil.insert(this, values, "user");
		// The same values object is reused, so the school row also carries id "user" besides
		// uschool and ischange.
		values.put("uschool", "0");
		values.put("ischange", "0");
		PublicUtil.insert(this, values, "school");
		values = new ContentValues();
		values.put("id", "user");
		values.put("start", "0");
		PublicUtil.insert(this, values, "start");
		values = new ContentValues();
		values.put("id", "flag");
		values.put("num", "0");
		PublicUtil.insert(this, values, "flag");
		values = new ContentValues();
		values.put("isok", "1");
		PublicUtil.insert(this, values, "ischeck");
	}

	// 获取学校列表存入schoolarray，已有的学校因主键重复而跳过
	class GetSchools extends AsyncTask<Void, Void, List<String>> {

		@Override
		protected List<String> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost("http://fruitapi.example/smgetschools.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				// Any status other than 200, and any IOException, falls through to return null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return PublicUtil.getschools(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			super.onPostExecute(result);
			// A null result from a failed request skips storing schools but still continues to the
			// main screen.
			if (result != null) {
				for (String school : result) {
					ContentValues values = new ContentValues();
					values.put("school", school);
					PublicUtil.insert(SplashActivity.this, values, "schoolarray");
				}
			}
			// Starting the service and the main screen here, after the loop, means the school rows
			// are stored before either runs.
			startService(new Intent(SplashActivity.this, MyService.class));
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}
	}
}
