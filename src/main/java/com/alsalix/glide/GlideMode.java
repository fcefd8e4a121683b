package com.alsalix.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import image.ImageTransformation;

public class GlideMode extends AppGlideModule {
    
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 约 200M
        InternalCacheDiskCacheFactory factory = new InternalCacheDiskCacheFactory(context, 200 * 1024 * 1024);
        // The size passed above is 200 * 1024 * 1024 = 209,715,200 bytes.
        builder.setDiskCache(factory);
        
        // These defaults apply to every Glide request. RGB_565 decodes at 2 bytes per pixel
        // instead of 4, with no alpha; hardware bitmaps would ignore that format.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .transform(new ImageTransformation())
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .disallowHardwareConfig());
    }
}
