// Stand-in for WeChat's sign-in API (sns/oauth2/access_token, sns/userinfo), served beside the back-end replacement:
// one stand-in WeChat account; a code gives its openid and a token, the token gives its nickname. Plain WeChat JSON.
package server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WeChatApi {
    private WeChatApi() {
    }

    private static final String OPENID = "standin-weixin";
    private static final String NICKNAME = "WeChat stand-in";

    /** Codes not yet exchanged and the tokens given for them: code or token -> openid. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    /**
     * The WeChat app's part, which is the host's (a run or test): the user allows the sign-in and
     * the app is handed a one-time code for the stand-in account.
     */
    public static String authorize() {
        String code = "wxcode" + NEXT.incrementAndGet();
        CODES.put(code, OPENID);
        return code;
    }

    /** GET sns/oauth2/access_token?code= or sns/userinfo?access_token=&openid= (the appid and secret are not checked). */
    static JsonObject answer(String path, String rawQuery) {
        Map<String, String> q = Req.newForm();
        Req.parseForm(rawQuery, q);
        if ("sns/oauth2/access_token".equals(path)) {
            String openid = CODES.remove(String.valueOf(q.get("code")));
            if (openid == null) return Json.obj("errcode", 40029, "errmsg", "invalid code");
            String token = "wxtoken" + NEXT.incrementAndGet();
            // Tokens are kept until the process ends, unlike WeChat, where an access_token lapses
            // after the 7200 seconds it reports.
            TOKENS.put(token, openid);
            return Json.obj("access_token", token, "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
        }
        if ("sns/userinfo".equals(path)) {
            String openid = TOKENS.get(String.valueOf(q.get("access_token")));
            if (openid == null || !openid.equals(q.get("openid"))) return Json.obj("errcode", 40001, "errmsg", "invalid credential");
            // Only openid and nickname come back, unlike WeChat, whose sns/userinfo also returns
            // headimgurl, sex and privilege.
            return Json.obj("openid", openid, "nickname", NICKNAME);
        }
        return Json.obj("errcode", 40066, "errmsg", "invalid url");
    }
}
