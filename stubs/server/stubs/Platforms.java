// Stands in for the sign-in (OAuth 2) and sharing APIs of Renren (graph.renren.com,
// api.renren.com), Sina Weibo (api.weibo.com) and QQ (graph.qq.com), each with one fixed user.
package stubs;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONObject;

/**
 * Accepts any redirect_uri and ignores client_id and response_type, which the real services check.
 */
final class Platforms {
    static final Set<String> renrenCodes = ConcurrentHashMap.newKeySet(), sinaCodes = ConcurrentHashMap.newKeySet(),
            renrenTokens = ConcurrentHashMap.newKeySet(), sinaTokens = ConcurrentHashMap.newKeySet(),
            qqTokens = ConcurrentHashMap.newKeySet();
    static final AtomicLong postIds = new AtomicLong(3500000000001L);
    static final SecureRandom random = new SecureRandom();

    static String fresh(Set<String> into) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String s = HexFormat.of().formatHex(b);
        into.add(s);
        return s;
    }

    static void record(String platform, String token, String text) throws Exception {
        StubServer.POSTS.add(new JSONObject().put("platform", platform).put("token", token).put("text", text));
    }

    static boolean handle(Req r) throws Exception {
        String redirect = r.get("redirect_uri");
        JSONObject o = new JSONObject();
        switch (r.path()) {
            case "oauth/authorize", "oauth2/authorize" -> {
                if (redirect.isEmpty()) { r.json(400, o.put("error", "invalid_request")); break; }
                String code = fresh(r.path().equals("oauth/authorize") ? renrenCodes : sinaCodes);
                r.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
            }
            case "oauth2.0/authorize" -> {
                if (redirect.isEmpty()) { r.json(400, o.put("error", "invalid_request")); break; }
                r.redirect(redirect + "#access_token=" + fresh(qqTokens) + "&expires_in=7776000");
            }
            // Ignores client_id, client_secret and redirect_uri, which the real token endpoints
            // check.
            case "oauth/token" -> {
                if (!renrenCodes.remove(r.get("code"))) { r.json(400, o.put("error", "invalid_grant")); break; }
                r.json(200, o.put("access_token", fresh(renrenTokens)).put("expires_in", 2592000)
                        .put("user", new JSONObject().put("id", 1001).put("name", "人人用户")));
            }
            case "oauth2/access_token" -> {
                if (!sinaCodes.remove(r.get("code"))) { r.json(400, o.put("error", "invalid_grant")); break; }
                r.json(200, o.put("access_token", fresh(sinaTokens)).put("expires_in", 157679999).put("uid", "2002"));
            }
            case "2/users/show.json" -> {
                if (!sinaTokens.contains(r.get("access_token"))) r.json(401, o.put("error", "invalid_access_token"));
                else r.json(200, o.put("screen_name", "微博用户"));
            }
            case "oauth2.0/me" -> r.send(200, "text/plain; charset=utf-8", (qqTokens.contains(r.get("access_token"))
                    ? "callback( {\"openid\":\"QQOPENID0003\"} );"
                    : "callback( {\"error\":100016} );").getBytes(UTF_8));
            case "user/get_user_info" -> r.json(200, qqTokens.contains(r.get("access_token"))
                    ? o.put("ret", 0).put("nickname", "QQ用户")
                    : o.put("ret", -1));
            case "share/add_share" -> {
                if (!qqTokens.contains(r.get("access_token"))) { r.json(200, o.put("ret", -1)); break; }
                record("qq", r.get("access_token"), r.get("title"));
                r.json(200, o.put("ret", 0));
            }
            // Answers with only id and text, unlike Sina Weibo, which returns the whole new
            // status.
            case "2/statuses/update.json" -> {
                if (!sinaTokens.contains(r.get("access_token"))) { r.json(401, o.put("error", "invalid_access_token")); break; }
                record("sina", r.get("access_token"), r.get("status"));
                r.json(200, o.put("id", postIds.getAndIncrement()).put("text", r.get("status")));
            }
            case "restserver.do" -> { // the app sends this body without url-encoding it
                Map<String, String> p = new HashMap<>();
                Req.form(new String(r.body, ISO_8859_1), false, p);
                String token = String.valueOf(p.get("access_token"));
                // Takes every call with a known token as a post, without reading method or sig,
                // which Renren's REST server dispatches on and checks.
                if (!renrenTokens.contains(token)) {
                    r.json(200, o.put("error_code", 2002).put("error_msg", "invalid access_token"));
                    break;
                }
                record("renren", token, p.get("message") == null ? "" : p.get("message"));
                r.json(200, o.put("post_id", postIds.getAndIncrement()));
            }
            default -> { return false; }
        }
        return true;
    }
}
