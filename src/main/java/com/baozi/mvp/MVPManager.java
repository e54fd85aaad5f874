/*
 * Static settings read by StartFactory and the base screens. The option templates are handed out
 * only as copy() results, so one screen's changes stay out of the shared ones. The four animation
 * ids are plain ints read directly and stay 0 until setActivityAnimation runs.
 */
package com.baozi.mvp;

import android.support.annotation.AnimRes;

import com.baozi.mvp.templet.options.ContentOptions;
import com.baozi.mvp.templet.options.ToolbarOptions;

/**
 * App-wide settings of the screens: toolbar and content options, set once when the app starts,
 * and the animations used when a screen opens or closes.
 */
public class MVPManager {

    /**
     * Starts from ToolbarOptions.create(), so getToolbarOptions has something to copy before the
     * app sets its own.
     */
    private static ToolbarOptions toolbarOptions = ToolbarOptions.create();
    private static ContentOptions contentOptions = ContentOptions.create();
    /**
     * 0 means no animation was set. BaseActivity skips its transition override when both ids it
     * uses are 0.
     */
    private static int enterAnim;
    private static int exitAnim;
    private static int popEnterAnim;
    private static int popExitAnim;

    private MVPManager() {
    }

    public static void setToolbarOptions(ToolbarOptions options) {
        toolbarOptions = options;
    }

    public static void setContentOptions(ContentOptions options) {
        contentOptions = options;
    }

    /**
     * A copy of the app's toolbar options, which a screen may change for itself.
     */
    public static ToolbarOptions getToolbarOptions() {
        return toolbarOptions.copy();
    }

    /**
     * A copy of the app's content options, which a screen may change for itself.
     */
    public static ContentOptions getContentOptions() {
        return contentOptions.copy();
    }

    /**
     * @param enter    the opening screen's entry
     * @param exit     the covered screen's exit
     * @param popEnter the uncovered screen's entry on closing
     * @param popExit  the closing screen's exit
     */
    public static void setActivityAnimation(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        // All four are replaced together. Showing a fragment reads enter and exit as passed in,
        // but always takes the pop pair from here.
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
    }

    public static int getEnterAnim() {
        return enterAnim;
    }

    public static int getExitAnim() {
        return exitAnim;
    }

    public static int getPopEnterAnim() {
        return popEnterAnim;
    }

    public static int getPopExitAnim() {
        return popExitAnim;
    }
}
