/*
 * Connects one bridge page to the game: the constructor registers the page's handlers on the
 * BridgeWebView, choosing login or result by page type and adding close for every type. The other
 * methods push game pause and resume and a third-party login to the page, or add the store payment
 * handler.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.app.Fragment;

import com.brivovex.sdk.union.iapi.JsHandle;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面可调用的处理方法：登录页（33、41）的 login 交给 JsHandle.handle，其它页面的 result 交给
 * JsHandle.handleAnti，close 关闭页面；并向页面转发游戏的前后台切换与应用宝登录信息
 */
public class JsWebviewInterface {

    private final BridgeWebView webView;
    private final Fragment fragment;

    public JsWebviewInterface(int type, final JsHandle jsHandle, Fragment fragment, BridgeWebView webView) {
        this.webView = webView;
        this.fragment = fragment;
        // Only one of login and result is registered per page, so a login page never routes result
        // messages and other pages never route login.
        if (type == 33 || type == 41) {
            webView.registerHandler("login", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    jsHandle.handle(data);
                }
            });
        } else {
            webView.registerHandler("result", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    jsHandle.handleAnti(data);
                }
            });
        }
        webView.registerHandler("close", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Finishes the whole host Activity, not just the fragment.
                JsWebviewInterface.this.fragment.getActivity().finish();
            }
        });
    }

    public void onGameResume() {
        // No callback, so no reply is expected; until startupMessage is cleared the message is
        // buffered.
        webView.callHandler("onGameResume", "", null);
    }

    public void onGamePause() {
        webView.callHandler("onGamePause", "", null);
    }

    /**
     * 应用宝支付页：页面的支付请求交给商店SDK
     */
    public void initPayYsdk() {
        webView.registerHandler("ysdkPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is not passed on; the purchase uses only the host Activity.
                ThirdPartySDKImpl.getInstance().innerPurchase(fragment.getActivity());
            }
        });
    }

    /**
     * 用应用宝账号在页面上登录
     */
    public void ysdkthirdPartyLogins(String userName, String pass) {
        // Sends {"user_name":...,"pass":...} to the page's thirdPartyLogin handler; a null
        // userName or pass drops that key from the object.
        JSONObject data = new JSONObject();
        try {
            data.put("user_name", userName);
            data.put("pass", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.callHandler("thirdPartyLogin", data.toString(), null);
    }
}
