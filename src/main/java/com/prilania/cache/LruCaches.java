/*
 * Process-wide bitmap cache keyed by image URL, behind a lazily created singleton. Reads, writes
 * and clears each work on a local copy of the volatile field, so a concurrent clear cannot null
 * the cache partway through a call.
 */
package com.prilania.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存。clearLruCache() 之后 IsNull() 为 true，直到再次 initLruCache。
 */
public class LruCaches {
	private static LruCaches mLruCaches;
	private volatile LruCache<String, Bitmap> mLruCache;

	private LruCaches() {
	}

	public synchronized static LruCaches getInstance() {
		if (mLruCaches == null) {
			mLruCaches = new LruCaches();
		}
		return mLruCaches;
	}

	// maxSize：缓存的最大字节数
	public void initLruCache(int maxSize) {
		mLruCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes entries in bytes, so maxSize caps total bitmap memory rather than the
				// number of entries.
				return value.getByteCount();
			}
		};
	}

	public boolean IsNull() {
		return mLruCache == null;
	}

	public void clearLruCache() {
		LruCache<String, Bitmap> cache = mLruCache;
		mLruCache = null;
		if (cache != null) {
			cache.evictAll();
		}
	}

	public Bitmap getBitmap(String key) {
		LruCache<String, Bitmap> cache = mLruCache;
		// Returns null both for a miss and when the cache has not been initialized.
		return cache == null ? null : cache.get(key);
	}

	// 缓存未初始化时不保存
	public void putBitmap(String key, Bitmap bitmap) {
		LruCache<String, Bitmap> cache = mLruCache;
		if (cache != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
