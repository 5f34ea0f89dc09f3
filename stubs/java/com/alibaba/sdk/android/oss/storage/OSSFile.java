// Replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss, object storage); not the
// real one. Written from its callers only: an "upload" copies the local file in a background thread
// into <root>/<bucket>/<objectKey>, where root is the system property "oss.root" if set, else
// java.io.tmpdir + "/oss". Nothing is sent over the network.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSFile {
	private OSSBucket bucket;
	private String objectKey;
	private File uploadFile;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	/** contentType is accepted and not used. */
	public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		uploadFile = file;
	}

	/** Copies the file set by setUploadFilePath in a new thread; the callback runs on that thread. */
	public void ResumableUploadInBackground(final SaveCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					copy(callback);
				} catch (IOException e) {
					callback.onFailure(objectKey, new OSSException(e));
					return;
				}
				callback.onSuccess(objectKey);
			}
		}).start();
	}

	private void copy(SaveCallback callback) throws IOException {
		String root = System.getProperty("oss.root");
		if (root == null) {
			root = System.getProperty("java.io.tmpdir") + "/oss";
		}
		File target = new File(new File(root, bucket.getBucketName()), objectKey);
		File dir = target.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		int total = (int) uploadFile.length();
		int done = 0;
		InputStream in = new FileInputStream(uploadFile);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					callback.onProgress(objectKey, done, total);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
