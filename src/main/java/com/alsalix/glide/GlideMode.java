package com.alsalix.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import image.ImageTransformation;

import p0.f_2;

public class GlideMode extends AppGlideModule {
    
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 约 200M
        f_2 factory = new f_2(context, 200 * 1024 * 1024);
        // The size passed above is 200 * 1024 * 1024 = 209,715,200 bytes.
        builder.setDiskCache(factory);
        
        // These defaults apply to every Glide request. RGB_565 decodes at 2 bytes per pixel
        // instead of 4, with no alpha.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .i(new ImageTransformation())
                        .diskCacheStrategy(DiskCacheStrategy.e)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .f());
    }
}
