package com.android.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue and image loader (thumbnails of news, VOD and strategy rows),
 * set up once by MainActivity.
 */
public class VolleySingleton {
	private static ImageLoader m_imageLoader = null;

	public static void initVolley(Context context) {
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		m_imageLoader = new ImageLoader(Volley.newRequestQueue(context.getApplicationContext()), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static ImageLoader getImageLoader() {
		return m_imageLoader;
	}
}
