// Stand-in for PhotoView 2 (com.github.chrisbanes:PhotoView), written for this project; it holds
// only the members the app calls (its constructors; the click listener and tags are ImageView's).
// The stand-in does not zoom: it shows its image like a plain ImageView.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No PhotoViewAttacher is created here, unlike the library's constructors.
        super(context, attrs, defStyleAttr);
    }
}
