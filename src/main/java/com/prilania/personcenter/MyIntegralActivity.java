/*
 * Lets the user spend points on products from a server list. init loads the local user, avatar and
 * views, and initData reads the user's points into inum and starts GetProducts, which fills mlist.
 * Tapping an affordable item stores its position in pnum and, after confirmation, runs
 * SendMyIntegral. On a "1" reply that task deducts the cost from inum and runs AlterIntegral,
 * which sends the new total and, on "1", saves it locally and updates the label. The fields mlist,
 * pnum and inum are shared by these steps in that order.
 */
package com.prilania.personcenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilania.R;
import com.prilania.adapter.IntegralAdapter;
import com.prilania.bean.Integral;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.util.SystemBarTintManager;
import com.prilania.view.PullToRefreshViews;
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

public class MyIntegralActivity extends Activity implements
		PullToRefreshViews.OnHeaderRefreshListener, PullToRefreshViews.OnFooterRefreshListener {
	private PullToRefreshViews mPullToRefreshView;
	private ListView lv;
	private Button btn;
	/**
	 * Replaced by the locally stored user in init.
	 */
	private User user = new User();
	private TextView tv_integral;
	/**
	 * Position in mlist of the product being exchanged; set before the confirm dialog and read by
	 * SendMyIntegral and its onPostExecute.
	 */
	private int pnum = 0;
	/**
	 * Current points in hundredths, taken from the local user, lowered after a recorded exchange
	 * and sent by AlterIntegral.
	 */
	private int inum = 0;
	/**
	 * Written by GetProducts on its background thread and read by item taps and SendMyIntegral;
	 * null until a fetch succeeds.
	 */
	private List<Integral> mlist;
	private ImageView iv ;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegral);
		init();
		initData();
	}

	public void init() {
		// 4.4设置沉浸式;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		user = PublicUtil.query(getApplicationContext());
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);
		mPullToRefreshView = (PullToRefreshViews) findViewById(R.id.myintegral_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		iv=(ImageView)findViewById(R.id.iv_icon);
		// Same per-account avatar file that MyActivity saves; the default icon is used when none
		// exists.
		bitmap=BitmapFactory.decodeFile("/sdcard/smuser/"+user.getSmid()+".png");
		if(bitmap!=null){
			BitmapDrawable iconDrawable=new BitmapDrawable(bitmap);
			iv.setBackgroundDrawable(iconDrawable);
		}else{
			iv.setBackgroundResource(R.drawable.defaulticon);
		}
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		btn = (Button) findViewById(R.id.btn_myintegral_back);
		lv = (ListView) findViewById(R.id.lv_myintegral);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyIntegralActivity.this.finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cost uses the same hundredths as inum: a cost of 500 against inum 300 shows
				// the insufficient-points dialog.
				int	num=Integer.parseInt(mlist.get(position).getIntegral());	
				if (num > inum) {
					new SweetAlertDialog(MyIntegralActivity.this,
							SweetAlertDialog.ERROR_TYPE).setTitleText("提示")
							.setContentText("你的积分不足").show();
				} else {
					// Saved before the dialog opens, because the confirm callback runs later and
					// SendMyIntegral reads it then.
					pnum = position;
					new SweetAlertDialog(MyIntegralActivity.this,
							SweetAlertDialog.WARNING_TYPE).setTitleText("提示")
							.setContentText("是否要兑换" + mlist.get(position).getName() + "?")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									new SendMyIntegral().execute();
									sweetAlertDialog.dismiss();
								    }
								})
							.show();
					}
			}
		});
	}

	/**
	 * Needs user and tv_integral from init. Example: an integral of "1250" shows as 12.5.
	 */
	public void initData() {
		inum = Integer.parseInt(user.getuIntegral());
		tv_integral.setText("我的积分：" + inum / 100.0);
		new GetProducts().execute();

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
	public void onFooterRefresh(PullToRefreshViews view) {
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViews view) {
		// Only closes the indicator; the product list is not fetched again here.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	// 获取列表数据
	class GetProducts extends AsyncTask<Void, Void, List<Integral>> {

		@Override
		protected List<Integral> doInBackground(Void... params) {
			// The parsed list is kept in mlist for later taps; after a failure the previous mlist,
			// null on the first run, is returned.
			HttpPost httpPost = new HttpPost("http://api.example/smgetproducts.php");
			// 创建参数队列
			List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
			parms.add(new BasicNameValuePair("", ""));
			// 设置参数
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {// 请求响应成功
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					// 返回的数据
					mlist = PublicUtil.getProducts(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return mlist;
		}

		@Override
		protected void onPostExecute(List<Integral> result) {
			super.onPostExecute(result);
			if (result != null) {
				IntegralAdapter adapter = new IntegralAdapter(MyIntegralActivity.this,
						result);
				lv.setAdapter(adapter);
				// An empty list still gets an adapter, and a warning dialog is shown as well.
				if(result.size()==0)
				{
					new SweetAlertDialog(MyIntegralActivity.this,
							SweetAlertDialog.WARNING_TYPE)
							.setTitleText("提示")
							.setContentText("暂未开放").show();
				}
			}
		}

	}

	// 提交兑换信息
	class SendMyIntegral extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Sends the name of mlist[pnum] and the user's phone, school and department (as
			// "address"); this succeeds only on status 200 with a body of exactly "1".
			HttpPost httpPost = new HttpPost("http://api.example/sminsertintegral.php");
			Boolean flag = false;
			List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
			parms.add(new BasicNameValuePair("name", mlist.get(pnum).getName()));
			parms.add(new BasicNameValuePair("phone", user.getuTelphone()));
			parms.add(new BasicNameValuePair("school", user.getuSchool()));
			parms.add(new BasicNameValuePair("address",user.getuDepartment()));
			// 设置参数
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {// 请求响应成功
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					//1为成功;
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
			// The points are taken only once the exchange is recorded.
			if (result) {
				// Example: inum 1250 with cost 500 becomes 750; AlterIntegral reads inum when it
				// runs, so it sends the reduced total.
				inum -= Integer.parseInt(mlist.get(pnum).getIntegral());
				new AlterIntegral().execute();
				new SweetAlertDialog(MyIntegralActivity.this,
						SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("提示").setContentText("兑换成功，请等待配送").show();
			} else {
				new SweetAlertDialog(MyIntegralActivity.this,
						SweetAlertDialog.ERROR_TYPE)
						.setTitleText("提示").setContentText("兑换失败，请检查网络").show();
			}
		}
	}

	// dao修改积分
	class AlterIntegral extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			// Posts the smid and inum as a decimal string; true only when the body is exactly "1".
			HttpPost httpPost = new HttpPost("http://api.example/smupdateintegral.php");
			Boolean flag = false;
			// 创建参数队列
			List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
			parms.add(new BasicNameValuePair("smid", user.getSmid()));
			parms.add(new BasicNameValuePair("uintegral", inum + ""));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {// 请求响应成功
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					// 1修改成功;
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
			if (result) {
				System.out.println("积分修改成功");
				// The local store and the label change only after the server confirms, keeping
				// both totals in step: 750 displays as 7.5.
				ContentValues values = new ContentValues();
				values.put("integral", inum + "");
				PublicUtil.update(MyIntegralActivity.this, values, "user",
						"id=?", "user");
				tv_integral.setText("我的积分：" + inum / 100.0);
			} else {
				System.out.println("修改失败");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the avatar bitmap decoded in init when the screen is destroyed, then requests
		// garbage collection.
		if(bitmap!=null)bitmap.recycle();
		System.gc();
	}
}
