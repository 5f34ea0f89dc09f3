package com.prilania.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已注册界面的栈：最新注册的在末尾。
 * The main tab activity is not registered, so exit() closes only the screens opened above it.
 */
public class SysApplication {
	private List<Activity> mList = new ArrayList<Activity>();
	private static SysApplication instance;

	private SysApplication() {
	}

	public synchronized static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	// 关闭最上面的界面
	public void removeTopActivity() {
		removeActivities(1);
	}

	// 关闭最上面的三个界面：注册、下一步、登录
	public void removeTriActivity() {
		removeActivities(3);
	}

	private void removeActivities(int n) {
		for (int i = 0; i < n && !mList.isEmpty(); i++) {
			mList.remove(mList.size() - 1).finish();
		}
	}

	// 关闭所有已注册的界面
	public void exit() {
		for (Activity activity : mList) {
			activity.finish();
		}
		mList.clear();
	}
}
