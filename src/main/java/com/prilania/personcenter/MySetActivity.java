/*
 * Settings screen with a back button and a two-row list, where the tapped row's position picks the
 * next screen.
 */
package com.prilania.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilania.ManageAddressActivity;
import com.prilania.R;

/**
 * 设置：修改密码、收货地址管理
 */
public class MySetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		findViewById(R.id.btn_set_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lv = (ListView) findViewById(R.id.lv_myset);
		// The order of this array fixes the positions: 0 is change password and 1 is address
		// management.
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_set_item, R.id.tv_title,
				new String[] { getString(R.string.changepwd), getString(R.string.manage_address) }));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any position other than 0 opens ManageAddressActivity, so a third row added to
				// the array would open it too.
				startActivity(new Intent(MySetActivity.this,
						position == 0 ? ChangPwdActivity.class : ManageAddressActivity.class));
			}
		});
	}
}
