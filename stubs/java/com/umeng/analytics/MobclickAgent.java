// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the real one. Written from its
// callers only: page resume/pause reports are plain no-ops, nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
