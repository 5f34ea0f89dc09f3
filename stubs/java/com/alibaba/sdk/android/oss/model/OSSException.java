// Replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage); not the
// real one. Written from its callers only: an "upload" copies the local file in a background thread
// into <root>/<bucket>/<objectKey>, where root is the system property "oss.root" if set, else
// java.io.tmpdir + "/oss". Nothing is sent over the network.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
	private Exception exception;

	public OSSException(Exception exception) {
		super(exception);
		this.exception = exception;
	}

	/** The exception that made the upload fail. */
	public Exception getException() {
		return exception;
	}
}
