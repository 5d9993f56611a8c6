/*
 * Receives WebView load progress from 0 to 100, then a notice when the page has finished loading.
 */
package com.brivovex.sdk.union.ui.iapi;

/**
 * 网页加载进度
 */
public interface IPageLoader {

    void onProgressChanged(int progress);

    void onPageFinished();
}
