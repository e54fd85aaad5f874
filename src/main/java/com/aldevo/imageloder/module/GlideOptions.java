/*
 * A RequestOptions subclass whose apply casts the superclass result back to GlideOptions, so a
 * chain started on one keeps that type.
 */
package com.aldevo.imageloder.module;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions of this app's Glide module, in the form Glide's annotation processor
 * generates: it keeps the chain typed as GlideOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public GlideOptions apply(@NonNull RequestOptions other) {
        return (GlideOptions) super.apply(other);
    }
}
