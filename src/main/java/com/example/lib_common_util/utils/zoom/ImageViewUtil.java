/*
 * Finds where an ImageView's drawable actually appears on screen and returns it as {left, top,
 * width, height}. Width and height come from the drawable's intrinsic size times the image matrix
 * scale. The position assumes the drawable is centered in the view, then applies the view's own
 * scale and its screen location. ZoomAnimationUtils uses it to measure the image rather than the
 * whole view.
 */
package com.example.lib_common_util.utils.zoom;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewUtil{


    /**
     * 返回ImageView 显示图片在屏幕上的实际矩形区域 (x, y, w, h)
     */
    public static int[] getImageDisplayRect(ImageView v) {
        int[] location_Size = new int[4];

        // A null view or drawable yields all zeros.
        if(v == null || v.getDrawable() == null){
            return location_Size;
        }

        //视图矩阵9值
        float[] f = new float[9];
        v.getImageMatrix().getValues(f);

        float scaleX = f[Matrix.MSCALE_X];
        float scaleY = f[Matrix.MSCALE_Y];

        Drawable d = v.getDrawable();

        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();

        // Example: a 500 x 400 drawable with matrix scale 2 gives a displayed size of 1000 x 800.
        int actW = Math.round(origW * scaleX);
        int actH = Math.round(origH * scaleY);

        //解析(x,y,w,h)
        location_Size[2] = actW;
        location_Size[3] = actH;
        int left = 0, top = 0;

        int viewW = v.getWidth();
        int viewH = v.getHeight();

        int[] l = new int[2];
        v.getLocationOnScreen(l);
        // (viewW - actW) / 2 is integer division taken before the view scale. With viewW 1081 and
        // actW 1000 the offset is 40, plus the view's screen x. The matrix translation is not
        // read.
        left = Math.round((viewW - actW) / 2 * v.getScaleX()) + l[0];
        top = Math.round((viewH - actH) / 2 * v.getScaleY()) + l[1];

        location_Size[0] = left;
        location_Size[1] = top;

        return location_Size;
    }

}
