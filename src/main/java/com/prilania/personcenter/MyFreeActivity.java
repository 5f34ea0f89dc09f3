package com.prilania.personcenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.prilania.R;
import com.prilania.util.SystemBarTintManager;
import com.prilania.view.PullToRefreshViews;

public class MyFreeActivity extends Activity implements PullToRefreshViews.OnHeaderRefreshListener, PullToRefreshViews.OnFooterRefreshListener{
	private PullToRefreshViews mPullToRefreshView;
	private Button btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfree);
		init();
		initData();
	}

	public void init()
	{
    	//4.4设置沉浸式;
    	if(Build.VERSION.SDK_INT>=19){
    	setTranslucentStatus(true);
    	}
    	SystemBarTintManager tintManager = new SystemBarTintManager(this);
     	tintManager.setStatusBarTintEnabled(true);
     	tintManager.setStatusBarTintResource(0);
    	tintManager.setStatusBarDarkMode(false, this);
    	tintManager.setStatusBarDarkMode(false, this);
		btn=(Button) findViewById(R.id.btn_myfree_back);
		mPullToRefreshView = (PullToRefreshViews) findViewById(R.id.myfree_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyFreeActivity.this.finish();
			}
		});
	}
	
	public void initData()
	{
		
	}

    @TargetApi(19)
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
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	
	
}
