/*
 * Opens screens along two paths. The activity overload builds an intent from a context. The
 * fragment overloads go through showFragment, which adds the fragment into android.R.id.content
 * over the one shown there. Enter and exit animations are passed in, while the pop pair always
 * comes from MVPManager.
 */
package com.baozi.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens screens: activities, and fragments shown over an activity's content.
 */
public class StartFactory {

    private StartFactory() {
    }

    public static void start(Context context, Class<? extends Activity> activity, @Nullable Bundle extras) {
        Intent intent = new Intent(context, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // A non-activity context, such as the application, must use FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the fragment over the host's content, with the app's screen animations; back closes
     * it again.
     */
    public static void start(AppCompatActivity host, Fragment fragment) {
        showFragment(host.getSupportFragmentManager(), fragment, null, MVPManager.getEnterAnim(), MVPManager.getExitAnim(), true);
    }

    /**
     * Shows the fragment over the content of the host fragment's activity.
     */
    public static void start(Fragment host, Fragment fragment) {
        // requireActivity throws if the host is not attached, and the cast fails unless the
        // activity is an AppCompatActivity.
        start((AppCompatActivity) host.requireActivity(), fragment);
    }

    /**
     * Adds the fragment to the activity's content, hiding the fragment shown there before.
     */
    public static void showFragment(FragmentManager manager, Fragment fragment, @Nullable String tag, int enterAnim, int exitAnim, boolean addToBackStack) {
        FragmentTransaction transaction = manager.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, MVPManager.getPopEnterAnim(), MVPManager.getPopExitAnim());
        // Only the fragment now in the content container is hidden. The new one is added rather
        // than replacing it, so the hidden one keeps its views and returns when the back stack
        // pops.
        Fragment current = manager.findFragmentById(android.R.id.content);
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Allows committing after the activity has saved its state. In that case the change can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
