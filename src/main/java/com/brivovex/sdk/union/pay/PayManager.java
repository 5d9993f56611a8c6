/*
 * Builds the payment page URL from URL_PAY plus every order entry, the user's access token and the
 * app key, then opens it in one of two containers with ACTION_PAY and the caller's callback. The
 * URL travels in a Bundle under WebLoginFragment.PARAM_URL.
 */
package com.brivovex.sdk.union.pay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开支付页（URL_PAY，带上订单与用户令牌），支付页的结果交给callback
 */
public class PayManager {

    /*支付页的容器：0 网页版，1 Activity版*/
    public static final int MODE_ACTIVITY = 1;
    public static final int ACTION_PAY = 37;

    private static final PayManager instance = new PayManager();

    public static PayManager getInstance() {
        return instance;
    }

    public void invokePay(Activity activity, HashMap<String, Object> orderInfo, ICallback callback, int mode) {
        Uri.Builder urlBuilder = Uri.parse(COMMON_URL.URL_PAY).buildUpon();
        for (Map.Entry<String, Object> entry : orderInfo.entrySet()) {
            // Values pass through String.valueOf, so numbers keep their Java form, e.g. 6.0 stays
            // "6.0", and a null value becomes "null"; Uri.Builder URL-encodes them.
            urlBuilder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        UserInfo user = UserManager.getInstance().getUserInfo();
        // With no logged-in user the token is sent empty, not left out.
        urlBuilder.appendQueryParameter("access_token", user == null ? "" : user.getAccessToken());
        urlBuilder.appendQueryParameter("appkey", SDKManager.getInstance().getAppKey());
        Bundle bundle = new Bundle();
        bundle.putString(WebLoginFragment.PARAM_URL, urlBuilder.build().toString());
        // Any mode other than MODE_ACTIVITY, not only 0, opens the web container.
        if (mode == MODE_ACTIVITY) {
            ActivityContainer.invokeAction(activity, ACTION_PAY, bundle, callback);
        } else {
            WebActivityContainer.invokeAction(activity, ACTION_PAY, bundle, callback);
        }
    }
}
