// Stand-in for the Umeng push SDK (com.umeng.message), not the real one. Written from its callers
// only: getting the agent and reporting an app start are plain no-ops, no push service is used.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}
}
