// Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), a billing service; not the real one.
// Written from its callers only. It never talks to WeChat and never takes money: every payment
// answers errCode -1 (unpaid); nothing in it can answer paid. Only a test, in its own code, may
// change the answer it follows into WXPayEntryActivity (extra "wxstandin_err_code") to 0.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
