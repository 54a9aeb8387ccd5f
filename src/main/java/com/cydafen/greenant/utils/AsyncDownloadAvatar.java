/*
 * Loads images by URL into a static cache shared by every instance. A hit is returned at once; a
 * miss starts a background thread that downloads and decodes the image, caches it and then posts
 * the callback to the main thread. Entries stay until clearCache is called.
 */
package com.cydafen.greenant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载图片（公司标志）：已缓存的图片立即返回，否则在后台线程下载、缓存，再在主线程把图片交给回调。
 */
public class AsyncDownloadAvatar {

	public interface AvatarDownloadCallback {
		void onCallback(ImageView iv, Bitmap bm);
	}

	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private String url;
	private ImageView imageView;
	private AvatarDownloadCallback callback;

	public AsyncDownloadAvatar(Context context, String url, ImageView imageView,
			AvatarDownloadCallback callback) {
		this.url = url;
		this.imageView = imageView;
		this.callback = callback;
	}

	/** 清除缓存的图片 */
	public static void clearCache() {
		synchronized (cache) {
			cache.clear();
		}
	}

	/** 与 getAvatars 相同，缓存中已有的图片也交给回调 */
	public Bitmap getAvatar() {
		// On a hit the callback runs right away on the caller's thread; on a miss getAvatars
		// returns null and the callback comes later through the download thread's post.
		Bitmap bm = getAvatars();
		if (bm != null) {
			callback.onCallback(imageView, bm);
		}
		return bm;
	}

	/** 缓存中有则返回该图片，否则返回 null 并开始下载 */
	public Bitmap getAvatars() {
		synchronized (cache) {
			if (cache.get(url) != null) {
				return cache.get(url);
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bm = download();
				// A failed or undecodable download caches nothing and never calls back, so a later
				// call tries the download again.
				if (bm == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, bm);
				}
				handler.post(new Runnable() {
					public void run() {
						callback.onCallback(imageView, bm);
					}
				});
			}
		}.start();
		return null;
	}

	private Bitmap download() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second limits for connecting and reading, so a stalled server ends in an
			// IOException and null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.w("AsyncDownloadAvatar", url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
