/*
 * Shows the signed-in account's profile screen and its entry rows. onCreate binds views and
 * registers this activity as the click listener. Every onResume reloads the user from the local
 * store. With an smid it runs Getuser, which fetches the account from the server, writes it back
 * to the local "user" table, fills the labels and loads the saved avatar; without one it shows the
 * login row. The shared user field is read by checklogin, onActivityResult and Getuser, and
 * tapping the avatar starts a gallery pick whose result is saved as this account's avatar file.
 */
package com.prilania.personcenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilania.ContactActivity;
import com.prilania.ExplainActivity;
import com.prilania.R;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.widget.SweetAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyActivity extends Activity implements View.OnClickListener {

	/**
	 * Eight clickable rows in a fixed order; index 6 (message) and index 7 (login) have their
	 * visibility swapped by login state in onResume and Getuser.
	 */
	private LinearLayout[] ll = new LinearLayout[8];
	/**
	 * Account name, points and school labels, filled only by Getuser.onPostExecute.
	 */
	private TextView[] tv = new TextView[3];
	private Intent intent;
	private ImageView iv_icon;
	/**
	 * Avatar decoded from file in Getuser; onActivityResult uses its own local bitmap and does not
	 * touch this field.
	 */
	private Bitmap bitmap;
    private Animation shakeAnim;//定义一个动画
    /**
     * Replaced on every onResume, which runs before any click can reach checklogin or start a task
     * that reads it.
     */
    private User user;
    private Button btn_login;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my);
		init();
	}

	/**
	 * findViewById searches the layout inflated by setContentView, so this must run after it;
	 * every row, the avatar and the login button route taps to onClick.
	 */
	public void init()
	{
		shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);//动画的载入
		ll[0]=(LinearLayout) findViewById(R.id.ll_my_myfare);
		ll[1]=(LinearLayout) findViewById(R.id.ll_my_myfree);
		ll[2]=(LinearLayout) findViewById(R.id.ll_my_integral);
		ll[3]=(LinearLayout) findViewById(R.id.ll_my_explain);
		ll[4]=(LinearLayout) findViewById(R.id.ll_my_contact);
		ll[5]=(LinearLayout) findViewById(R.id.ll_my_set);
		ll[6]=(LinearLayout) findViewById(R.id.ll_my_message);
		ll[7]=(LinearLayout) findViewById(R.id.ll_my_login);
		
		tv[0]=(TextView) findViewById(R.id.tv_my_account);
		tv[1]=(TextView) findViewById(R.id.tv_my_integral);
		tv[2]=(TextView) findViewById(R.id.tv_my_school);
		
		iv_icon=(ImageView) findViewById(R.id.iv_my_icon);
		btn_login=(Button) findViewById(R.id.btn_login);
		// The bound 8 matches the length of ll; an id missing from the layout would give null here
		// and throw on setOnClickListener.
		for(int i=0;i<8;i++)
		{
			ll[i].setOnClickListener(this);
		}
		
		iv_icon.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}
	
	/**
	 * The network work runs off the main thread, and its result is applied on the main thread in
	 * onPostExecute.
	 */
	public void initData()
	{
		new Getuser().execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	  // Any OK result is treated as a picked image; the only request this screen starts is the
	  // gallery pick with code 2.
	  if (resultCode == Activity.RESULT_OK) {
	   Uri uri = data.getData();
	   ContentResolver resolver = this.getContentResolver();
	   try {
	    InputStream in = resolver.openInputStream(uri);
	    Bitmap bitmap = BitmapFactory.decodeStream(in);
	    in.close();
	    BitmapDrawable iconDrawable=new BitmapDrawable(PublicUtil.toRoundBitmap(bitmap));
			    // Avatars are stored as one file per account named <smid>.png; Getuser and
			    // MyIntegralActivity read the same path.
			    File file = new File("/sdcard/smuser/");
				//文件如果不存在——创建同名目录
			    if (!file.exists()) {
					file.mkdirs();
			    	}
				//文件如果存在先删除文件
			    else if (file.exists()) {
					new File(file, user.getSmid()+".png").delete();
			    	}
			    try {
					// Write failures are only printed, so the on-screen icon below is still
					// updated even when nothing was saved.
					FileOutputStream out = new FileOutputStream(file.getPath()+"/"+user.getSmid()+".png");
					//把bitmap压缩到指定流中，留着后用
					PublicUtil.toRoundBitmap(bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
			    } catch (FileNotFoundException e) {
					e.printStackTrace();
			    } catch (IOException e) {
					e.printStackTrace();
			    }
	    // Shows the bitmap produced by PublicUtil.toRoundBitmap, not the raw picked bitmap.
	    iv_icon.setBackgroundDrawable(iconDrawable);
	   } catch (IOException e) {
	    // If the stream cannot be opened or read, the previous icon stays in place.
	    Log.e("Exception", e.getMessage(),e);
	   }
	  }
	  super.onActivityResult(requestCode, resultCode, data);
	 }
	
	/**
	 * A user counts as logged in exactly when the locally stored record has a non-null smid.
	 */
	public Boolean checklogin()
	{
		Boolean flag=true;
		if(user.getSmid()==null)
		{
			flag=false;
		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		// Each sub-screen row passes through checklogin and shows an error dialog when it fails;
		// the avatar and the login button do not.
		switch(v.getId())
		{
		case R.id.ll_my_myfare:
			if(checklogin())
			{
				intent=new Intent(MyActivity.this,MyfareActivity.class);
				startActivity(intent);
			}
			else
			{
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText("童鞋，请先登录～～").show();
			}
			break;
		case R.id.ll_my_myfree:
			if(checklogin())
			{
				intent=new Intent(MyActivity.this,MyFreeActivity.class);
				startActivity(intent);
			}
			else
			{
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText("童鞋，请先登录～～").show();
			}
			break;
		case R.id.ll_my_integral:
			if(checklogin())
			{
				intent=new Intent(MyActivity.this,MyIntegralActivity.class);
				startActivity(intent);
			}
			else
			{
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText("童鞋，请先登录～～").show();
			}
			break;
		case R.id.ll_my_explain:
			if(checklogin())
			{
				intent=new Intent(MyActivity.this,ExplainActivity.class);
				startActivity(intent);
			}
			else
			{
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText("童鞋，请先登录～～").show();
			}
			break;
		case R.id.ll_my_contact:
			if(checklogin())
			{
				intent=new Intent(MyActivity.this,ContactActivity.class);
				startActivity(intent);
			}
			else
			{
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText("童鞋，请先登录～～").show();
			}
			break;
		case R.id.ll_my_set:
			if(checklogin())
			{
				intent=new Intent(MyActivity.this,MySetActivity.class);
				startActivity(intent);
			}
			else
			{
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("提示").setContentText("童鞋,请先登录～～").show();
			}
			break;
		case R.id.iv_my_icon:
			// Opens the image picker over external media; the chosen URI comes back to
			// onActivityResult.
			Intent i=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i,2);
			break;
		case R.id.btn_login:
			intent=new Intent(MyActivity.this,LoginActivity.class);
			startActivity(intent);
			break;
		}
		
	}
	
	//从服务器获取用户信息
	class Getuser extends AsyncTask<Void, Void, User> {

		/**
		 * Posts the smid as a UTF-8 form field and parses the body with PublicUtil.getuser; a
		 * status other than 200, or an IOException, yields null.
		 */
		@Override
		protected User doInBackground(Void...params) {
			HttpPost httpPost = new HttpPost("http://api.example/smgetuser.php");
			List<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
			parms.add(new BasicNameValuePair("smid", user.getSmid()));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parms, "UTF-8"));
				HttpResponse response = new DefaultHttpClient().execute(httpPost);
				if (response.getStatusLine().getStatusCode() == 200) {// 请求响应成功
					String result = EntityUtils.toString(response.getEntity(), "UTF-8");
					// 返回获取到的数据
					return PublicUtil.getuser(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(User result) {
			super.onPostExecute(result);
			// Nothing is written or shown unless the parsed user has a name, so an empty reply
			// leaves the local data and labels untouched.
			if (result != null && result.getuName()!=null) {
				//更新本地数据库
				ContentValues values=new ContentValues();
				values.put("smid", result.getSmid());
				values.put("account", result.getuName());
				values.put("pwd", result.getuPwd());
				values.put("phone", result.getuTelphone());
				values.put("address", result.getuDepartment());
				values.put("integral", result.getuIntegral());
				values.put("school", result.getuSchool());
				// Copies seven server fields into the local "user" table so that later
				// PublicUtil.query calls see the fresh values.
				PublicUtil.update(MyActivity.this, values, "user", "id= ?", "user");
				//更新界面
				tv[0].setText("用户名:"+result.getuName());
				// Points are kept as an integer in hundredths: "1250" displays as 12.5. The field
				// must hold an integer string, or parseInt throws.
				int integral=Integer.parseInt(result.getuIntegral());
				tv[1].setText("积\t\t\t分:"+integral/100.0);
				tv[2].setText("所属学校:"+result.getuSchool());
				ll[6].setVisibility(View.VISIBLE);
				ll[7].setVisibility(View.INVISIBLE);
				//加载头像
				iv_icon.setVisibility(View.VISIBLE);
				// The file name comes from the field user, loaded in onResume, rather than from
				// result.
				bitmap=BitmapFactory.decodeFile("/sdcard/smuser/"+user.getSmid()+".png");
				if(bitmap!=null){
					BitmapDrawable iconDrawable=new BitmapDrawable(bitmap);
					iv_icon.setBackgroundDrawable(iconDrawable);
				    iv_icon.startAnimation(shakeAnim);//开始动画
				    // onPostExecute runs on the main thread, so this Handler posts there; after
				    // 2000 ms the shake animation is cleared.
				    Handler handler = new Handler();
			        //延迟
			        handler.postDelayed(new Runnable() {
	
			            public void run() {
			                iv_icon.clearAnimation();
			            }
			        }, 2000);
				}else{
					iv_icon.setBackgroundResource(R.drawable.defaulticon);
				}
			} 
		}
	}
	
	@Override
	protected void onResume() {
		// Reloading on each resume makes a login done in LoginActivity, or a change made in a
		// sub-screen, appear on return.
		super.onResume();
		user=PublicUtil.query(getApplicationContext());
		if(user.getSmid()!=null)
		{
			initData();
		}
		else
		{
			// Logged out: hide the message row and the avatar, and show the login row.
			ll[6].setVisibility(View.INVISIBLE);
			ll[7].setVisibility(View.VISIBLE);
			iv_icon.setVisibility(View.INVISIBLE);
		}
	}	
	
}
