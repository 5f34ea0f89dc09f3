// Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), a billing service; not the real one.
// Written from its callers only. It never talks to WeChat and never takes money: every payment
// answers errCode -1 (unpaid); nothing in it can answer paid. Only a test, in its own code, may
// change the answer it follows into WXPayEntryActivity (extra "wxstandin_err_code") to 0.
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
