/*
 * Loads one image for one ImageView. doInBackground returns a cached bitmap when LruCaches has one
 * for the URL; otherwise it downloads and decodes the image and stores it in the cache.
 * onPostExecute sets the image only if the view's tag still equals the URL, then removes this task
 * from AsyncTaskManager's image loader map.
 */
package com.prilania.asynctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.prilania.cache.LruCaches;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
* @Description: 图片加载，先查缓存，没有再从网络下载并放入缓存
 */
public class ImageLoaderAsyncTask extends AsyncTask<Void, Void, Bitmap> {
	private String mUrl;
	private ImageView mImageView;

	public ImageLoaderAsyncTask(String url, ImageView iv) {
		this.mUrl = url;
		this.mImageView = iv;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = LruCaches.getInstance().getBitmap(mUrl);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			// Ten-second limits on connect and read keep a slow server from holding the background
			// thread indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
				// decodeStream gives null for data it cannot decode, and putBitmap ignores null,
				// so no empty entry is cached.
				LruCaches.getInstance().putBitmap(mUrl, bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Returns null on a non-200 code or an I/O error, which leaves the view's current image in
		// place.
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// 列表复用时ImageView可能已换了地址，只有tag仍是本地址时才显示
		if (result != null && mUrl.equals(mImageView.getTag())) {
			mImageView.setImageBitmap(result);
		}
		AsyncTaskManager.getInstance().getmImageLoaderLists().values().remove(this);
	}
}
