/*
 * A bridge WebView for SDK pages with JavaScript enabled. initClient installs a
 * JsWebviewBaseClient, plus a chrome client that forwards load progress to the IPageLoader and
 * file choosers to the given container. draw clips everything to a rounded rectangle when a
 * positive radius is set.
 */
package com.brivovex.sdk.union.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brivovex.sdk.union.jsbrdige.BridgeWebView;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBaseClient;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;

/**
 * SDK页面的WebView：JS桥、加载进度交给IPageLoader、文件选择交给容器，可设圆角
 */
public class WebViewBase extends BridgeWebView {

    private IPageLoader pageLoader;
    private JsWebviewBaseClient client;
    /**
     * Clip size; 0 in either dimension falls back to the view's current width or height.
     */
    private int radiusWidth, radiusHeight;
    private float radius;
    private final Path clip = new Path();

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewBase(Context context) {
        super(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initClient(final ActivityContainer chooser, Activity activity) {
        getSettings().setJavaScriptEnabled(true);
        client = new JsWebviewBaseClient(this);
        setWebViewClient(client);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pageLoader != null) {
                    pageLoader.onProgressChanged(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // With no container, false hands the chooser to WebView's default handling instead
                // of keeping its callback.
                return chooser != null && chooser.chooseFile(filePathCallback, fileChooserParams);
            }
        });
    }

    public void setPageLoader(IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
        // Without a client the loader reaches only the chrome client. A later initClient creates a
        // fresh client that never receives it, so call initClient before setPageLoader.
        if (client != null) {
            client.setPageLoader(pageLoader);
        }
    }

    /**
     * 圆角半径；宽高为0时取整个WebView
     */
    public void setRadius(int width, int height, float radius) {
        this.radiusWidth = width;
        this.radiusHeight = height;
        this.radius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        clip.reset();
        // The rectangle is offset by the scroll position because draw works in content
        // coordinates; without the offset the corners would scroll away with the content. For
        // example, scrolled to y 300 on a 600 px tall view with height 0, the clip covers y 300 to
        // 900.
        clip.addRoundRect(new RectF(getScrollX(), getScrollY(),
                getScrollX() + (radiusWidth > 0 ? radiusWidth : getWidth()),
                getScrollY() + (radiusHeight > 0 ? radiusHeight : getHeight())), radius, radius, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
