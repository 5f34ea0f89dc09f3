/*
 * Runs the first registration step: the user enters an 11-character phone number, requests a code,
 * and types it back before moving on. The code button checks the phone, makes a new code with
 * PublicUtil.getVerification and runs SendVerification, which posts phone and code in the
 * background and reports the result in a dialog on the UI thread. The next button reads the phone
 * again, compares the typed code with the stored one, then starts RegisterActivity with the phone
 * as the "phone" extra. The activity adds itself to SysApplication, and its back button closes the
 * top of that stack.
 */
package com.prilania.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prilania.R;
import com.prilania.util.PublicUtil;
import com.prilania.util.SysApplication;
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

/**
 * 注册第一步：手机号和验证码
 */
public class NextActivity extends Activity implements View.OnClickListener {
	private EditText et_phone, et_verification;
	private Button[] btn = new Button[3];
	/**
	 * phone is refreshed by every checkphone call; verification holds the last code requested and
	 * stays null until the code button has passed the phone check.
	 */
	private String phone, verification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next);
		init();
	}

	public void init() {
		SysApplication.getInstance().addActivity(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_verification = (EditText) findViewById(R.id.et_verification);
		btn[0] = (Button) findViewById(R.id.btn_nextback);
		btn[1] = (Button) findViewById(R.id.btn_verification);
		btn[2] = (Button) findViewById(R.id.btn_next);
		for (int i = 0; i < 3; i++) {
			btn[i].setOnClickListener(this);
		}
	}

	/**
	 * Reads and trims the phone field into phone, so a padded entry such as " 13900000013 " still
	 * passes; only the length is checked, not the characters.
	 */
	public Boolean checkphone() {
		phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showWarning("童鞋，手机号不能为空");
			return false;
		} else if (phone.length() != 11) {
			showWarning("童鞋，手机号位数不正确");
			return false;
		}
		return true;
	}

	public Boolean checkcode() {
		String code = et_verification.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showWarning("童鞋，验证码不能为空");
			return false;
		} else if (!code.equals(verification)) {
			showWarning("童鞋，验证码错误");
			return false;
		}
		return true;
	}

	private void showWarning(String text) {
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
				.setTitleText("提示").setContentText(text).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nextback:
			SysApplication.getInstance().removeTopActivity();
			break;
		case R.id.btn_verification:
			if (checkphone()) {
				// The code is stored before the request starts, so the task and a later checkcode
				// see the same value even when sending fails.
				verification = PublicUtil.getVerification();
				new SendVerification().execute();
			}
			break;
		case R.id.btn_next:
			// Short-circuit order matters: checkcode runs only after checkphone has stored the
			// current phone, which then becomes the extra.
			if (checkphone() && checkcode()) {
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("phone", phone);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 服务器把验证码发到手机
	class SendVerification extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost("http://service.example/smsendverification.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("code", verification));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				// Success needs both HTTP 200 and a body that trims to "1"; any other status, any
				// other body or an IOException yields false.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					return EntityUtils.toString(httpResponse.getEntity(), "UTF-8").trim().equals("1");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				new SweetAlertDialog(NextActivity.this, SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("提示").setContentText("验证码已发送").show();
			} else {
				new SweetAlertDialog(NextActivity.this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("提示").setContentText("童鞋，请检查网络～～").show();
			}
		}
	}
}
