package com.brivovex.sdk.union.jsbrdige;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.Utils;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JsWebviewBaseClient extends BridgeWebViewClient {
    private BridgeWebView webView;
    private IPageLoader pageLoader;
    private String prepayId;

    public JsWebviewBaseClient(BridgeWebView webView) {
        super(webView);
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // true tells the WebView not to load the URL itself; it stays true for bridge URLs and for
        // intents that launched successfully.
        boolean isOverride = true;
        String orginUrl = url;
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A stray "%" leaves the address undecoded.
            e.printStackTrace();
        }
        if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) { // 如果是返回数据
            webView.handlerReturnData(url);
        } else if (url.startsWith("yy://")) {
            webView.flushMessageQueue();
        } else {
            // Any URL starting with http, https included, returns false so the WebView loads it
            // itself.
            if (orginUrl.startsWith("http") || orginUrl.startsWith("https")) {
                isOverride = false;
            } else {
                if (orginUrl.startsWith("weixin://wap/pay")) {
                    try {
                        String query = URLDecoder.decode(orginUrl, "utf-8").split("\\?")[1];
                        prepayId = query.split("&")[0].split("=")[1];
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orginUrl));
                    UnionSDK.getInstance().getInitContext().startActivity(intent);
                    // Reached only when startActivity did not throw, so the page's order frame is
                    // closed only after the WeChat app was launched.
                    closeOrderFrame(orginUrl);
                } catch (Exception e) {
                    Log.i(e.getMessage());
                    if (orginUrl.startsWith("mqqwpa://im/chat")) {
                        Utils.show(UnionSDK.getInstance().getInitContext(), "未安装QQ，请检查");
                    } else if (orginUrl.startsWith("alipays://platformapi/startApp")) {// 支付宝支付的话，不失败
                        // An Alipay launch failure returns true with no toast and without closing
                        // the web activity, so the page stays as it is.
                        return isOverride;
                    } else {
                        Utils.show(UnionSDK.getInstance().getInitContext(), "无法打开超链接，请检查是否安装对应app");
                    }

                    // For the other failures the WebView is allowed to load the URL and the
                    // hosting web activity is finished.
                    isOverride = false;
                    WebActivityContainer.finshActivity();
                }
            }
        }
        return isOverride;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // WeChat payment URLs that arrive as resource loads rather than navigations are also
        // launched externally, and the WebView stops loading. If no app handles them, the web
        // activity is finished and a toast asks the user to install WeChat.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                UnionSDK.getInstance().getInitContext().startActivity(intent);
                webView.stopLoading();
            } catch (Exception e) {
                WebActivityContainer.finshActivity();
                Utils.show(UnionSDK.getInstance().getInitContext(), "未安装微信，请检查");
            }
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean isOverride = true;
        // From Android N the request URL goes through the same routing as the string overload,
        // except that no prepayId is extracted; earlier versions defer to the base client.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            String orginUrl = url;
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) { // 如果是返回数据
                webView.handlerReturnData(url);
            } else if (url.startsWith("yy://")) {
                webView.flushMessageQueue();
            } else {
                if (orginUrl.startsWith("http") || orginUrl.startsWith("https")) {
                    isOverride = false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orginUrl));
                        UnionSDK.getInstance().getInitContext().startActivity(intent);
                        closeOrderFrame(orginUrl);
                    } catch (Exception e) {
                        Log.i(e.getMessage());
                        if (orginUrl.startsWith("mqqwpa://im/chat")) {
                            Utils.show(UnionSDK.getInstance().getInitContext(), "未安装QQ，请检查");
                        } else if (orginUrl.startsWith("alipays://platformapi/startApp")) {// 支付宝支付的话，不失败
                            return isOverride;
                        } else {
                            Utils.show(UnionSDK.getInstance().getInitContext(), "无法打开超链接，请检查是否安装对应app");
                        }

                        isOverride = false;
                        WebActivityContainer.finshActivity();
                    }
                }
            }
        } else {
            isOverride = super.shouldOverrideUrlLoading(view, request);
        }
        return isOverride;
    }

    private void closeOrderFrame(String orginUrl) {
        if (orginUrl.startsWith("weixin://wap/pay")) {
            // Calls the page's registered closeOrderFrame handler with the argument 1; the reply
            // is only logged.
            webView.callHandler("closeOrderFrame", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Log.d("closeOrderFrame", data);
                }
            });
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The bridge script is injected before the startup messages are dispatched, since they are
        // delivered through it.
        BridgeUtil.webViewLoadLocalJs(view, "yw_WebViewJavascriptBridge.js");

        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            // Clearing the list means the queued messages are sent only on the first finished
            // page, not again on later loads.
            webView.setStartupMessage(null);
        }
    }

    public void setPageLoader(IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }
}
