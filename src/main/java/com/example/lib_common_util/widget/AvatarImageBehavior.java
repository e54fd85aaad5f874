/*
 * Scales an ImageView child of a CoordinatorLayout as a Toolbar sibling moves vertically. Any
 * Toolbar counts as a dependency. On each change, the first non-zero toolbar and avatar
 * measurements are cached, then the scale is computed from the toolbar's current Y relative to its
 * first recorded Y. The finalHeight XML attribute is the target height that feeds into the scale
 * range.
 */
package com.example.lib_common_util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.lib_common_util.AppUtils;
import com.example.lib_common_util.R;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior {
    private float startToolbarY;
    private float finalHeight;

    private float scaleRange;
    private int toolbarY;
    private int toolbarHalfHeight;
    private int avatarHeight;
    private int avatarCenterX;
    private int avatarHorizontalOffset;
    private Context context;


    public AvatarImageBehavior(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageBehavior);
            // Stays 0 when the attribute is absent or attrs is null, and the scale range then uses
            // the avatar's full height.
            finalHeight = a.getDimension(R.styleable.AvatarImageBehavior_finalHeight, 0f);
            a.recycle();
        }

    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is cast without a check, so this behavior may only be attached to an
        // ImageView.
        return isToolbarDependency(parent, (ImageView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateScale(parent, (ImageView) child, dependency);

    }

    public boolean isToolbarDependency(CoordinatorLayout parent, ImageView child, View dependency){
        return dependency instanceof Toolbar;
    }

    /**
     * Returns false until a non-zero starting Y has been recorded, which tells CoordinatorLayout
     * that the child was not changed.
     */
    public boolean updateScale(CoordinatorLayout parent, ImageView child, View dependency){
        initDimensions(child, dependency);

        float start = startToolbarY;
        if (start == 0f) {
            return false;
        }
        float percentageChange = dependency.getY() / start;
        // The scale works out to percentageChange / scaleRange. For example, with scaleRange 0.5,
        // a toolbar still at its start (ratio 1) gives delt = -1 and scale 2, and a toolbar at
        // half its start Y gives delt = 0 and scale 1.
        float delt = (scaleRange  - percentageChange)/ scaleRange;
        child.setScaleX(1f - delt);
        child.setScaleY(1f - delt);

        return true;
    }


    /**
     * Each field is captured only while it is still 0, so a measurement that really is 0 is read
     * again on later calls. Once set, the values are never reset.
     */
    private void initDimensions(ImageView child, View dependency) {
        if (toolbarY == 0){
            toolbarY = (int) dependency.getY();
        }

        if (toolbarHalfHeight == 0){
            toolbarHalfHeight = dependency.getHeight() / 2;
        }

        if (avatarHeight == 0){
            avatarHeight = child.getHeight();
        }

        if (avatarCenterX == 0){
            avatarCenterX = (int) (child.getX() + child.getWidth() / 2);
        }

        if (avatarHorizontalOffset == 0){
            if (AppUtils.isNewApi()) {
                avatarHorizontalOffset = context.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material) + (int) finalHeight / 2;
            } else {
                avatarHorizontalOffset = avatarCenterX * 2 - child.getWidth() / 2;
            }
        }

        if (startToolbarY == 0){
            startToolbarY = dependency.getY();
        }

        if (scaleRange == 0){
            // Example: a 120 px avatar, finalHeight 40, toolbar Y 300 and half-height 28 give 80 /
            // (2 * 272) ≈ 0.147. This uses the cached toolbarY, so it must come after that field
            // is filled in above.
            scaleRange = (child.getHeight() - finalHeight) / (2.0f * (toolbarY - toolbarHalfHeight));
        }
    }

}
