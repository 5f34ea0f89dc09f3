// Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), a billing service; not the real one.
// Written from its callers only. It never talks to WeChat and never takes money: every payment
// answers errCode -1 (unpaid); nothing in it can answer paid. Only a test, in its own code, may
// change the answer it follows into WXPayEntryActivity (extra "wxstandin_err_code") to 0.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	/** 5: a pay result. */
	@Override
	public int getType() {
		return 5;
	}
}
