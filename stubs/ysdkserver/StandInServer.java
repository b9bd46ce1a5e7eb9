/*
 * Every request, whatever its method, is logged in requests and checked against failing. It is
 * then served from files or handled by answer, whose reply goes out as JSON with status 200, or
 * 404 for an unknown path. The public static fields are shared by all requests, and a test may set
 * them between calls. start binds the port once per process.
 */
package ysdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.libware.crypto.Md5Util;
import com.tencent.ysdk.libware.file.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's own servers (not rebuilt): one small HTTP server on 127.0.0.1 that
 * answers the paths the SDK's request classes call, in the shapes their response classes parse,
 * from what each request sends and the data it keeps below. It serves files it is given under
 * /files/. ysdkconf.ini's YSDK_URL names it; the app's console and the tests start it.
 */
public class StandInServer {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private static HttpServer server;

    /** The cloud config and patch list the settings path answers ("" for none). */
    public static volatile String sdkConf = "";
    public static volatile String patchInfo = "";
    public static volatile String dexInfo = "";
    /** The ad the ad path answers, or null for a reply without data. */
    public static volatile JSONObject ad;
    /** Play time, in seconds, after which the judge paths answer a limit instruction. */
    public static volatile int limitSeconds = 5400;
    public static volatile int visitorLimitSeconds = 3600;
    /** Whether a sign-in asks a user who has registered no real name to register one. */
    public static volatile boolean realNameRequired;
    /** The users who registered a real name. */
    public static final Set<String> registered = ConcurrentHashMap.newKeySet();
    /** The floating icon's menu and the immersive icon's features: uniq_id, title, desc; the first has a red point. */
    public static volatile String[][] menuItems = {{"gift", "Gifts", "launchGift"}, {"news", "News", "news"}, {"bbs", "Community", "bbs"}};
    /** The message box's messages after a login and after a payment: message_id, message_type, title, text. */
    public static volatile String[][] loginMessages = {{"pop1", "1", "Event", "A new event has started"}, {"tips1", "2", "News", "Version 2 is out"},
            {"toast1", "3", "", "Welcome back"}, {"h51", "4", "Notice", "Maintenance tonight"}};
    public static volatile String[][] payMessages = {{"pay1", "3", "Thanks", "Thanks for your purchase"}};
    /** Latest versions for the update check, by package: versionCode, versionName, url, fileSize, patchUrl, patchAlgorithm. */
    public static final Map<String, JSONObject> apkUpdates = new ConcurrentHashMap<String, JSONObject>();
    /** The files served under /files/, by name. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** A path answered with an HTTP error, for a run to show a failed call; empty for none. */
    public static volatile String failing = "";
    /** Every request taken: its path and query, for a run to show. */
    public static final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<String>());

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        requests.add(path + "?" + exchange.getRequestURI().getRawQuery());
        // The failing path gets a 500 with no body before files or answers are tried, so it can
        // fail a /files/ path too.
        if (path.equals(failing)) {
            send(exchange, 500, new byte[0], "text/plain");
            return;
        }
        try {
            if (path.startsWith("/files/") || path.equals("/iconshare/query_icon_logo/")) {
                // The icon-share path serves the file stored under share_logo.png, and a missing
                // file gives a 404.
                byte[] file = files.get(path.startsWith("/files/") ? path.substring("/files/".length()) : "share_logo.png");
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
                return;
            }
            JSONObject reply = answer(path, query, body);
            if (reply == null) {
                send(exchange, 404, "{}".getBytes("UTF-8"), "application/json");
            } else {
                send(exchange, 200, reply.toString().getBytes("UTF-8"), "application/json");
            }
        } catch (Exception e) {
            // Any exception while answering, such as from a malformed JSON body, becomes a 500
            // carrying the exception's text.
            send(exchange, 500, String.valueOf(e).getBytes("UTF-8"), "text/plain");
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 0).put("msg", "ok");
    }

    private static JSONObject fail(int ret, String msg) throws Exception {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    static JSONObject answer(String path, Map<String, String> q, byte[] body) throws Exception {
        String openId = value(q, "openid");
        switch (path) {
            case "/conf/get_ysdk_update_conf": {
                if (value(q, "appid").isEmpty()) {
                    return fail(1, "no appid");
                }
                JSONObject data = new JSONObject().put("sdk_conf", sdkConf).put("patch_info", patchInfo);
                if (!dexInfo.isEmpty()) {
                    data.put("dex_info", dexInfo);
                }
                return ok().put("time", String.valueOf(System.currentTimeMillis() / 1000)).put("data", data);
            }
            case "/ad/getadinfo":
                return ad == null ? ok() : ok().put("data", ad);
            case "/hope/judgeTiming": {
                // Play time is the carried-over context plus this report's duration, each 0 when
                // missing or not a number; e.g. context 5000 and duration 400 give 5400, which
                // reaches the default limit of 5400.
                int total = parseInt(value(q, "context")) + parseInt(value(q, "duration"));
                boolean visitor = "1".equals(value(q, "visitor_switch"));
                JSONObject reply = ok().put("traceId", "trace-" + openId + "-" + total).put("context", String.valueOf(total));
                if (total >= (visitor ? visitorLimitSeconds : limitSeconds)) {
                    reply.put("instructions", new JSONArray().put(instruction(visitor ? "xg_guset" : "xg_work_tip",
                            "Play time", "You have played " + total + " seconds today.")));
                }
                return reply;
            }
            case "/hope/judgeLogin": {
                int total = parseInt(value(q, "context"));
                boolean visitor = "1".equals(value(q, "visitor"));
                JSONObject judge = new JSONObject().put("ret", 0).put("traceId", "login-" + openId).put("context", String.valueOf(total));
                JSONArray instructions = new JSONArray();
                if (total >= (visitor ? visitorLimitSeconds : limitSeconds)) {
                    instructions.put(instruction(visitor ? "xg_guset" : "xg_work_tip", "Play time", "You have played " + total + " seconds today."));
                }
                if (realNameRequired && !visitor && !registered.contains(openId)) {
                    instructions.put(instruction("xg_smrz", "Real name", "Register your real name to play.")
                            .put("type", 3).put("url", BASE + "/files/realname.html"));
                }
                if (instructions.length() > 0) {
                    judge.put("instructions", instructions);
                }
                // The judge result goes inside the reply as a JSON string, not as a nested object.
                JSONObject reply = ok().put("visitorSwitch", visitor ? 1 : 0).put("judgeLoginData", judge.toString());
                if (visitor) {
                    reply.put("visitorLoginUrl", BASE + "/files/visitor.html").put("visitorLoginState", 1)
                            .put("visitorLoginConfirmUrl", BASE + "/files/visitor_guide.html");
                }
                return reply;
            }
            case "/hope/reportExecute":
                return ok();
            case "/relation/userinfo":
                if (openId.isEmpty()) {
                    return fail(1, "no user");
                }
                return ok().put("user_id", openId).put("nickname", "player_" + openId.substring(0, Math.min(6, openId.length())))
                        .put("gender", "1").put("province", "Guangdong").put("city", "Shenzhen").put("country", "CN")
                        .put("picture", "2".equals(value(q, "platform")) ? BASE + "/files/avatar/" + openId + "/0"
                                : BASE + "/files/avatar/" + openId + "/100");
            case "/auth/wx_code_login": {
                String code = value(q, "code");
                if (code.isEmpty()) {
                    return fail(1, "no code");
                }
                String user = Md5Util.getStringMd5("wx:" + value(q, "wxappid") + ":" + value(q, "deviceid")).toUpperCase();
                return ok().put("openid", user).put("access_token", Md5Util.getStringMd5("access:" + code)).put("refresh_token", Md5Util.getStringMd5("refresh:" + code))
                        .put("expires_in", 7200).put("pf", "wechat_wx-2001-android-2011").put("pfkey", Md5Util.getStringMd5("pfkey:" + user))
                        .put("reg_channel", value(q, "channel")).put("user_type", 2);
            }
            case "/share/upload_image": {
                if (body.length == 0) {
                    return fail(1, "no image");
                }
                String name = "share/" + Md5Util.getStringMd5(openId + ":" + body.length + ":" + System.nanoTime()) + ".png";
                files.put(name, body);
                return ok().put("data", new JSONObject().put("image_url", BASE + "/files/" + name));
            }
            case "/icon/myapp_game_assist_menu":
                return menu(value(q, "cmd"), openId);
            case "/sandbox/GetMidasOfferid": {
                JSONObject sent = new JSONObject(new String(body, "UTF-8"));
                if (sent.optString("openid").isEmpty()) {
                    return fail(1, "no openid");
                }
                String token = Md5Util.getStringMd5(sent.optString("openid")).substring(0, 11);
                byte[] key = "sandbox-key-0001".getBytes("UTF-8");
                javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
                aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(("YOUR_MIDAS_KEY_PREFIX" + token).getBytes("UTF-8"), "AES"));
                StringBuilder hex = new StringBuilder();
                for (byte b : aes.doFinal(key)) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return ok().put("data", new JSONObject().put("offerid", "sandbox_" + sent.optString("appid"))
                        .put("midasKey", hex.toString()).put("midasToken", token));
            }
            case "/sandbox/PayInfoEncode": {
                JSONObject sent = new JSONObject(new String(body, "UTF-8"));
                String payInfo = new String(android.util.Base64.decode(sent.optString("payInfo"), android.util.Base64.DEFAULT), "UTF-8");
                if (!Md5Util.getStringMd5(sent.optString("imei") + sent.optString("openid") + sent.optString("appid") + sent.optString("payInfo")
                        + sent.optLong("timestamp")).equals(sent.optString("md5"))) {
                    return new JSONObject().put("ret", 0).put("code", 1).put("msg", "bad signature");
                }
                JSONObject verify = new JSONObject().put("payInfo", new JSONObject(payInfo)).put("sig", Md5Util.getStringMd5("verify:" + payInfo));
                return new JSONObject().put("ret", 0).put("code", 0).put("data", new JSONObject().put("payInfoVertifyMsg", verify));
            }
            case "/sandbox/FreeLoginCheck": {
                JSONObject sent = new JSONObject(new String(body, "UTF-8"));
                if (sent.optString("cloudUserID").isEmpty() || sent.optString("cloudToken").isEmpty()) {
                    return fail(1, "free login check failed");
                }
                return ok().put("data", new JSONObject().put("pf", "desktop_m_qq-sandbox").put("pfkey", Md5Util.getStringMd5("pfkey:" + sent.optString("cloudUserID"))));
            }
            case "/apkupdate/check": {
                JSONArray apps = new JSONObject(new String(body, "UTF-8")).getJSONArray("apps");
                JSONArray updates = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    JSONObject latest = apkUpdates.get(app.optString("packageName"));
                    // Only a higher kept version code gives an entry; the copy keeps the stored
                    // object unchanged, and its patch URL is blanked unless the app says it is
                    // installed.
                    if (latest != null && latest.optInt("versionCode") > app.optInt("versionCode")) {
                        updates.put(new JSONObject(latest.toString()).put("packageName", app.optString("packageName"))
                                .put("patchUrl", app.optBoolean("installed") ? latest.optString("patchUrl") : ""));
                    }
                }
                return ok().put("updates", updates);
            }
            case "/msgbox/get_msg":
                return messages(value(q, "scene"), value(q, "used_msgs"), openId);
            case "/realname/register":
                if (value(q, "name").isEmpty() || value(q, "identity").isEmpty()) {
                    return fail(1002, "name and identity number are required");
                }
                registered.add(openId);
                return ok();
            default:
                return null;
        }
    }

    /** The messages of the scene that the user has not seen yet. */
    private static JSONObject messages(String scene, String used, String openId) throws Exception {
        long end = System.currentTimeMillis() / 1000 + 86400;
        String[][] all = "pay".equals(scene) ? payMessages : loginMessages;
        JSONArray list = new JSONArray();
        for (String[] m : all) {
            // Used ids match only as whole underscore-separated parts: used_msgs pop1_tips1
            // becomes _pop1_tips1_, which holds _pop1_ and _tips1_.
            if (("_" + used + "_").contains("_" + m[0] + "_")) {
                continue;
            }
            list.put(new JSONObject().put("message_id", m[0]).put("bussiness_id", "b_" + m[0]).put("message_type", Integer.parseInt(m[1]))
                    .put("title", m[2]).put("text", m[3]).put("show_delay_sec", 1).put("show_frequency", 2).put("end_time", end)
                    .put("push_button_text", "Open").put("push_button_url", BASE + "/files/" + m[0] + ".html")
                    .put("h5_url", BASE + "/files/" + m[0] + ".html").put("bg_pic_url", BASE + "/files/" + m[0] + ".png"));
        }
        return ok().put("data", new JSONObject().put("messages", list).put("pay_flag", 1));
    }

    private static JSONObject instruction(String ruleFamily, String title, String msg) throws Exception {
        return new JSONObject().put("type", 1).put("title", title).put("msg", msg).put("url", "").put("modal", 1)
                .put("ruleName", ruleFamily + "_rule").put("ruleFamily", ruleFamily);
    }

    /** The floating icon's menu (get_menu) and the immersive icon's features (get_game_menu). */
    private static JSONObject menu(String cmd, String openId) throws Exception {
        JSONArray items = new JSONArray();
        String[][] entries = menuItems;
        for (int i = 0; i < entries.length; i++) {
            // Only the first entry has a red point, and last_ts counts up from 1000 by position.
            JSONObject red = new JSONObject().put("show_me", 1).put("has_red", i == 0 ? 1 : 0)
                    .put("id", entries[i][0]).put("last_ts", String.valueOf(1000 + i));
            JSONObject item = new JSONObject().put("uniq_id", entries[i][0]).put("title", entries[i][1])
                    .put("jmp_url", BASE + "/files/" + entries[i][0] + ".html").put("pic_url", BASE + "/files/icon.png")
                    .put("red_point", red).put("desc", entries[i][2]);
            items.put(item);
        }
        if ("get_game_menu".equals(cmd)) {
            return ok().put("data", new JSONObject().put("menu_list", items.toString()));
        }
        JSONObject statics = new JSONObject().put("icon_can_be_showed", 1).put("menu_tag", "menu-1")
                .put("menu_msg_url", BASE + "/files/msg.html").put("yyb_pic_url", BASE + "/files/icon.png")
                .put("menu_list", items.toString());
        return ok().put("data", new JSONObject().put("static", statics.toString()).put("dynamic", "{}"));
    }

    static String value(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static Map<String, String> parse(String raw) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no name before the = or with no = at all is skipped, and the first value
            // of a repeated key is kept.
            if (eq > 0 && !map.containsKey(pair.substring(0, eq))) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtil.copy(in, out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells the server library there is no body, so empty replies go out with
        // no content.
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
