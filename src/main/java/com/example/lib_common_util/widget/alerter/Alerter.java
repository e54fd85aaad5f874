/*
 * Builds a banner view in code from the builder's fields and adds it to the top of the activity's
 * decor view. It then slides the banner down and schedules its removal after the duration. Only
 * one banner counts as showing: a static weak reference names it, and show clears any earlier
 * banner first. The timed dismiss, hide and a swipe-out each clear that reference only when it
 * still points at their own banner. Dismissing slides the view up and removes it from its parent
 * when the animation ends, while a swipe throws it sideways instead. All calls touch views, so
 * they belong on the UI thread.
 */
package com.example.lib_common_util.widget.alerter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * An in-app banner that slides in over the top of the current page, such as for a push message
 * while the app is open. It hides itself after its duration; one banner shows at a time.
 */
public final class Alerter {

    /**
     * How long a banner stays before it slides out, in milliseconds.
     */
    private static final long DEFAULT_DURATION = 3000;
    /**
     * Length of the slide-in, slide-out and swipe animations, in milliseconds.
     */
    private static final long ANIMATION_DURATION = 300;
    private static final int BACKGROUND_COLOR = 0xF2323232;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    /**
     * Weak, so this static field does not keep a banner, and through it the activity, alive after
     * the page goes; null when nothing is tracked.
     */
    private static WeakReference<View> shownBanner;

    private final Activity activity;
    private String title;
    private String text;
    private int iconRes;
    private boolean showIcon;
    private View.OnClickListener onClickListener;
    private boolean swipeToDismiss;
    private long duration = DEFAULT_DURATION;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        this.title = title;
        return this;
    }

    public Alerter setText(String text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Alerter showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Lets a sideways swipe throw the banner out.
     */
    public Alerter enableSwipeToDismiss() {
        this.swipeToDismiss = true;
        return this;
    }

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Replaces any banner still showing.
     */
    public void show() {
        // Clears any old banner first so the new one becomes the only one tracked.
        hide();
        View banner = buildBanner();
        // Adding to the decor view places the banner over the page at the very top of the window;
        // buildBanner pads its top by the status bar height to match.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        shownBanner = new WeakReference<>(banner);
        // Starts above the screen once its height is known, then slides down.
        banner.setVisibility(View.INVISIBLE);
        // post runs after the first layout pass, when getHeight is no longer 0; until then the
        // view stays invisible so it does not flash in its final place.
        banner.post(() -> {
            banner.setTranslationY(-banner.getHeight());
            banner.setVisibility(View.VISIBLE);
            banner.animate().translationY(0).setDuration(ANIMATION_DURATION);
        });
        // This timer still runs after hide or a swipe has removed the banner; dismiss then
        // animates a detached view and removeBanner finds no parent, so nothing else happens.
        banner.postDelayed(() -> dismiss(banner), duration);
    }

    /**
     * Slides the banner that is showing, if any, out of sight.
     */
    public static void hide() {
        View banner = shownBanner == null ? null : shownBanner.get();
        if (banner != null) {
            dismiss(banner);
        }
    }

    private static void dismiss(View banner) {
        // Clears the shared reference only for its own banner, so an old timer firing late cannot
        // forget a newer banner.
        if (shownBanner != null && shownBanner.get() == banner) {
            shownBanner = null;
        }
        banner.animate().translationY(-banner.getHeight()).setDuration(ANIMATION_DURATION)
                .withEndAction(() -> removeBanner(banner));
    }

    private static void removeBanner(View banner) {
        // The parent check makes removal a no-op for a banner already removed, such as on a second
        // dismiss of the same view.
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    private View buildBanner() {
        // 16 dp converted to pixels, used for all four sides of the padding and as the icon's end
        // margin.
        int padding = Utils.dipToPx(activity, 16);
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        banner.setBackgroundColor(BACKGROUND_COLOR);
        // The status bar height is added to the top padding so the texts start below the status
        // bar while the background fills behind it.
        banner.setPadding(padding, AppUtils.getStatusBarHeight(activity) + padding, padding, padding);
        // An icon shows only when it is both asked for and set; 0 means no resource.
        if (showIcon && iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            int size = Utils.dipToPx(activity, 40);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(padding);
            banner.addView(icon, params);
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(label(title, Typeface.BOLD));
        texts.addView(label(text, Typeface.NORMAL));
        // Width 0 with weight 1 lets the text column take all the width left beside the icon.
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        banner.setOnClickListener(onClickListener);
        if (swipeToDismiss) {
            banner.setOnTouchListener(new SwipeToDismiss());
        }
        return banner;
    }

    private TextView label(String value, int style) {
        TextView label = new TextView(activity);
        label.setText(value);
        label.setTextColor(TEXT_COLOR);
        label.setTypeface(null, style);
        // A null or empty title or text hides its line, so a banner with only text has no empty
        // bold line above it.
        label.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        return label;
    }

    /**
     * Drags the banner sideways with the finger; let go past a third of its width it flies out,
     * short of that it springs back. A touch that hardly moves is a click.
     */
    private static class SwipeToDismiss implements View.OnTouchListener {

        /**
         * Raw screen X of the finger at touch-down; raw coordinates are used because the view
         * moves with translationX, which would shift view-relative X.
         */
        private float downX;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    // Claiming the down event is what makes the later move and up events come to
                    // this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    view.setTranslationX(event.getRawX() - downX);
                    return true;
                case MotionEvent.ACTION_UP:
                    float dx = event.getRawX() - downX;
                    // With a width of 900 px, letting go more than 300 px from the start throws
                    // the banner out; with less than 45 px of movement it springs back and also
                    // counts as a click.
                    if (Math.abs(dx) > view.getWidth() / 3f) {
                        // Forgets this banner at once, so hide or a new show will not try to slide
                        // it up while it flies out.
                        if (shownBanner != null && shownBanner.get() == view) {
                            shownBanner = null;
                        }
                        // signum picks the side the finger moved to, and the banner travels a full
                        // width to that side to leave the screen.
                        view.animate().translationX(Math.signum(dx) * view.getWidth())
                                .setDuration(ANIMATION_DURATION).withEndAction(() -> removeBanner(view));
                    } else {
                        view.animate().translationX(0).setDuration(ANIMATION_DURATION);
                        if (Math.abs(dx) < view.getWidth() / 20f) {
                            // Needed because this listener consumes every touch, so the click
                            // listener would otherwise never fire.
                            view.performClick();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture always springs back and never clicks or dismisses.
                    view.animate().translationX(0).setDuration(ANIMATION_DURATION);
                    return true;
                default:
                    return false;
            }
        }
    }
}
