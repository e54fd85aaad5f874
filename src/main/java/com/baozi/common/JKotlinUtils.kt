/*
 * Holds bundleOf, which copies key-value pairs into a Bundle, choosing each put call by the
 * value's runtime type.
 */
package com.baozi.common

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Small helpers for Kotlin and Java callers alike (Java reaches them through INSTANCE).
 */
object JKotlinUtils {

    /**
     * A Bundle holding each pair, used for fragment arguments and analytics event parameters.
     * Values of a type a Bundle has no slot for are stored as their text.
     */
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        // Sized to the number of pairs, so the Bundle starts with room for every entry.
        val bundle = Bundle(pairs.size)
        for ((key, value) in pairs) {
            // The first matching branch wins. A String, though Serializable, goes in through
            // putString, and a Parcelable that is also Serializable goes in as a Parcelable. A
            // repeated key keeps the last value.
            when (value) {
                null -> bundle.putString(key, null)
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Float -> bundle.putFloat(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }
}
