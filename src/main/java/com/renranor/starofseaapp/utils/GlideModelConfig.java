/*
 * Glide options: a 100 MB disk cache in a "cache" directory of the external cache, a memory cache
 * and a bitmap pool sized from the heap limit, and ARGB_8888 decoding.
 */
package com.renranor.starofseaapp.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide加载图片默认占用是手机手机8分之一的内存容量
 */
public class GlideModelConfig implements GlideModule {
    int diskSize = 1024 * 1024 * 100;
    /**
     * The cast happens before the division; a 256 MB heap limit gives 33,554,432 bytes, which is
     * 32 MB.
     */
    int memorySize = (int) Runtime.getRuntime().maxMemory()/8;
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache( new ExternalCacheDiskCacheFactory(context, "cache", diskSize));
        //Set memory caches
        builder.setMemoryCache(new LruResourceCache( memorySize ));
        // The pool gets the same size as the memory cache, so together they may take a quarter of
        // the heap limit.
        builder.setBitmapPool(new LruBitmapPool( memorySize ));

        //Set default bitmap format
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context,Glide glide) {
    }
}
