/*
 * Keeps one process-wide bitmap cache behind a single enum constant. getInstance creates the
 * static LruCache on first call with a limit of one eighth of the maximum heap, counted in KB. For
 * example, a 256 MB heap is 262144 KB, which gives a 32768 KB cache. The add and get methods use
 * memoryCache directly, so getInstance must run first.
 */
package com.bribevel.joypaintingcolorbynumbers.common.pool;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.RequiresApi;

public enum BitmapPool {
    // 单例声明区
    BITMAP_POOL;

    public static LruCache<String, Bitmap> memoryCache;

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public static BitmapPool getInstance() {
        if (null == memoryCache) {
            long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
            int cacheSize = ((int) maxMemory) / 8;
            memoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    // Sizes are in KB rounded down, so a bitmap under 1 KB counts as 0.
                    return value.getByteCount() / 1024;
                }
            };
        }
        return BITMAP_POOL;
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // A bitmap is stored only under a non-empty key, only if it is not null or recycled, and
        // only if the key is absent, so an existing entry is never replaced.
        if (!TextUtils.isEmpty(key) && null != bitmap && !bitmap.isRecycled() &&
                null == getBitmapFromMemCache(key)) {
            memoryCache.put(key, bitmap);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR1)
    public Bitmap getBitmapFromMemCache(String key) {
        // Returns null when the key is absent, and a hit marks the entry as most recently used.
        return memoryCache.get(key);
    }
}
