// Stand-in for the WebView JavaScript bridge (com.gzsll.jsbridge), written for this project; it
// holds only the members the app calls. The app registers no bridge handlers and calls none, so
// the stand-in carries no bridge messaging.
package com.gzsll.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The bridge's WebView. Pages in it run JavaScript, as the bridge needs. */
public class WVJBWebView extends WebView {

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            getSettings().setJavaScriptEnabled(true);
        }
    }
}
