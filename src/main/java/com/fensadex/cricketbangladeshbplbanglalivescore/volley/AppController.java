/*
 * Application subclass that keeps a process-wide handle to itself and builds one Volley request
 * queue and one image loader, each on first use. The image loader runs on that queue and keeps
 * bitmaps in an in-memory cache keyed by URL. Requests added here always carry a tag, so
 * cancelPendingRequests can drop them by that tag. getInstance returns null until onCreate has
 * run.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley request queue and one image loader with a bitmap cache for the whole app.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily on the first call, and every later caller shares it,
        // including the image loader built below.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // The cache bound is 4,194,304 bytes, counted in bitmap bytes because sizeOf returns
            // getByteCount, so a 16,384-byte bitmap uses that much of the budget.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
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
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so a request queued through either overload can
        // be cancelled with cancelPendingRequests(TAG).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    public void cancelPendingRequests(Object tag) {
        // Before any request exists there is no queue, and nothing is cancelled; the queue is not
        // created just to be emptied.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
