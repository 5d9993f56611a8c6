package com.brivovex.sdk.union;

import android.app.Activity;

import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends UnionTestBase {

    @Test
    public void loginPageAnswersThroughTheBridge() throws Exception {
        init();
        Result result = new Result();
        UnionSDK.getInstance().invokeAction(game, 33, null, result);
        ActivityController<? extends Activity> container = openStarted(game);
        Activity page = container.get();
        assertTrue(page instanceof WebActivityContainer);
        String url = page.getIntent().getStringExtra(WebLoginFragment.PARAM_URL);
        assertTrue(url, url.contains("h5sdk/apiBlueLogin"));
        JSONObject login = new JSONObject().put("user_id", "10086").put("user_name", "tom").put("session_id", "778899")
                .put("anti_indulged_info", new JSONObject().put("fatigue_state", "0").put("url", "http://x/anti").toString());
        pageCalls(page, "login", login.toString());
        assertEquals(Integer.valueOf(0), result.code);
        assertEquals("10086", result.data.getString("uid"));
        assertEquals("1", result.data.getString("is_adult"));
        assertTrue(page.isFinishing());
        container.pause().stop().destroy();
        assertFalse(WebActivityContainer.isLoginUIShowed());
    }
}
