/*
 * Stand-in for the union SDK's server, on this machine (all of COMMON_URL's hosts point at it
 * through the system property union.host). It answers the VIP check from the list of VIP user ids
 * it is given, the exit notice with a fixed text, the ad order query with no orders (the billing
 * stand-ins never take money), and every other endpoint (logs, role update, anti-addiction beats,
 * init report, ad reports) with {"code":1}.
 *
 * Started alone: server.UnionServer [port] [vip user id ...]
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class UnionServer extends FormServer {

    private final Set<String> vipUserIds = new HashSet<>();

    public UnionServer(int port, Collection<String> vipUserIds) throws IOException {
        super(port);
        this.vipUserIds.addAll(vipUserIds);
        handle("/", form -> code(1, null));
        handle("/admin/check_vip", form -> code(this.vipUserIds.contains(form.get("user_id")) ? 1 : 0, null));
        handle("/user/exitNotice", form -> code(1, "欢迎下次再来"));
        handle("/pay/order/show", form -> code(1, new JSONArray()));
    }

    private static String code(int code, Object data) {
        try {
            return new JSONObject().put("code", code).putOpt("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        UnionServer server = new UnionServer(port, Arrays.asList(args).subList(Math.min(1, args.length), args.length));
        System.out.println("union server stand-in at " + server.url() + " (start the game with -Dunion.host=" + server.url() + ")");
    }
}
