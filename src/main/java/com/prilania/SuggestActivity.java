/*
 * Collects a suggestion and posts it as a UTF-8 form together with the stored user's phone and
 * school. A send counts as successful only when the reply has status 200 and its body is exactly
 * "1"; any other status, any other body or an IOException is reported as a failure. On KitKat and
 * later the status bar is made translucent and tinted before the views are bound.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class SuggestActivity extends Activity implements OnClickListener{

	private Button[] btn=new Button[2];
	private EditText et;
	private User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		init();
	}

	public void init(){
		//支持4.4以上版本状态栏透明
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// setStatusBarDarkMode is called twice here with the same arguments.
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(0);
			tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);
		// Read once when the screen is created; the background send uses this same User.
		user=PublicUtil.query(getApplicationContext());
		et=(EditText) findViewById(R.id.et_suggest);
		btn[0]=(Button) findViewById(R.id.btn_suggest_back);
		btn[1]=(Button) findViewById(R.id.btn_suggest_send);
		
		for(int i=0;i<2;i++){
			btn[i].setOnClickListener(this);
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_suggest_back:
			finish();
			break;
		case R.id.btn_suggest_send:
			// Text made only of whitespace counts as empty, and the same trimmed text is what gets
			// sent.
			if(TextUtils.isEmpty(et.getText().toString().trim())){
				new SweetAlertDialog(SuggestActivity.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("提示").setContentText("客官，内容不能为空").show();
			}
			else{
				// Each valid press starts a new task, so pressing twice sends the suggestion
				// twice.
				new SendSuggest().execute();
			}
			break;

		default:
			break;
		}
	}
	class SendSuggest extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Stays false unless the reply passes both the status check and the body check.
			Boolean flag=false;
			HttpPost httpPost = new HttpPost(
					"http://backend.example/smsuggest.php");
			 List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
			 paramList.add(new BasicNameValuePair("suggestion",et.getText().toString().trim()));
			 paramList.add(new BasicNameValuePair("phone", user.getuTelphone()));
			 paramList.add(new BasicNameValuePair("school", user.getuSchool())); 
			 System.out.println(et.getText().toString().trim()+"/"+user.getuTelphone()+"/"+user.getuSchool());
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(paramList, HTTP.UTF_8));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String mdata = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
					if(mdata.equals("1"))
						flag=true;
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
				// The input is cleared only on success, so after a failure the text remains for
				// another try.
				et.setText("");
				new SweetAlertDialog(SuggestActivity.this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("发送成功").setContentText("童鞋的意见我们已收到，我们将会认真思考客官的意见。感谢您的反馈！！").show();			
			}
			else{
				new SweetAlertDialog(SuggestActivity.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("发送失败").setContentText("童鞋，请检查网络～～").show();
			}
		}
	}
}
