/*
 * Receives the WeChat payment result for a shopping order and completes the order. onCreate loads
 * the stored user and passes the launching intent to the WeChat API, which calls back onResp;
 * onNewIntent does the same for later intents. On success the user's stored rows are deleted, the
 * points total is raised by the order sum, and two background posts send the new points and the
 * order details held in the static Variable fields. Failure or cancellation shows an alert that
 * closes the activity when confirmed.
 */
package com.prilania.wxapi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.prilania.R;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.variable.Variable;
import com.prilania.widget.SweetAlertDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	private User user;
	/**
	 * New points total, written in onResp and read later by AlterIntegral both on its worker
	 * thread and in onPostExecute.
	 */
	private int num;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// The user must be loaded before the intent is handled, because onResp dereferences it.
		user=PublicUtil.query(getApplicationContext());
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent, and handleIntent then routes
		// that intent to this activity's onReq or onResp.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests coming from WeChat are ignored; only payment responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5：微信支付结果
		if (resp.getType() == 5) {

			int code = resp.errCode;
			switch (code) {
			case 0:
				// Calls PublicUtil.delete with the user's smid, the selection smid=? and the name
				// fruit, once the payment has succeeded.
				PublicUtil.delete(this, user.getSmid(), "smid=?", "fruit");
				// Points grow by the order sum: a stored value of "30" and a sum of 1250 give num
				// = 1280. A non-numeric stored value throws NumberFormatException here.
				num=Integer.parseInt(user.getuIntegral())+Variable.sum;
				user.setuIntegral(""+num);
				// Both tasks start after the in-memory user is updated; AlterIntegral sends num,
				// and SendFare sends the order fields.
				new AlterIntegral().execute();
				new SendFare().execute();
				break;
			// A code of -1 or any unlisted code shows the same failure alert, while -2 is shown as
			// a cancellation.
			case -1:
				new SweetAlertDialog(this, 3)
						.setTitleText("提示").setContentText("支付失败～～")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								finish();
							}
						}).show();
				break;
			case -2:
				new SweetAlertDialog(this, 3)
				.setTitleText("提示").setContentText("您取消了支付！")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						finish();
					}
				}).show();
			break;
			default:
				new SweetAlertDialog(this, 3)
						.setTitleText("提示").setContentText("支付失败～～")
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								finish();
							}
						}).show();
				break;
			}

		}
	}
	
	
	//确认果篮交易
	class SendFare extends AsyncTask<Void, Void, Boolean>{

		/**
		 * Posts the order as UTF-8 form fields and returns true only for HTTP 200 with a body of
		 * exactly "1"; an IOException is printed and yields false.
		 */
		@Override
		protected Boolean doInBackground(Void... arg0) {
			String urlAdress="http://shopserver.example/sminsertfare.php";
			HttpPost httppost=new HttpPost(urlAdress);
			Boolean state=false;
			List<BasicNameValuePair> pairs=new ArrayList<>();
			pairs.add(new BasicNameValuePair("smid", user.getSmid()));
			pairs.add(new BasicNameValuePair("fname","果兜购物清单"));
			pairs.add(new BasicNameValuePair("fdetail",Variable.detail));
			// The integer sum is divided by 100 as a double, so a sum of 1250 is sent as 12.5.
			pairs.add(new BasicNameValuePair("fsum",""+(double)Variable.sum/100));
			pairs.add(new BasicNameValuePair("faddress",Variable.address));
			pairs.add(new BasicNameValuePair("freceiver",Variable.receiver));
			pairs.add(new BasicNameValuePair("fphone",Variable.phone));
			pairs.add(new BasicNameValuePair("ftime",Variable.time));
			// free is sent as the raw integer, without the division applied to fsum.
			pairs.add(new BasicNameValuePair("free",Variable.free+""));
			pairs.add(new BasicNameValuePair("school",user.getuSchool()));
			try {
				httppost.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
				DefaultHttpClient client=new DefaultHttpClient();
				HttpResponse response=client.execute(httppost);
				if(response.getStatusLine().getStatusCode()==200&& EntityUtils.toString(response.getEntity(),"UTF-8").equals("1")){
					state=true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return state;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// On success a success alert is shown, and confirming it closes the activity.
			if(result){
				SweetAlertDialog dialog=new SweetAlertDialog(WXPayEntryActivity.this, 2);
				dialog.setTitleText("提示").setContentText("支付成功～～").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						finish();
					}
				}).show();
			}
	
		}
	}
	
	//修改积分
	class AlterIntegral extends AsyncTask<Void, Void, Boolean>{

		/**
		 * Posts the new points total for this smid and applies the same success test: status 200
		 * with a body of "1".
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			String urlAddress="http://shopserver.example/smupdateintegral.php";
			HttpPost httpPost=new HttpPost(urlAddress);
			Boolean state=false;
			List<BasicNameValuePair> pairs=new ArrayList<>();
			pairs.add(new BasicNameValuePair("smid", user.getSmid()));
			pairs.add(new BasicNameValuePair("uintegral", ""+num));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(pairs,"UTF-8"));
				DefaultHttpClient client=new DefaultHttpClient();
				HttpResponse response=client.execute(httpPost);
				if(response.getStatusLine().getStatusCode()==200&& EntityUtils.toString(response.getEntity(),"UTF-8").equals("1")){
					state=true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}		
			
			return state;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The local user table is updated with the new integral only after the server accepts
			// the change.
			if(result){
				System.out.println("积分修改成功");
				ContentValues values=new ContentValues();
				values.put("integral", ""+num);
				PublicUtil.update(WXPayEntryActivity.this, values, "user","id=?", "user");
			    
			}else{
				System.out.println("修改失败");
			}
		
		}
	}
}
