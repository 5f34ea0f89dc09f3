/*
 * Tints the status bar by adding a plain View to the window's decor view, sized to the platform
 * status_bar_height dimension and pinned to the top; it stays hidden until
 * setStatusBarTintEnabled(true). Icon shading is separate and only changes the light-status-bar
 * flag, on API 23 and above.
 */
package com.prilania.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在decor view顶部加一个与状态栏同高的着色view，并设置状态栏图标的深浅。
 */
public class SystemBarTintManager {
	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// If the platform dimension is not found, the height stays 0 and the tint view takes no
		// space.
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	// 0 表示不着色
	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}

	// darkmode为true时状态栏图标为深色，否则为浅色
	public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		View decorView = activity.getWindow().getDecorView();
		// Reads the current flags first so only the light-status-bar bit changes and the other
		// system UI flags stay as set.
		int flags = decorView.getSystemUiVisibility();
		if (darkmode) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decorView.setSystemUiVisibility(flags);
	}
}
