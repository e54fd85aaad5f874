/*
 * Slides a view vertically with its ViewPropertyAnimator between three offsets: one height below
 * its place, the place itself and one height above. Every moving slide goes through animate, which
 * is a 300 ms translation.
 */
package hk.velvenia.appollo.common.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slides the bottom action bar of a submit screen: in from below when it appears, up by its own
 * height while a submission runs and back down afterwards. The callback, when given, hears when
 * a slide ends.
 */
public class SubmitAnimation {

    private static final long DURATION = 300;

    public interface AnimationCallback {
        void onAnimationEnd();
    }

    /** Slides the bar in from below its own position. */
    public void startAnimation(View view, AnimationCallback callback) {
        view.animate().cancel();
        // The view must be laid out: with a height of 0, the bar starts already in place.
        view.setTranslationY(view.getHeight());
        animate(view, 0, callback);
    }

    /** Stops any slide and leaves the bar in its own position. */
    public void stopAnimation(View view, AnimationCallback callback) {
        view.animate().cancel();
        // Nothing is animating after the cancel, so the callback is called at once.
        view.setTranslationY(0);
        if (callback != null) {
            callback.onAnimationEnd();
        }
    }

    /** Moves the bar up by its own height. */
    public void swipeUp(View view, AnimationCallback callback) {
        animate(view, -view.getHeight(), callback);
    }

    /** Moves the bar back down to its own position. */
    public void swipeDown(View view, AnimationCallback callback) {
        animate(view, 0, callback);
    }

    private void animate(View view, float translationY, AnimationCallback callback) {
        ViewPropertyAnimator animator = view.animate().translationY(translationY).setDuration(DURATION);
        if (callback != null) {
            // Cancelling a slide skips its end action, so only slides that finish call back.
            animator.withEndAction(callback::onAnimationEnd);
        }
        animator.start();
    }
}
