// Stand-in for the WeChat pay SDK (com.tencent.mm.sdk), a billing service; not the real one.
// Written from its callers only. It never talks to WeChat and never takes money: every payment
// answers errCode -1 (unpaid), unless a test sets WXAPIFactory.paid = true (test-only switch, the
// app never sets it), which makes it answer 0. There is no other way to be paid.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
