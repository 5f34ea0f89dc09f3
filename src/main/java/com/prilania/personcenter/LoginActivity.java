/*
 * Logs a user in and stores the session id. init registers the activity with SysApplication, makes
 * the status bar translucent on KitKat and later, and wires three buttons. Login first runs check,
 * which records the trimmed name and password in fields; the Login task then posts them. The reply
 * is read as a code: text longer than three characters is stored as the smid and the activity
 * closes. "0" and "2" show specific errors and anything else a network error. Register opens
 * NextActivity.
 */
package com.prilania.personcenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.prilania.R;
import com.prilania.util.PublicUtil;
import com.prilania.util.SysApplication;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button btn_back, btn_login, btn_register;
	private EditText et_name, et_pwd;
	/**
	 * Set by check on the UI thread and read by Login on the worker thread, so check must run
	 * before the task starts.
	 */
	private String name, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	public void init() {
		SysApplication.getInstance().addActivity(this);
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);
		btn_back = (Button) findViewById(R.id.btn_loback);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		et_name = (EditText) findViewById(R.id.et_user);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_back.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	/**
	 * Sets or clears only the translucent-status bit and keeps every other flag; for example, if
	 * the flags already contain the bit, OR leaves them unchanged. The attributes must be set
	 * again for the change to take effect.
	 */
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

	/**
	 * Shows at most one warning, name before password. The fields are recorded even when
	 * validation fails, but Login starts only on true.
	 */
	public Boolean check() {
		Boolean flag = true;
		if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("提示").setContentText("童鞋，用户名不能为空～～")
					.show();
			flag = false;
		} else if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("提示").setContentText("童鞋，密码不能为空～～")
					.show();
			flag = false;
		}
		name = et_name.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_loback:
			// Closes through SysApplication's activity list instead of calling finish directly.
			SysApplication.getInstance().removeTopActivity();
			break;
		case R.id.btn_login:
			if (check()) {
				new Login().execute();
			}
			break;
		case R.id.btn_register:
			Intent in = new Intent(this, NextActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts from "4", which is returned unchanged on a non-200 reply or an IOException; otherwise
	 * it returns the trimmed body.
	 */
	class Login extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost(
					"http://fruitapi.example/smlogin.php");
			String strResult = "4";
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("uname", name));
			params.add(new BasicNameValuePair("upwd", pwd));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					strResult = EntityUtils.toString(httpResponse.getEntity(),
							HTTP.UTF_8);
					strResult = strResult.trim();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Length, not content, marks success: any reply over three characters is taken as the
			// smid. Example: the default "4" has length 1, is neither "0" nor "2", and so shows
			// the network error; replies of "1" or "3" do the same.
			if (result.length() > 3) {
				ContentValues values = new ContentValues();
				values.put("smid", result);
				PublicUtil.update(LoginActivity.this, values, "user",
						"id= ?", "user");
				// The activity closes only after the smid has been written.
				LoginActivity.this.finish();
			} else if (result.equals("0")) {
				new SweetAlertDialog(LoginActivity.this,
						SweetAlertDialog.ERROR_TYPE).setTitleText("登录失败")
						.setContentText("童鞋，用户名错误～～").show();
			} else if (result.equals("2")) {
				new SweetAlertDialog(LoginActivity.this,
						SweetAlertDialog.ERROR_TYPE).setTitleText("登录失败")
						.setContentText("童鞋，密码错误～～").show();
			} else {
				new SweetAlertDialog(LoginActivity.this,
						SweetAlertDialog.ERROR_TYPE).setTitleText("登录失败")
						.setContentText("童鞋，网络错误～～").show();
			}
		}

	}
}
