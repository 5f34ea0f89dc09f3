// Replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage); not the
// real one. Written from its callers only: an "upload" copies the local file in a background thread
// into <root>/<bucket>/<objectKey>, where root is the system property "oss.root" if set, else
// java.io.tmpdir + "/oss". Nothing is sent over the network.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
	void onSuccess(String objectKey);

	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException ossException);
}
