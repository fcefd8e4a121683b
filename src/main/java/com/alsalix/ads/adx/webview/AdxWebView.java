/*
 * Extends WebView with a constructor path that shows the page over whatever lies behind the view.
 */
package com.alsalix.ads.adx.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import adx.AdxListener;

public class AdxWebView extends WebView {
    public AdxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this three-argument constructor clears the background and puts scrollbars inside the
     * padding as an overlay; the two-argument one keeps the WebView defaults.
     */
    public AdxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 透明背景
        setBackgroundColor(Color.TRANSPARENT);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    public void setListener(AdxListener listener) {
    }
}
