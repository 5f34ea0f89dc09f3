/*
 * Shows one product's details from Intent extras and lets a logged-in user add it to the local
 * cart once per screen. onCreate calls init first, which sets up the shared LRU image cache, the
 * stored user and every view reference. It then calls initData, which fills those views and starts
 * the two image downloads. onClick handles the quantity buttons, the add-to-cart button, the back
 * button and the cart icon. The back button, the cart icon and the hardware back key each cancel
 * image tasks, drop the task manager and clear the cache before leaving.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.User;
import com.prilania.cache.LruCaches;
import com.prilania.util.PublicUtil;
import com.prilania.util.SysApplication;
import com.prilania.util.SystemBarTintManager;
import com.prilania.widget.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class FDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * Index order is cart icon, detail image, plus, minus, the icon that flies to the cart, and
	 * the header image; the listener loop in init and the code in onClick rely on this order.
	 */
	private ImageView iv[] = new ImageView[6];
	private Animation mAnimation;
	private Button btn[] = new Button[2];
	/**
	 * Index order is title, price, format, quantity, description and promotion; tv[3] is also
	 * where the buy button reads the quantity from.
	 */
	private TextView tv[] = new TextView[6];
	private int num = 1;
	private User user;
	// 商品是否已加入购物车
	private int flag = 0;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fruitdetail);
		PushAgent.getInstance(this).onAppStart();
		init();
		initData();
	}

	public void init() {
		LruCaches.getInstance().initLruCache(
				(int) Runtime.getRuntime().maxMemory() / 8);
		// Loaded once here; checklogin reads its smid.
		user = PublicUtil.query(getApplicationContext());
		intent = getIntent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
		}
		SysApplication.getInstance().addActivity(this);
		// 创建状态栏的管理实例
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);
		// 设置状态栏成浅色系

		tintManager.setStatusBarDarkMode(false, this);
		tintManager.setStatusBarDarkMode(false, this);

		iv[0] = (ImageView) findViewById(R.id.fdetail_shopping_cart);
		iv[1] = (ImageView) findViewById(R.id.iv_fdetail);
		iv[2] = (ImageView) findViewById(R.id.iv_fruitdetail_add);
		iv[3] = (ImageView) findViewById(R.id.iv_fruitdetail_reduce);
		iv[4] = (ImageView) findViewById(R.id.cart_anim_icon);
		iv[5] = (ImageView) findViewById(R.id.iv_fdetail_head);
		tv[0] = (TextView) findViewById(R.id.tv_fdetail_title);
		tv[1] = (TextView) findViewById(R.id.tv_fdetail_price);
		tv[2] = (TextView) findViewById(R.id.tv_fdetail_format);
		tv[3] = (TextView) findViewById(R.id.tv_fruitdetail_num);
		tv[4] = (TextView) findViewById(R.id.tv_fdetail);
		tv[5] = (TextView) findViewById(R.id.tv_fdetail_promotion);
		WindowManager wm = (WindowManager) this.getBaseContext()
				.getSystemService(WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv[1]
				.getLayoutParams();
		// Picks a fixed size for the detail image from the screen width: any width over 900 gives
		// 1080×2400, exactly 720 gives 720×1600, exactly 800 gives 800×1550, and any other width
		// (for example 768 or 480) gives 900×2000.
		if (width > 900) {
			linearParams.height = 2400;
			linearParams.width = 1080;
		} else if (width == 720) {
			linearParams.height = 1600;
			linearParams.width = 720;
		} else if (width == 800) {
			linearParams.height = 1550;
			linearParams.width = 800;
		} else {
			linearParams.height = 2000;
			linearParams.width = 900;
		}
		iv[1].setLayoutParams(linearParams);
		btn[0] = (Button) findViewById(R.id.fdetail_buy_btn);
		btn[1] = (Button) findViewById(R.id.btn_fdetail_back);
		// i = 0 wires btn[0] and iv[2] (buy and plus), and i = 1 wires btn[1] and iv[3] (back and
		// minus).
		for (int i = 0; i < 2; i++) {
			btn[i].setOnClickListener(this);
			iv[i + 2].setOnClickListener(this);
		}
		iv[0].setOnClickListener(this);

		mAnimation = AnimationUtils.loadAnimation(this, R.anim.cart_anim);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Hides the flying icon once it lands; onClick makes it visible just before
				// starting the animation.
				iv[4].setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	public void initData() {
		tv[0].setText(intent.getStringExtra("fname"));
		// The price extra is a count of hundredths and must parse as a decimal integer, or
		// parseInt throws; for example "1250" is shown as ¥12.5/份.
		int price = Integer.parseInt(intent.getStringExtra("fprice"));
		tv[1].setText("¥" + price / 100.0 + "/份");
		tv[2].setText("规格：" + intent.getStringExtra("format"));
		tv[3].setText("1");
		tv[4].setText(intent.getStringExtra("fdetail"));
		tv[5].setText(intent.getStringExtra("fpromotion"));
		iv[1].setTag("http://detail-images.example/"
				+ intent.getStringExtra("fpic"));
		iv[5].setTag("http://banner-images.example/"
				+ intent.getStringExtra("fpic"));
		AsyncTaskManager.getInstance().createImageLoaderTask(
				"http://detail-images.example/"
						+ intent.getStringExtra("fpic"), iv[1]);
		AsyncTaskManager.getInstance().createImageLoaderTask("http://banner-images.example/"
				+ intent.getStringExtra("fpic"), iv[5]);
	}

	/**
	 * Login is judged only by whether the stored user has a non-null smid.
	 */
	public Boolean checklogin() {
		Boolean flag = false;
		if (user.getSmid() != null) {
			flag = true;
		}
		return flag;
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fruitdetail_reduce:
			num--;
			// Clamps at zero: a tap at 0 gives -1, which is reset to 0; the plus button has no
			// upper bound.
			if (num < 0) {
				num = 0;
			}
			tv[3].setText("" + num);
			break;
		case R.id.iv_fruitdetail_add:
			num++;
			tv[3].setText("" + num);
			break;
		case R.id.fdetail_buy_btn:
			if (checklogin()) {
				ContentValues values = new ContentValues();
				values.put("fname", intent.getStringExtra("fname"));
				// The quantity is read back from the displayed text rather than from num, and the
				// price is stored as the raw hundredths string from the Intent.
				values.put("fnum", tv[3].getText().toString().trim());
				values.put("fprice", intent.getStringExtra("fprice"));
				values.put("isselect", "0");
				values.put("smid", user.getSmid());
				// flag becomes 1 after the first successful insert, so later taps on this screen
				// show the already-in-cart dialog without touching the database.
				if (flag == 0) {
					long i = PublicUtil.insert(this, values, "fruit");
					// A positive return counts as success; zero or a negative value leads to the
					// same already-in-cart warning.
					if (i > 0) {
						flag++;

						iv[4].setVisibility(View.VISIBLE);
						// 开启动画
						iv[4].startAnimation(mAnimation);
						iv[0].setBackgroundResource(R.drawable.red_shoppingcart);
					} else {
						new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
								.setTitleText("提示")
								.setContentText("童鞋，该商品已经加入购物车")
								.show();
					}
				} else {
					new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("提示")
					.setContentText("童鞋，该商品已经加入购物车")
					.show();
				}
			} else {
				new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("提示")
						.setContentText("童鞋，您尚未登录，请先登录～～").show();
			}
			break;
		case R.id.btn_fdetail_back:
			// Same teardown as the hardware back key: stop image loads, discard the task manager,
			// empty the cache, then remove this activity through SysApplication.
			AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
			AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
			LruCaches.getInstance().clearLruCache();
			SysApplication.getInstance().removeTopActivity();
			break;
		case R.id.fdetail_shopping_cart:// 购物车
			// Sets num to "1" in the flag table for the row whose id is "flag", then runs the same
			// image teardown and calls SysApplication.exit().
			ContentValues values = new ContentValues();
			values.put("num", "1");
			PublicUtil.update(getApplicationContext(), values, "flag", "id=?",
					"flag");

			AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
			AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
			LruCaches.getInstance().clearLruCache();
			SysApplication.getInstance().exit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so that time on this screen is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here and consumed by returning true; repeats and
		// other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AsyncTaskManager.getInstance().cancelAllImageLoaderTask();
			AsyncTaskManager.getInstance().setAsyncTaskManagerNull();
			LruCaches.getInstance().clearLruCache();
			SysApplication.getInstance().removeTopActivity();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
