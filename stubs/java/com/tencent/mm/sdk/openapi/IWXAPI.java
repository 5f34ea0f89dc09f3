// Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), a billing service; not the real one.
// Written from its callers only. It never talks to WeChat and never takes money: every payment
// answers errCode -1 (unpaid), unless a test sets WXAPIFactory.paid = true (test-only switch, the
// app never sets it), which makes it answer 0. There is no other way to be paid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	/**
	 * Starts <context package>.wxapi.WXPayEntryActivity carrying the (stand-in) pay result.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Reads the result extras put by sendReq and passes a PayResp to handler.onResp. Returns false
	 * and does nothing for an intent without them.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
