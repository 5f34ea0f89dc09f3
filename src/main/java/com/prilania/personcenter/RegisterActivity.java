/*
 * Collects a username, password, dormitory address and school from a form, checks them, then posts
 * them on a background thread to a registration endpoint along with the phone number from the
 * launching intent. init wires the views and loads the school list. onClick routes the back
 * button, the register button and the school label. The label opens a wheel-picker dialog whose
 * confirm button writes the chosen school back into the label. check must run before Register
 * executes, because it copies the trimmed field values into the fields the background task reads.
 * On a "1" reply the values are saved through PublicUtil.update and a success dialog is shown.
 */
package com.prilania.personcenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilania.R;
import com.prilania.util.PublicUtil;
import com.prilania.util.SysApplication;
import com.prilania.util.SystemBarTintManager;
import com.prilania.view.DialogUtil;
import com.prilania.widget.StrericWheelAdapter;
import com.prilania.widget.SweetAlertDialog;
import com.prilania.widget.WheelView;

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
 * 用户注册
 */
public class RegisterActivity extends Activity implements OnClickListener {
	/**
	 * Index 0 is the username, 1 the password and 2 the dormitory address; init fills them in that
	 * order, and check and onPostExecute read them by index.
	 */
	private EditText[] et = new EditText[3];
	private Button[] btn = new Button[2];
	/**
	 * Assigned only in check and then read off the UI thread by Register.doInBackground.
	 */
	private String name,  pwd, address, school;
	/**
	 * Launching intent; its "phone" extra is both sent to the server and put into the saved
	 * values.
	 */
	private Intent intent;
	private WheelView wheelView;
	private TextView tv;
	private Dialog popDialog = null;
	/**
	 * May be null, in which case tapping the school label does nothing.
	 */
	private List<String> schoolarray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();
	}
	
	/**
	 * Must run after setContentView, because the findViewById lookups below depend on the inflated
	 * layout.
	 */
	public void init() {
		SysApplication.getInstance().addActivity(this);
		intent = getIntent();
		// The translucent status flag exists only from KitKat on, hence this guard and the
		// @TargetApi on setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);
        tintManager.setStatusBarDarkMode(false, this);
        tintManager.setStatusBarDarkMode(false, this);
         schoolarray = PublicUtil.queryschools(getApplicationContext());
        tv = (TextView) findViewById(R.id.tv_school);
		btn[0] = (Button) findViewById(R.id.btn_regi_back);
		btn[1] = (Button) findViewById(R.id.btn_register);
		et[0] = (EditText) findViewById(R.id.et_register_user);
		et[1] = (EditText) findViewById(R.id.et_register_pwd);
		et[2] = (EditText) findViewById(R.id.et_register_address);
		// The bound of 2 matches the length of btn, so both buttons route to this activity's
		// onClick.
		for (int i = 0; i < 2; i++) {
			btn[i].setOnClickListener(this);
		}
		tv.setOnClickListener(this);
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; all other window flags are left as
        // they were.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
	/**
	 * 注册检测
	 */
	public boolean check() {
		// The checks form an else-if chain, so only the first failure is reported per tap; an
		// empty username and an empty password together show just the username message.
		Boolean flag = true;
		if (TextUtils.isEmpty(et[0].getText().toString().trim())) { 
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示")
			.setContentText("童鞋，用户名不能为空")
			.show();
			flag = false;
		} else if (TextUtils.isEmpty(et[1].getText().toString().trim())) { 
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示")
			.setContentText("童鞋，密码不能为空")
			.show();
			flag = false;
		} else if (et[1].getText().toString().trim().length() > 20) { 
			Toast.makeText(getApplicationContext(), "密码位数不能超过20位", Toast.LENGTH_SHORT).show();
			flag = false;
		} else if (TextUtils.isEmpty(et[2].getText().toString().trim())) { 
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示")
			.setContentText("童鞋，宿舍楼不能为空")
			.show();
			flag = false;
		}else if (tv.getText().toString().trim().equals("所属大学")) {
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示")
			.setContentText("童鞋，请选择所属大学")
			.show();
			flag = false;
		}
		
		 // These are assigned even when validation fails; only the returned flag keeps Register
		 // from running.
		 name = et[0].getText().toString().trim();
		 pwd = et[1].getText().toString().trim();
		 school = tv.getText().toString().trim();
		 address = et[2].getText().toString().trim();
		return flag;
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register: 
			if (check()) {
				new Register().execute();
			}
			break;
		case R.id.btn_regi_back: 
			this.finish();
			break;
		case R.id.tv_school: 
			if (schoolarray != null) {
				wheelView = new WheelView(this);
				wheelView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
				// The list is copied into an array of its toString values because
				// StrericWheelAdapter is built from a String array.
				int length = schoolarray.size();
				String[] contens = new String[length];
				for (int i = 0; i < length; i++) {
					contens[i] = schoolarray.get(i)
							.toString();
				}
				wheelView.setAdapter(new StrericWheelAdapter(contens));
				wheelView.setCurrentItem(0);
				wheelView.setCyclic(false);
				wheelView.setInterpolator(new AnticipateOvershootInterpolator());
				popDialog = DialogUtil.createWeekDialog(wheelView,
						this, true, "选择大学", true, new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The confirm button copies the wheel's current value into the
								// label, which check then reads as the school.
								tv.setText(wheelView.getCurrentItemValue());
								popDialog.dismiss();
							}
						});
				popDialog.show();
			}
				break;
		default:
			break;
		}

	}
	/**
	 * 注册插入用户信息
	 *
	 */
	class Register extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Runs off the UI thread, so it reads the fields that check filled in rather than the
		 * views.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			
			HttpPost request = new HttpPost(
					"http://service.example/smregister.php");
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("uname", name));
			// smid is the username with "sm_" in front, so "alice" is sent as "sm_alice".
			pairs.add(new BasicNameValuePair("smid", "sm_"+name));
			pairs.add(new BasicNameValuePair("upwd", pwd));
			pairs.add(new BasicNameValuePair("uphone", intent
					.getStringExtra("phone")));
			pairs.add(new BasicNameValuePair("uschool", school));
			pairs.add(new BasicNameValuePair("uaddress", address));
			try {
				request.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				// Success needs HTTP 200 and a body exactly equal to "1", with no trimming. Any
				// other status or body, or an IOException, falls through to false.
				if (response.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");
					if (result.equals("1")) {
						return true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The values are reread from the views rather than taken from the fields set in check;
			// integral starts at "0".
			if (result) {
				ContentValues contentvalues = new ContentValues();
				contentvalues.put("smid", "sm_"+et[0].getText().toString().trim());
				contentvalues.put(
						"account",
						et[0].getText()
								.toString().trim());
				contentvalues.put("pwd", et[1].getText().toString()
						.trim());
				contentvalues.put("phone", intent.getStringExtra("phone"));
				contentvalues.put("address", et[2].getText().toString()
						.trim());
				contentvalues.put("integral", "0");
				contentvalues.put("school", tv.getText().toString().trim());
				PublicUtil.update(RegisterActivity.this,
						contentvalues, "user", "id= ?", "user");
				new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("注册成功")
				.setContentText("")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						SysApplication.getInstance().removeTriActivity();
					}
				})
				.show();
			} else {
				// Reached for every false result, including a non-200 status or an IOException.
				new SweetAlertDialog(RegisterActivity.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("注册失败")
				.setContentText("童鞋，手机号可能已注册～～")
				.show();
			}
		}

	}
}
