/*
 * Every image load funnels into one private helper that hands a URL, a target view and a
 * RequestOptions to a Glide RequestManager. The public overloads differ in two ways. The first is
 * which lifecycle owner the manager comes from: the view itself, an activity, a fragment or a
 * context. The second is how the options are built: either the shared defaults as they stand, or a
 * clone of them with the caller's options or a crop-and-round transform applied on top. A null
 * view turns every load into a no-op.
 */
package com.aldevo.imageloder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide, with the app's default options (placeholder, error
 * image, cache strategy) under every load.
 */
public class ImageLoaderUtil {

    private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();
    /**
     * Read by every load. The view and activity overloads pass this object itself, and
     * setDefaultOptions replaces it whole rather than merging into it.
     */
    private static RequestOptions defaultOptions = new RequestOptions();

    private ImageLoaderUtil() {
    }

    public static ImageLoaderUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A copy of the default options, for a caller to add to without changing the defaults.
     */
    public static RequestOptions getRequestOptions() {
        return defaultOptions.clone();
    }

    public static void setDefaultOptions(RequestOptions options) {
        defaultOptions = options;
    }

    /**
     * Loads for the view's own page, so the load stops with that page.
     */
    public void loadImage(String url, ImageView imageView) {
        if (imageView != null) {
            load(Glide.with(imageView), url, imageView, defaultOptions);
        }
    }

    public void loadImage(Activity activity, String url, ImageView imageView) {
        if (imageView != null) {
            load(Glide.with(activity), url, imageView, defaultOptions);
        }
    }

    /**
     * The given options go over the defaults.
     */
    public void loadImage(Fragment fragment, String url, ImageView imageView, RequestOptions options) {
        if (imageView != null) {
            // Cloning first keeps the fragment's options out of the shared defaults. Each option
            // set in options then takes over from the default one.
            load(Glide.with(fragment), url, imageView, getRequestOptions().apply(options));
        }
    }

    /**
     * Crops the image to the view and rounds its corners by radius pixels.
     */
    public void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        if (imageView != null) {
            // Cloned first, so the transforms stay on this load only. CenterCrop runs before
            // RoundedCorners, so the corners are cut on the cropped image.
            RequestOptions options = getRequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius));
            load(Glide.with(context), url, imageView, options);
        }
    }

    /**
     * Passes a memory trim level (ComponentCallbacks2) on to Glide's caches.
     */
    public void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    private void load(RequestManager manager, String url, ImageView imageView, RequestOptions options) {
        manager.load(url).apply(options).into(imageView);
    }
}
