package com.brivovex.sdk.union.jsbrdige;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带 yy:// JS桥的WebView：Java与网页互相调用对方注册的处理方法，需要应答的调用按callbackId配对。
 * 页面加载完、桥脚本注入前发出的消息先存入startupMessage
 */
public class BridgeWebView extends WebView {

    /**
     * Pending replies keyed by callbackId (JAVA_CB_n for Java calls) plus the _fetchQueue entry;
     * each entry is removed when used, so it runs at most once.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Non-null means the bridge script is not ready yet and messages are buffered; null means they
     * are sent directly.
     */
    private List<Message> startupMessage = new ArrayList<>();
    /**
     * Counter behind the JAVA_CB_ ids; the first call that wants a reply gets JAVA_CB_1.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeWebView(Context context) {
        super(context);
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    /**
     * 调用网页注册的处理方法；callBack为null时不需要应答
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Message m = new Message();
        m.setHandlerName(handlerName);
        m.setData(data);
        if (callBack != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    public void dispatchMessage(Message m) {
        // The JSON goes into the JS call as an object literal, e.g.
        // WebViewJavascriptBridge._handleMessageFromNative({"data":"","handlerName":"onGamePause"});
        // key order may vary.
        evaluateJavascript(String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, m.toJson()), null);
    }

    /**
     * 网页通过 yy://return/函数名/数据 交回的结果
     */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        // Removing the callback means a second return with the same function name is ignored.
        CallBackFunction f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /**
     * 取出网页排队的消息：应答交给等待的回调，调用交给注册的处理方法
     */
    public void flushMessageQueue() {
        // Registered again on every flush, replacing any earlier fetch callback; it runs when the
        // page's answer comes back through handlerReturnData.
        responseCallbacks.put(BridgeUtil.FETCH_QUEUE, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                for (Message m : Message.toArrayList(data)) {
                    // A message with a responseId is the page's reply to an earlier callHandler:
                    // its callback is removed and run once, and unknown ids are dropped.
                    if (m.getResponseId() != null) {
                        CallBackFunction function = responseCallbacks.remove(m.getResponseId());
                        if (function != null) {
                            function.onCallBack(m.getResponseData());
                        }
                        continue;
                    }
                    final String callbackId = m.getCallbackId();
                    // Reply hook handed to the handler; it queues a response only when the page
                    // asked for one, so a handler may call it either way.
                    CallBackFunction responseFunction = new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            if (callbackId != null) {
                                Message response = new Message();
                                response.setResponseId(callbackId);
                                response.setResponseData(data);
                                // Goes through queueMessage, so replies made before startupMessage
                                // is cleared are buffered as well.
                                queueMessage(response);
                            }
                        }
                    };
                    BridgeHandler handler = messageHandlers.get(m.getHandlerName());
                    // Calls to handler names nobody registered are dropped without a reply.
                    if (handler != null) {
                        handler.handler(m.getData(), responseFunction);
                    }
                }
            }
        });
        evaluateJavascript(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, null);
    }
}
