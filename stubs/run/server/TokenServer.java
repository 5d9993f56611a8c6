/*
 * Stand-in for the issuing platform's token server, on this machine. It is told each game's id and
 * secret when it starts, checks a token request's sign the way the game builds it, and answers
 * with a user computed from the authorize code.
 */
package server;

import com.prinodor.baselibrary.utils.Security;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TokenServer extends FormServer {

    private final Map<String, String> secrets = new HashMap<>();

    public TokenServer(Map<String, String> secrets) throws IOException {
        super(0);
        this.secrets.putAll(secrets);
        handle("/user/token", this::token);
    }

    public void setSecret(String gameId, String secret) {
        secrets.put(gameId, secret);
    }

    private String token(Map<String, String> form) {
        String gameId = form.get("xx_game_id");
        String secret = secrets.get(gameId);
        String code = form.get("authorize_code");
        try {
            if (secret == null) {
                return new JSONObject().put("ret", 0).put("msg", "游戏不存在").toString();
            }
            String sign = Security.generateMD5String("authorize_code=" + code
                    + "&channel=" + form.get("channel")
                    + "&ext_info=" + form.get("ext_info")
                    + "&ip=" + form.get("ip")
                    + "&time=" + form.get("time")
                    + "&xx_game_id=" + gameId
                    + "&xx_game_secret=" + secret);
            if (!sign.equals(form.get("sign"))) {
                return new JSONObject().put("ret", 0).put("msg", "签名错误").toString();
            }
            String user = Security.generateMD5String(gameId + ":" + code);
            JSONObject content = new JSONObject()
                    .put("user_id", String.valueOf(Long.parseLong(user.substring(0, 8), 16)))
                    .put("user_name", "player_" + user.substring(8, 14))
                    .put("access_token", Security.generateMD5String(secret + code) + "__xx_game_id__" + gameId);
            return new JSONObject().put("ret", 1).put("content", content).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
