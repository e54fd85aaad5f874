// Stand-in for the WebView JavaScript bridge (com.gzsll.jsbridge), written for this project; it
// holds only the members the app calls.
package com.gzsll.jsbridge;

import android.webkit.WebViewClient;

/**
 * The bridge's WebViewClient, tied to one WVJBWebView. The app only subclasses it and overrides
 * WebViewClient's own callbacks, so the stand-in adds nothing beyond the constructor.
 */
public class WVJBWebViewClient extends WebViewClient {

    private final WVJBWebView webView;

    public WVJBWebViewClient(WVJBWebView webView) {
        this.webView = webView;
    }
}
