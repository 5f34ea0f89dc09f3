/*
 * Shows an existing address in an editable form and either saves the changes or deletes it on the
 * server. The intent's receiver, phone, address and school extras prefill the form, and its id
 * extra names the record for both requests. onCreate must call init before initData, because
 * initData writes into the views and reads the intent that init stores. onClick sends delete and
 * save through check, then starts DeleteAddress or AlterAddress; both count an HTTP 200 reply with
 * body "1" as success. The school field opens the same wheel picker as on the add screen.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilania.util.PublicUtil;
import com.prilania.util.SystemBarTintManager;
import com.prilania.view.DialogUtil;
import com.prilania.widget.StrericWheelAdapter;
import com.prilania.widget.SweetAlertDialog;
import com.prilania.widget.WheelView;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AlterAddressActivity extends Activity implements View.OnClickListener {
	/**
	 * Index order is fixed: 0 receiver, 1 phone, 2 address; AlterAddress sends et[2] as "address"
	 * and et[1] as "phone".
	 */
	private EditText[] et = new EditText[3];
	/**
	 * Index 0 back, 1 delete, 2 save; the loop in init attaches the listener to all three.
	 */
	private Button[] btn = new Button[3];
	private TextView tv;
	/**
	 * Kept so initData and both tasks can read the extras; the id extra is read each time a
	 * request is built.
	 */
	private Intent intent;
	/**
	 * When this is null, tapping the school field opens nothing.
	 */
	private List<String> schoolarray;
	private Dialog popDialog = null;
	private WheelView wheelView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alteraddress);
		PushAgent.getInstance(this).onAppStart();
		init();
		// Runs after init, since it needs the views and the intent that init sets.
		initData();
	}
	
	public void init(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);
		intent = getIntent();
		schoolarray=PublicUtil.queryschools(getApplicationContext());
		et[0]=(EditText)findViewById(R.id.et_alter_person);
		et[1]=(EditText)findViewById(R.id.et_alter_phone);
		et[2]=(EditText)findViewById(R.id.et_alter_addaddress);
		tv=(TextView)findViewById(R.id.tv_alter_school);
		btn[0]=(Button)findViewById(R.id.btn_alter_back);
		btn[1]=(Button)findViewById(R.id.btn_alter_detele);
		btn[2]=(Button)findViewById(R.id.btn_alter);
		for(int i=0;i<3;i++){
			btn[i].setOnClickListener(this);
		}
		tv.setOnClickListener(this);
	}
	
	public void initData(){
		et[0].setText(intent.getStringExtra("receiver"));
		et[1].setText(intent.getStringExtra("phone"));
		et[2].setText(intent.getStringExtra("address"));
		tv.setText(intent.getStringExtra("school"));
	}
	
	/**
	 * Checks in order that receiver, phone and address are not empty, shows a dialog for the first
	 * empty one and returns false. Phone length and school are not checked here, so the school
	 * from the intent is sent unchanged unless the user picks another.
	 */
	public Boolean check(){
		Boolean flag=true;
		if (TextUtils.isEmpty(et[0].getText().toString().trim())) {
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("提示").setContentText("童鞋，收货人不能为空")
					.show();
			flag=false;
		}else if(TextUtils.isEmpty(et[1].getText().toString().trim())){
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示").setContentText("童鞋，联系电话不能为空")
			.show();
			flag=false;
		}else if(TextUtils.isEmpty(et[2].getText().toString().trim())){
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示").setContentText("童鞋，收货地址不能为空")
			.show();
			flag=false;
		}
		return flag;
	}
	
	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit; init calls it only on KitKat and later.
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
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_alter_back:
			finish();
			break;
		// Builds a new cyclic wheel from schoolarray on each tap; confirming overwrites the
		// prefilled school with the selected value.
		case R.id.tv_alter_school:
			if (schoolarray != null) {
				wheelView = new WheelView(this);
				wheelView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				int length = schoolarray.size();
				String[] arr = new String[length];
				for (int i = 0; i < length; i++) {
					arr[i] = schoolarray.get(i).toString();
				}
				wheelView.setAdapter(new StrericWheelAdapter(arr));
				wheelView.setCurrentItem(0);
				wheelView.setCyclic(true);
				wheelView.setInterpolator(new AnticipateOvershootInterpolator());
				// The listener acts on whatever wheelView and popDialog hold, which is the pair
				// from the latest tap.
				popDialog = DialogUtil.createWeekDialog(wheelView, this, true,
						"选择大学", true, new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								tv.setText(wheelView.getCurrentItemValue());
								popDialog.dismiss();
							}

						});
				popDialog.show();
			}
			break;
		// Deleting also requires the form to pass check, even though only the id is sent.
		case R.id.btn_alter_detele:
			if(check()){
				new DeleteAddress().execute();
			}
			break;
		case R.id.btn_alter:
			if(check()){
				new AlterAddress().execute();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Posts only the record id; returns true only for status 200 with body exactly "1", and false
	 * for any other status, any other body, or an IOException.
	 */
	class DeleteAddress extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpPost httpPost = new HttpPost(
					"http://shop-api.example/smdeleteaddress.php");
			HttpResponse httpResponse = null;
			Boolean flag = false;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("id", intent.getStringExtra("id")));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
				httpResponse = new DefaultHttpClient().execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// The server answers "1" on success
					String result = EntityUtils.toString(httpResponse
							.getEntity(), HTTP.UTF_8);
					if (result.equals("1")) {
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
			// The deleted address is not left on screen: confirming closes it.
			if(result){
				new SweetAlertDialog(AlterAddressActivity.this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("提示").setContentText("童鞋，收货地址删除成功")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// The dialog is closed first, then finish closes this screen.
						sweetAlertDialog.dismiss();
						finish();
					}
				})
				.show();
			}else{
				// After a failure the screen stays open with the form unchanged.
				new SweetAlertDialog(AlterAddressActivity.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("提示").setContentText("童鞋，收货地址删除失败")
				.show();
			}
		}
	}
	
	/**
	 * Sends the edited fields with the record id and uses the same success rule as DeleteAddress;
	 * in both outcomes the screen stays open and the form keeps its values.
	 */
	class AlterAddress extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			HttpPost httpPost = new HttpPost(
					"http://shop-api.example/smalteraddress.php");
			HttpResponse httpResponse = null;
			Boolean flag = false;
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("receiver", et[0].getText()
					.toString().trim()));
			pairs.add(new BasicNameValuePair("address", et[2].getText()
					.toString().trim()));
			pairs.add(new BasicNameValuePair("phone", et[1].getText()
					.toString().trim()));
			pairs.add(new BasicNameValuePair("school", tv.getText().toString()
					.trim()));
			// The id comes from the intent, not the form, so the user can change the content of
			// the record but not which record is updated.
			pairs.add(new BasicNameValuePair("id", intent.getStringExtra("id")));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
				httpResponse = new DefaultHttpClient().execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// The server answers "1" on success
					String result = EntityUtils.toString(httpResponse
							.getEntity(), HTTP.UTF_8);
					if (result.equals("1")) {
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
			// Only a dialog is shown; the fields are not cleared, so further edits can be saved
			// again.
			if(result){
				new SweetAlertDialog(AlterAddressActivity.this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("提示").setContentText("童鞋，收货地址修改成功")
				.show();
			}else{
				new SweetAlertDialog(AlterAddressActivity.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("提示").setContentText("童鞋，收货地址修改失败")
				.show();
			}
		}
	}
}
