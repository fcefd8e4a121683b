/*
 * Sets Glide's app-wide defaults. It reads the default memory cache, bitmap pool and array pool
 * sizes from MemorySizeCalculator. It then builds default request options that apply the app's
 * bitmap and GIF-frame transformations and prefer RGB_565 decoding. Finally it installs each cache
 * or pool at half of its computed default. Glide runs applyOptions while it builds its instance,
 * so these options apply to every request that does not override them.
 */
package com.bribevel.joypaintingcolorbynumbers.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.resource.bitmap.DrawableTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import shared.app.core.glide.AppBitmapTransformation;
import shared.app.core.glide.AppGifFrameTransformation;

public class AppGlide extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        Log.i("goglide", "set default builder");
        // The calculator derives its sizes from the device's memory and screen, so the halved
        // values below scale with the device instead of being fixed numbers.
        MemorySizeCalculator.Builder builder1 = new MemorySizeCalculator.Builder(context);
        MemorySizeCalculator calculator = builder1.build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        int defaultArrayPoolSize = calculator.getArrayPoolSizeInBytes();
        Log.i("goglide", "set default builder defaultMemoryCacheSize:" + defaultMemoryCacheSize + " defaultBitmapPoolSize:" +defaultBitmapPoolSize + " defaultArrayPoolSize:" + defaultArrayPoolSize);
        Log.i("goglide", "static getRequestOption");
        AppBitmapTransformation bitmapEncoder = new AppBitmapTransformation();
        AppGifFrameTransformation gifEncoder = new AppGifFrameTransformation();
        // Drawable results are converted to bitmaps so the same bitmap transformation runs on
        // them; the second argument marks the transformation as required rather than optional.
        DrawableTransformation drawableTranscoder = new DrawableTransformation(bitmapEncoder, true);
        // PREFER_RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image
        // takes about 2 MB instead of 4 MB, but it loses alpha.
        RequestOptions requestOptions = new RequestOptions()
                .transform(Bitmap.class, bitmapEncoder, true)
                .A(Drawable.class, drawableTranscoder)
                .A(BitmapDrawable.class, drawableTranscoder)
                .A(GifDrawable.class, new GifDrawableTransformation(gifEncoder))
                .format(DecodeFormat.PREFER_RGB_565);

        builder.setDefaultRequestOptions(requestOptions);
            // 内存缓存、Bitmap池和数组池均使用默认大小的一半
            builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize / 2));
            // Integer division truncates, so an odd default such as 8388609 bytes becomes 4194304.
            builder.setBitmapPool(new LruBitmapPool(defaultBitmapPoolSize / 2));
            builder.setArrayPool(new LruArrayPool(defaultArrayPoolSize / 2));
    }
}
