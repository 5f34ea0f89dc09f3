/*
 * Changes the logged-in user's password. init loads the stored user, shows an avatar decoded from
 * a file named after the user's smid or a default icon, and wires the back and confirm buttons. On
 * confirm, check validates the three fields against the locally stored password; only then does
 * AlterPwd post the smid and new password. On a "1" reply the new password is written back to
 * local storage and a success dialog appears; otherwise an error dialog asks the user to check the
 * network.
 */
package com.prilania.personcenter;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prilania.R;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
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

public class ChangPwdActivity extends Activity implements View.OnClickListener {
	/**
	 * Index 0 holds the current password, 1 the new one, 2 its confirmation; check and AlterPwd
	 * rely on this order.
	 */
	private EditText[] et = new EditText[3];
	/**
	 * Index 0 is back, index 1 confirm.
	 */
	private Button[] btn = new Button[2];
	private ImageView iv;
	/**
	 * Kept as a field so onDestroy can recycle it.
	 */
	private Bitmap bitmap;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpwd);
		init();
	}

	public void init() {
		user = PublicUtil.query(getApplicationContext());
		iv = (ImageView) findViewById(R.id.iv_cpwd_icon);
		// decodeFile returns null when the file is missing or cannot be decoded, which selects the
		// default icon below.
		bitmap = BitmapFactory.decodeFile("/sdcard/smuser/" + user.getSmid()
				+ ".png");
		if (bitmap != null) {
			BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
			iv.setBackgroundDrawable(bmpDraw);
		} else {
			iv.setBackgroundResource(R.drawable.defaulticon);
		}
		et[0] = (EditText) findViewById(R.id.et_pwd);
		et[1] = (EditText) findViewById(R.id.et_npwd);
		et[2] = (EditText) findViewById(R.id.et_firmpwd);
		btn[0] = (Button) findViewById(R.id.btn_cpwd_back);
		btn[1] = (Button) findViewById(R.id.btn_cpwd_sure);
		// The bound 2 matches the size of btn, so both buttons get this listener.
		for (int i = 0; i < 2; i++) {
			btn[i].setOnClickListener(this);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast shows. The old password
	 * is compared with the locally stored one, not the server's. Example: old matches, new "b",
	 * confirm "c" reaches the last branch and reports a mismatch. The confirmation field is only
	 * compared, never checked for emptiness by itself.
	 */
	public Boolean check() {
		Boolean flag = true;
		if (TextUtils.isEmpty(et[0].getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "原密码不能为空", Toast.LENGTH_SHORT)
					.show();
			flag = false;
		} else if (TextUtils.isEmpty(et[1].getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "新密码不能为空", Toast.LENGTH_SHORT)
					.show();
			flag = false;
		} else if (!et[0].getText().toString().trim().equals(user.getuPwd())) {
			Toast.makeText(getApplicationContext(), "输入的原密码错误",
					Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (!et[1].getText().toString().trim()
				.equals(et[2].getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "两次新密码不匹配，请再次输入",
					Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cpwd_back:
			finish();
			break;
		case R.id.btn_cpwd_sure:
			if (check()) {
				new AlterPwd().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the new password from the field on the worker thread. The body is compared as
	 * received, without trimming, and must equal "1"; a non-200 reply or an IOException yields
	 * false.
	 */
	class AlterPwd extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost(
					"http://fruitapi.example/smalterpwd.php");
			Boolean flag = false;
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("smid", user.getSmid()));
			params.add(new BasicNameValuePair("upwd", et[1].getText()
					.toString().trim()));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient()
						.execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(
							httpResponse.getEntity(), HTTP.UTF_8);
					if (strResult.equals("1")) {
						flag = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				ContentValues values = new ContentValues();
				// Storing the new password locally lets a later check accept it as the current
				// one.
				values.put("pwd", et[1].getText().toString().trim());
				PublicUtil.update(ChangPwdActivity.this, values,
						"user", "id= ?", "user");
				new SweetAlertDialog(ChangPwdActivity.this,
						SweetAlertDialog.SUCCESS_TYPE).setTitleText("修改成功")
						.setContentText("").show();
			} else {
				new SweetAlertDialog(ChangPwdActivity.this,
						SweetAlertDialog.ERROR_TYPE).setTitleText("")
						.setContentText("客官，请检查网络～～").show();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
		// Only requests a collection; the runtime decides whether to run one.
		System.gc();
	}
}
