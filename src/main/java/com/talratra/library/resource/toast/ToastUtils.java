/*
 * Keeps one static application context and one current Toast. show checks for init and empty text,
 * then either shows the message directly on the main thread or posts it there. showNow cancels the
 * previous toast before making the next, so rapid calls show only the latest. currentToast is read
 * and written only inside showNow, which always runs on the main thread.
 */
package com.talratra.library.resource.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from anywhere in the app. A new message replaces the one still showing instead of
 * queueing behind it, and calls from background threads are posted to the main thread.
 */
public final class ToastUtils {

    // Only the application context is kept, so no activity leaks.
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static Toast currentToast;
    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Must be called once, from the Application, before the first show(String).
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Shows the message; an empty or null message shows nothing.
     */
    public static void show(final CharSequence message) {
        // Before init, calls are dropped silently.
        if (appContext == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            // Posting keeps Toast creation and currentToast on the main thread whatever thread
            // called show.
            mainHandler.post(() -> showNow(message));
        }
    }

    public static void show(Context context, @StringRes int messageRes) {
        // Lets any caller with a context initialise lazily; the resource string is resolved with
        // the given context.
        if (appContext == null && context != null) {
            init(context);
        }
        if (context != null) {
            show(context.getString(messageRes));
        }
    }

    private static void showNow(CharSequence message) {
        if (currentToast != null) {
            // cancel hides the old toast at once, so the new message replaces it instead of
            // waiting in the queue.
            currentToast.cancel();
        }
        currentToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        currentToast.show();
    }
}
