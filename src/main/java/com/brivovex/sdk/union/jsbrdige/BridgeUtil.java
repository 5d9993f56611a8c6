package com.brivovex.sdk.union.jsbrdige;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * yy:// 桥的约定：网页排好消息后跳转 yy://__QUEUE_MESSAGE__/，Java随即取队列；
 * 网页把结果放在 yy://return/函数名/数据 中交回
 */
public class BridgeUtil {

    public static final String YY_RETURN_DATA = "yy://return/";
    public static final String FETCH_QUEUE = "_fetchQueue";
    public static final String JS_FETCH_QUEUE_FROM_JAVA = "WebViewJavascriptBridge._fetchQueue();";
    public static final String JS_HANDLE_MESSAGE_FROM_JAVA = "WebViewJavascriptBridge._handleMessageFromNative(%s);";

    /*yy://return/_fetchQueue/[...] 中的 _fetchQueue*/
    public static String getFunctionFromReturnUrl(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /*yy://return/_fetchQueue/[...] 中的 [...]*/
    public static String getDataFromReturnUrl(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? "" : rest.substring(slash + 1);
    }

    /**
     * 把assets中的脚本注入当前页面
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        // Reads the whole asset into memory in 4 KB chunks and decodes it as UTF-8 once at the
        // end, so multi-byte characters split across chunks stay intact.
        try (InputStream in = view.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Like every WebView call, this has to run on the UI thread; the script's result is
            // not needed, so no callback is passed.
            view.evaluateJavascript(new String(out.toByteArray(), StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
