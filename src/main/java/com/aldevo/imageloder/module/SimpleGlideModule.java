/*
 * Configures Glide for the app. It scales the memory cache and bitmap pool to 1.2 times the sizes
 * Glide calculates for the device, and caps the internal disk cache at a fixed size. Network
 * images are loaded through OkHttp.
 */
package com.aldevo.imageloder.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class SimpleGlideModule extends AppGlideModule {
    /**
     * 1024 * 1024 * 1000 = 1,048,576,000 bytes, which still fits in an int.
     */
    private static final int diskCacheSizeBytes = 1024 * 1024 * 1000; //1000MB

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide modules declared in the manifest are not read, so only this module's settings
        // apply.
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // The (int) cast truncates: a default of 20,000,000 bytes becomes 24,000,000, and
        // 20,000,001 becomes 24,000,001 (24,000,001.2 truncated).
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);


        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace, not append, so GlideUrl models are fetched only through OkHttp and never by
        // Glide's default URL loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
