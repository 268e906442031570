// Stand-in for the SDK server (the game's server is not rebuilt): a small local HTTP server that
// answers login, order, event and certification requests from the posted values, with the free
// pay, web pay, anti-addiction and failure answers taken from its own settings below.
package com.s.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wancms.sdk.WancmsSDKManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer implements HttpHandler {
    /** The port of the api URLs in assets/SResources/config.json. */
    public static final int PORT = 18080;
    private static HttpServer server;
    private static SdkServer current;

    /** A login reply code other than 0 (30002 answers an update, see updateForced). */
    public int loginCode;
    public boolean updateForced, activate;
    public int antiAddiction = 1, realNameStatus, showCertification, screenShotEnable, isHoliday;
    public boolean freePay;
    public String freePayCount = "3", webPayUrl;
    public int orderCode;
    /** The code and data of the reply to the "init" event. */
    public int initCode;
    public JSONObject initData = new JSONObject();
    private int orders;
    private final List<Request> requests = new ArrayList<Request>();

    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** Starts the server with new settings and an empty request log. */
    public static synchronized SdkServer start() throws IOException {
        stop();
        current = new SdkServer();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", current);
        server.start();
        return current;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received for that name (login, order, event, certify), in order. */
    public synchronized List<Request> requests(String name) {
        List<Request> found = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.path.endsWith("/" + name)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The params of the analytics events of that type, in order. */
    public synchronized List<Map<String, String>> events(String type) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Request request : requests("event")) {
            if (type.equals(request.params.get("type"))) {
                found.add(request.params);
            }
        }
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = readForm(exchange.getRequestBody());
        String name = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply;
        try {
            synchronized (this) {
                requests.add(new Request(path, params));
                if (name.equals("login")) {
                    reply = login(params);
                } else if (name.equals("order")) {
                    reply = order(params);
                } else if (name.equals("event")) {
                    boolean init = "init".equals(params.get("type"));
                    reply = answer(init ? initCode : 0, "", init ? initData : new JSONObject());
                } else if (name.equals("certify")) {
                    reply = certify(params);
                } else {
                    reply = answer(404, "no such request", null);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }

    private static Map<String, String> readForm(InputStream input) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = input.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JSONObject answer(int code, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", data);
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        String username = params.get("username");
        String logintime = params.get("logintime");
        if (username == null || logintime == null
                || !WancmsSDKManager.sign(username, Long.parseLong(logintime)).equals(params.get("sign"))) {
            return answer(30000, "登录校验失败", null);
        }
        if (loginCode != 0 && loginCode != 30002) {
            return answer(loginCode, "登录被拒绝(" + loginCode + ")", null);
        }
        JSONObject data = new JSONObject()
                .put("uid", String.valueOf(Math.abs(username.hashCode())))
                .put("puid", username)
                .put("pfid", 1)
                .put("token", UUID.randomUUID().toString())
                .put("anti_addiction", antiAddiction)
                .put("real_name_status", realNameStatus)
                .put("show_certification", showCertification)
                .put("screen_shot_enable", screenShotEnable)
                .put("is_holiday", isHoliday)
                .put("sdk", new JSONObject().put("username", username));
        if (activate) {
            data.put("activate", new JSONObject().put("status", 1).put("title", "账号激活")
                    .put("message", "请先激活账号 " + username).put("url", "http://127.0.0.1:" + PORT + "/activate")
                    .put("ok_btn_text", "去激活").put("cancel_btn_text", "退出"));
        }
        if (loginCode == 30002) {
            JSONObject extra = new JSONObject().put("is_update_by_self", 0).put("open_type", 1)
                    .put("vcode", 2).put("vname", "1.1").put("title", "版本更新")
                    .put("updateurl", "http://127.0.0.1:" + PORT + "/update").put("isforce", updateForced ? 1 : 0);
            return answer(30002, "发现新版本|请更新后进入游戏", data).put("extra", extra);
        }
        return answer(0, "", data);
    }

    private JSONObject order(Map<String, String> params) throws JSONException {
        if (orderCode != 0) {
            return answer(orderCode, "下单失败(" + orderCode + ")", null);
        }
        if (params.get("uid") == null || params.get("amount") == null) {
            return answer(1, "订单参数不全", null);
        }
        JSONObject sdk = new JSONObject().put("use_web_pay", webPayUrl != null ? 1 : 0);
        if (webPayUrl != null) {
            sdk.put("web_pay_url", webPayUrl + "?amount=" + params.get("amount"));
        }
        return answer(0, "", new JSONObject().put("orderno", "SO" + (++orders)).put("sid", params.get("psid"))
                .put("isFreePay", freePay ? "1" : "0").put("freePayCount", freePayCount).put("sdk", sdk))
                .put("extra", new JSONObject().put("title", "订单"));
    }

    /** An 18-character ID number carries the birth date; 1 is an adult, 2 a minor. */
    private static JSONObject certify(Map<String, String> params) throws JSONException {
        String idNumber = params.get("idcard");
        LocalDate birth;
        try {
            birth = LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (RuntimeException e) {
            return answer(1, "身份证号无效", null);
        }
        if (idNumber.length() != 18 || params.get("realname") == null) {
            return answer(1, "身份证号无效", null);
        }
        int status = Period.between(birth, LocalDate.now()).getYears() >= 18 ? 1 : 2;
        return answer(0, "", new JSONObject().put("real_name_status", status));
    }
}
