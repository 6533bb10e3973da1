// Stand-in for the sign-in providers' user-info hosts (WeChat sns/userinfo, QQ user/get_user_info,
// Weibo 2/users/show.json), which cannot be reached here: the app's "user_info_url" setting points
// its UserInfoUtil at this server. Profiles follow from the openid (Weibo: uid) and need a token.
package mapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

final class UserInfo {
    private UserInfo() {
    }

    static void serve(HttpServer http) {
        http.createContext("/sns/userinfo", ex -> answer(ex, "openid", "微信用户"));
        http.createContext("/user/get_user_info", ex -> answer(ex, "openid", "QQ用户"));
        http.createContext("/2/users/show.json", ex -> answer(ex, "uid", "微博用户"));
    }

    private static void answer(HttpExchange ex, String idKey, String name) throws IOException {
        Map<String, String> q = MapiServer.form(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath(), id = q.getOrDefault(idKey, "");
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        // Real providers return the account's own nickname and avatar, while here both are derived
        // from the id.
        String nickname = name + String.format("%04d", Math.floorMod(id.hashCode(), 10000)), avatar = base + "img/" + id + ".png";
        // Any non-empty access_token passes, while the real services reject tokens they did not
        // issue or that have expired.
        boolean bad = id.isEmpty() || q.getOrDefault("access_token", "").isEmpty();
        Object out;
        if (path.startsWith("/sns/")) {
            out = bad ? MapiServer.obj("errcode", 41001, "errmsg", "access_token or openid missing")
                    : MapiServer.obj("openid", id, "nickname", nickname, "headimgurl", avatar, "unionid", "union_" + id);
        } else if (path.startsWith("/user/")) {
            out = bad ? MapiServer.obj("ret", -1, "msg", "client request's parameters are invalid")
                    : MapiServer.obj("ret", 0, "msg", "", "nickname", nickname, "figureurl_qq_2", avatar);
        } else {
            out = bad ? MapiServer.obj("error", "miss required parameter", "error_code", 10016, "request", path)
                    : MapiServer.obj("id", id, "name", nickname, "avatar_large", avatar);
        }
        MapiServer.send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes(UTF_8));
        ex.close();
    }
}
