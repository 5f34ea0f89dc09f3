/*
 * Shows a question's title and detail text from the starting intent's "title" and "detail" extras,
 * with a back button that closes the screen.
 */
package com.prilania;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 问题详情：显示传入的标题和内容
 */
public class QDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		((TextView) findViewById(R.id.tv_qdetail_title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_qdetail)).setText(getIntent().getStringExtra("detail"));
		findViewById(R.id.btn_ques_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
