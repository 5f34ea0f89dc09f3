/*
 * Lists the user's delivery addresses fetched from the server, with the address from the stored
 * user profile appended as the last entry. init sets up the status bar, reads the user, builds
 * that default entry and wires the list clicks. initData starts a GetAddress task, and its
 * onPostExecute stores the result in mlist and installs a new adapter. initData runs from onCreate
 * and again on every onResume, so the list reloads when the user returns from the edit or add
 * screens.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prilania.adapter.DepartmentAdapter;
import com.prilania.bean.GDAddress;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.util.SystemBarTintManager;
import com.prilania.widget.SweetAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ManageAddressActivity extends Activity {
	private Button btn;
	private ListView lv;
	private GDAddress gdAddress;
	private User user;
	private Intent intent;
	private List<GDAddress> mlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manageaddress);
		init();
		initData();
	}

	public void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		// 设置状态栏成浅色系
		tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);
		user = PublicUtil.query(this.getApplicationContext());
		btn = (Button) findViewById(R.id.btn_manage_back);
		lv = (ListView) findViewById(R.id.lv_manage);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With 3 server addresses plus the default, mlist.size() is 4: position 3 is the
				// profile address and only shows a warning, positions 0–2 open
				// AlterAddressActivity with that entry's fields, and any position from 4 up opens
				// AddAddressActivity.
				if (position == mlist.size() - 1) {
					new SweetAlertDialog(ManageAddressActivity.this,
							SweetAlertDialog.WARNING_TYPE).setTitleText("提示")
							.setContentText("童鞋，这个地址是默认地址，请到个人信息中进行修改").show();
				} else if (position < mlist.size()) {
					intent = new Intent(getApplicationContext(),
							AlterAddressActivity.class);
					intent.putExtra("address", mlist.get(position).getAddress());
					intent.putExtra("receiver", mlist.get(position).getPerson());
					intent.putExtra("phone", mlist.get(position).getPhone());
					intent.putExtra("school", mlist.get(position).getSchool());
					intent.putExtra("id", mlist.get(position).getId());
					startActivity(intent);
				} else {
					intent = new Intent(getApplicationContext(),
							AddAddressActivity.class);
					startActivity(intent);
				}
			}
		});

		// The default entry uses the profile's department as its address and smid as its id;
		// doInBackground appends it to the end of each fetched list.
		gdAddress = new GDAddress();
		gdAddress.setAddress(user.getuDepartment());
		gdAddress.setPerson(user.getuName());
		gdAddress.setPhone(user.getuTelphone());
		gdAddress.setSchool(user.getuSchool());
		gdAddress.setId(user.getSmid());
	}

	public void initData() {
		new GetAddress().execute();
	}

	class GetAddress extends AsyncTask<Void, Void, List<GDAddress>> {
		@Override
		protected List<GDAddress> doInBackground(Void... arg0) {
			HttpPost httpPost = new HttpPost("http://api.example/getaddress.php");
			List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
			// Addresses are requested by the user's smid, sent as a UTF-8 form field.
			paramList.add(new BasicNameValuePair("smid", user.getSmid()));
			List<GDAddress> list = null;
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
				HttpResponse httpResponse = client
						.execute(httpPost);
				// list stays null unless the status is 200, and an IOException also leaves it
				// null; onPostExecute shows a network error when it gets null.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					list = PublicUtil.getAddress(strResult);
					list.add(gdAddress);
					System.out.println(list.toString());
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// Each task creates its own client, and its connection manager is shut down on
				// every path.
				client.getConnectionManager().shutdown();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<GDAddress> result) {
			super.onPostExecute(result);
			if (result == null) {
				new SweetAlertDialog(ManageAddressActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("提示").setContentText("童鞋，网络错误～～").show();
			} else {
				// mlist is only replaced on success, so a failed reload keeps the previous list
				// for click handling.
				mlist = result;
				DepartmentAdapter departmentAdapter = new DepartmentAdapter(
						result, ManageAddressActivity.this);
				lv.setAdapter(departmentAdapter);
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
	protected void onResume() {
		super.onResume();
		initData();
	}
}
