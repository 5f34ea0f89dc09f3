/*
 * Shows an order before payment. It reads the order text and total from the starting intent and
 * the receiver from the stored user, then copies them into static fields on Variable that the
 * payment result page reads. The pay button sends a payment request through the WeChat SDK, and
 * the back button closes the screen. init must run before initData, because initData uses the user
 * and the text views that init sets.
 */
package com.prilania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.variable.Variable;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单确认：显示订单、总价和收货人，微信支付的结果由WXPayEntryActivity处理
 */
public class PayActivity extends Activity implements View.OnClickListener {
	/**
	 * Indexes 0 to 5 hold receiver, phone, address, order detail, order time and total, in the
	 * order init fills them.
	 */
	private TextView[] tv = new TextView[6];
	private User user;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paydetail);
		init();
		initData();
	}

	public void init() {
		user = PublicUtil.query(getApplicationContext());
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		tv[0] = (TextView) findViewById(R.id.tv_paydetail_person);
		tv[1] = (TextView) findViewById(R.id.tv_paydetail_phone);
		tv[2] = (TextView) findViewById(R.id.tv_paydetail_address);
		tv[3] = (TextView) findViewById(R.id.tv_paydetail);
		tv[4] = (TextView) findViewById(R.id.tv_time);
		tv[5] = (TextView) findViewById(R.id.tv_paydetail_sum);
		findViewById(R.id.btn_paydetail_back).setOnClickListener(this);
		findViewById(R.id.btn_paydetail_pay).setOnClickListener(this);
	}

	// 支付结果页读取的订单信息
	public void initData() {
		Intent intent = getIntent();
		Variable.detail = intent.getStringExtra("detail");
		// The "sum" extra is treated as cents and must be present and numeric, or parseInt throws
		// and the screen fails to open.
		Variable.sum = Integer.parseInt(intent.getStringExtra("sum"));
		Variable.receiver = user.getuName();
		Variable.phone = user.getuTelphone();
		Variable.address = user.getuDepartment();
		// The time is taken when this screen opens, not when payment completes.
		Variable.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		tv[0].setText("收货人：" + Variable.receiver);
		tv[1].setText("联系电话：" + Variable.phone);
		tv[2].setText("收货地址：" + user.getuSchool() + Variable.address);
		tv[3].setText(Variable.detail);
		tv[4].setText("下单时间：" + Variable.time);
		// Dividing by 100.0 gives yuan as a double, so a sum of 1250 shows as 12.5元.
		tv[5].setText("应付金额：" + Variable.sum / 100.0 + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_paydetail_back:
			finish();
			break;
		case R.id.btn_paydetail_pay:
			PayReq req = new PayReq();
			req.appId = "YOUR_WX_APP_ID";
			req.packageValue = "Sign=WXPay";
			api.sendReq(req);
			break;
		default:
			break;
		}
	}
}
