/*
 * Runs a shared-element style zoom between a source rectangle and a target view. Callers capture
 * the source bounds into a ZoomInfo, which can travel through a Parcel, and call zoomIn on the
 * target. zoomIn scales and shifts the target so it covers the source rectangle, then animates it
 * back to its own bounds. It returns the starting {scaleX, scaleY, translationX, translationY},
 * and zoomOut animates the target back to those values. ImageView targets are measured by their
 * displayed drawable; other views by their full bounds.
 */
package com.example.lib_common_util.utils.zoom;

import android.animation.Animator;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class ZoomAnimationUtils {

    private final static AccelerateDecelerateInterpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Animation lengths in milliseconds; the exit runs much faster than the enter.
     */
    private final static int DURATION_ENTER = 400;
    private final static int DURATION_EXIT = 150;

    /**
     * 放大动画
     *
     * @param zoomSize 起始位置和大小
     * @param ivTarget 目标视图
     * @param listener 动画监听
     * @return 起始的缩放和平移值
     */
    public static float[] zoomIn(ZoomInfo zoomSize, View ivTarget, @NonNull Animator.AnimatorListener listener) {
        // This must run before the view is shown so the first visible frame already sits at the
        // source rectangle.
        float[] enterPoints = applyInitialTransform(zoomSize, ivTarget);
        ivTarget.setVisibility(View.VISIBLE);
        ivTarget.animate().setDuration(DURATION_ENTER)
                .setInterpolator(INTERPOLATOR)
                .translationX(0)
                .translationY(0)
                .scaleX(1)
                .scaleY(1)
                .setListener(listener).start();
        return enterPoints;
    }

    /**
     * 缩小动画
     *
     * @param points   zoomIn 返回的缩放和平移值
     * @param ivTarget 目标视图
     * @param listener 动画监听
     */
    public static void zoomOut(float[] points, View ivTarget, @NonNull Animator.AnimatorListener listener) {
        // points must be the array zoomIn returned, in the order {scaleX, scaleY, translationX,
        // translationY}.
        ivTarget.animate().setDuration(DURATION_EXIT)
                .setInterpolator(INTERPOLATOR)
                .scaleX(points[0])
                .scaleY(points[1])
                .translationX(points[2])
                .translationY(points[3])
                .setListener(listener).start();
    }

    /**
     * 把目标视图缩放、平移到起始位置
     *
     * @param zoomSize 起始位置和大小
     * @param target   目标视图
     * @return {scaleX, scaleY, translationX, translationY}
     */
    private static float[] applyInitialTransform(ZoomInfo zoomSize, View target) {
        ZoomInfo size2 = new ZoomInfo();
        // Size is measured before any scale is set. For an ImageView the displayed rect multiplies
        // by the view's current scale, so a leftover scale would skew the result.
        setInfoSize(size2, target);
        float scaleXBegin = computeScale(zoomSize.getWidth(), size2.getWidth());
        float scaleYBegin = computeScale(zoomSize.getHeight(), size2.getHeight());
        target.setScaleX(scaleXBegin);
        target.setScaleY(scaleYBegin);
        // Position is measured after the start scale is applied, because an ImageView's displayed
        // rect already depends on that scale. The translation therefore lines up the scaled target
        // with the source.
        setInfoPosition(size2, target);
        float translationX = computeDelta(zoomSize.getScreenX(), size2.getScreenX());
        float translationY = computeDelta(zoomSize.getScreenY(), size2.getScreenY());
        target.setTranslationX(translationX);
        target.setTranslationY(translationY);
        return new float[]{scaleXBegin, scaleYBegin, translationX, translationY};
    }

    private static float computeScale(int origSize, int targetSize) {
        // Example: a source 200 wide and a target 800 wide give a start scale of 0.25. A target
        // size of 0 gives Infinity through float division.
        return origSize * 1.0f / targetSize;
    }

    private static float computeDelta(int origPos, int targetPos) {
        // The screen offset from the target to the source, e.g. source x 100 and target x 40 give
        // a start translation of 60.
        return origPos - targetPos;
    }

    /**
     * 设置大小属性
     */
    private static void setInfoSize(@NonNull ZoomInfo info, @NonNull View target) {
        if (target instanceof ImageView) {
            // The drawable's displayed size is used, not the ImageView's bounds, so letterboxed
            // space around the image is left out.
            int[] reserves = ImageViewUtil.getImageDisplayRect((ImageView) target);
            info.setWidth(reserves[2]);
            info.setHeight(reserves[3]);
        } else {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            info.setWidth(target.getWidth());
            info.setHeight(target.getHeight());
        }
    }

    /**
     * 设置坐标属性
     */
    private static void setInfoPosition(@NonNull ZoomInfo info, @NonNull View target) {
        if (target instanceof ImageView) {
            int[] reserves = ImageViewUtil.getImageDisplayRect((ImageView) target);
            info.setScreenX(reserves[0]);
            info.setScreenY(reserves[1]);
        } else {
            int[] location = new int[2];
            target.getLocationOnScreen(location);
            info.setScreenX(location[0]);
            info.setScreenY(location[1]);
        }
    }

    public static class ZoomInfo implements Parcelable{
        private int width;
        private int height;
        private int screenX;
        private int screenY;

        public ZoomInfo() {
        }

        /**
         * Fields are read in the same order writeToParcel writes them; the two must stay in step.
         */
        protected ZoomInfo(Parcel in) {
            width = in.readInt();
            height = in.readInt();
            screenX = in.readInt();
            screenY = in.readInt();
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getScreenX() {
            return screenX;
        }

        public void setScreenX(int screenX) {
            this.screenX = screenX;
        }

        public int getScreenY() {
            return screenY;
        }

        public void setScreenY(int screenY) {
            this.screenY = screenY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(screenX);
            dest.writeInt(screenY);
        }

        public static final Parcelable.Creator<ZoomInfo> CREATOR = new Parcelable.Creator<ZoomInfo>() {
            @Override
            public ZoomInfo createFromParcel(Parcel in) {
                return new ZoomInfo(in);
            }

            @Override
            public ZoomInfo[] newArray(int size) {
                return new ZoomInfo[size];
            }
        };

        @Override
        public String toString() {
            return "ZoomInfo{" +
                    "width=" + width +
                    ", height=" + height +
                    ", screenX=" + screenX +
                    ", screenY=" + screenY +
                    '}';
        }
    }

    /**
     * Captures the whole view's bounds and screen position, not a drawable rect, for use as the
     * zoomIn source.
     */
    public static ZoomInfo captureZoomInfo(View view){
        ZoomInfo info = new ZoomInfo();
        info.setWidth(view.getWidth());
        info.setHeight(view.getHeight());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        info.setScreenX(location[0]);
        info.setScreenY(location[1]);
        return info;
    }
}
