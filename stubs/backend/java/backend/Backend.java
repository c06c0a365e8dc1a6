/*
 * Serves every path from one handler that merges the URL query and the top-level fields of a JSON
 * body into one string map (a body field overrides a query key of the same name; JSON nulls are
 * skipped), then routes it while holding the instance lock, which the test hooks code, release and
 * logs also take. Any RuntimeException while reading or routing, such as a bad number or a
 * non-object body, becomes a code 400 reply. Login tokens map to accounts only in memory, and
 * enterprises and corp ids for new registrations are numbered from the current map sizes.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend server (the real one can't be had). Keeps accounts, SMS codes,
 * enterprises, config lists, the latest app version and uploaded logs in memory, seeded from
 * stubs/backend/seed.json (a path relative to the working directory, the project root). Every reply
 * is HTTP 200 with {code, msg, data|list}; code 200 is success, anything else an error the app shows.
 * SMS codes are printed to stdout; a login code stays valid until a new one is sent.
 */
public class Backend {
    private static final Gson GSON = new Gson();
    private static final int PAGE_SIZE = 10;
    private final HttpServer server;
    private final Seed seed;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Ent> ents = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final List<String> logs = new ArrayList<>();
    private final Random random = new Random();

    static class Account { String account, password, user_name; boolean activated; List<String> enterprises; }

    static class Ent { String enterprise_id, enterprise_name, corp_id, capture; }

    static class Seed { JsonObject app, config; JsonElement provinces; Map<String, String> corps; List<Account> accounts; List<Ent> enterprises; }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening on " + backend.url());
    }

    private Backend(int port) throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8), Seed.class);
        for (Account a : seed.accounts) accounts.put(a.account, a);
        for (Ent e : seed.enterprises) ents.put(e.enterprise_id, e);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base URL for UrlPath.BASE_URL, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code sent of a type ("login", "register", "reset_password") to a mobile, or null. */
    public synchronized String code(String type, String mobile) {
        return codes.get(type + ":" + mobile);
    }

    /** Publishes versionCode as the latest release. */
    public synchronized void release(int versionCode) {
        seed.app.addProperty("versionCode", versionCode);
    }

    public synchronized List<String> logs() {
        return new ArrayList<>(logs);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            Map<String, String> p = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().getAsString());
                }
            }
            synchronized (this) {
                reply = route(ex.getRequestURI().getPath(), p);
            }
        } catch (RuntimeException e) {
            reply = error(400, "请求参数错误");
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Map<String, Object> route(String path, Map<String, String> p) {
        switch (path) {
            case "/v2/sms/code": return sendCode(p.get("type"), p.get("account"));
            case "/v3/login": return login(p);
            case "/v2/register/check":
                if (!checkCode("register", p.get("mobile"), p.get("code"))) return error(400, "验证码错误");
                verified.add(p.get("mobile"));
                return ok(null, null);
            case "/v2/password/reset": return resetPassword(p);
            case "/v2/register/config": return ok("data", seed.config);
            case "/v2/address": return ok("list", seed.provinces);
            case "/v2/register": return register(p);
            case "/v3/enterprises": return enterprises(p);
            case "/v2/app/version": return version(p);
            case "/v2/app/welcome":
                String url = seed.corps.get(String.valueOf(p.get("corp_id")));
                return url == null ? error(404, "企业不存在") : ok("data", url);
            case "/v2/app/settings": return settings(p);
            case "/v2/app/log":
                if (empty(p.get("log"))) return error(400, "日志内容为空");
                logs.add(p.get("log"));
                return ok("data", "log-" + logs.size());
            default: return error(404, "接口不存在");
        }
    }

    private Map<String, Object> sendCode(String type, String mobile) {
        if ("register".equals(type)) {
            if (mobile == null || !mobile.matches("1\\d{10}")) return error(400, "手机号格式不正确");
            if (accounts.containsKey(mobile)) return error(409, "该手机号已注册");
        } else if ("login".equals(type) || "reset_password".equals(type)) {
            if (!accounts.containsKey(mobile)) return error(404, "账号不存在");
        } else {
            return error(400, "验证码类型错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + mobile, code);
        System.out.println("[backend] SMS " + type + " code for " + mobile + ": " + code);
        return ok(null, null);
    }

    private boolean checkCode(String type, String mobile, String code) {
        return code != null && code.equals(codes.get(type + ":" + mobile));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String type = p.get("type"), pwd = p.get("password"), eid = p.get("eid");
        Account a = accounts.get(p.get("account"));
        if (a == null) return error(404, "账号不存在");
        if ("account_smscode_login".equals(type)) {
            if (!checkCode("login", a.account, pwd)) return error(401, "验证码错误");
            a.activated = true;
        } else if ("account_password_login".equals(type)) {
            if (!a.activated) return error(403, "账号未激活，请使用验证码登录");
            if (empty(pwd) || !pwd.equals(a.password)) return error(401, "账号或密码错误");
        } else {
            return error(400, "登录方式错误");
        }
        String id = empty(eid) ? a.enterprises.get(0) : eid;
        if (!a.enterprises.contains(id)) return error(403, "您不属于该企业");
        Ent e = ents.get(id);
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.account);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", a.account);
        user.put("user_name", a.user_name);
        user.put("mobile", a.account);
        user.put("token", token);
        user.put("corp_id", e.corp_id);
        user.put("enterprise_id", e.enterprise_id);
        user.put("enterprise_name", e.enterprise_name);
        user.put("enterprises", entList(a, 0, a.enterprises.size()));
        return ok("data", user);
    }

    private List<Map<String, String>> entList(Account a, int from, int to) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String id : a.enterprises.subList(from, to)) {
            Ent e = ents.get(id);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("enterprise_id", e.enterprise_id);
            m.put("enterprise_name", e.enterprise_name);
            m.put("corp_id", e.corp_id);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> resetPassword(Map<String, String> p) {
        Account a = accounts.get(p.get("account"));
        if (a == null) return error(404, "账号不存在");
        if (!checkCode("reset_password", a.account, p.get("code"))) return error(400, "验证码错误");
        if (empty(p.get("password")) || p.get("password").length() < 6) return error(400, "密码格式不正确");
        a.password = p.get("password");
        codes.remove("reset_password:" + a.account);
        return ok(null, null);
    }

    /** The mobile must have passed /v2/register/check; the new account starts unactivated. */
    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p.get("login_mobile");
        if (!verified.contains(mobile)) return error(403, "请先验证手机号");
        if (accounts.containsKey(mobile)) return error(409, "该手机号已注册");
        for (String key : new String[]{"user_name", "position", "enterprise_name", "enterprise_scale", "first_industry", "province"}) {
            if (empty(p.get(key))) return error(400, "请完善注册信息");
        }
        Ent e = new Ent();
        e.enterprise_id = "e" + (ents.size() + 1);
        e.corp_id = "c" + (seed.corps.size() + 1);
        e.enterprise_name = p.get("enterprise_name");
        e.capture = "CLOSE";
        ents.put(e.enterprise_id, e);
        seed.corps.put(e.corp_id, "");
        Account a = new Account();
        a.account = mobile;
        a.password = p.get("password") == null ? "" : p.get("password");
        a.user_name = p.get("user_name");
        a.enterprises = new ArrayList<>();
        a.enterprises.add(e.enterprise_id);
        accounts.put(mobile, a);
        verified.remove(mobile);
        codes.remove("register:" + mobile);
        return ok(null, null);
    }

    private Map<String, Object> enterprises(Map<String, String> p) {
        Account a = accounts.get(tokens.get(String.valueOf(p.get("token"))));
        if (a == null) return error(401, "登录已失效，请重新登录");
        int page = Integer.parseInt(p.get("pageNumber"));
        if (page < 1) return error(400, "页码错误");
        int from = Math.min((page - 1) * PAGE_SIZE, a.enterprises.size());
        return ok("list", entList(a, from, Math.min(from + PAGE_SIZE, a.enterprises.size())));
    }

    /** newVersion is empty when the client's versionCode is current. */
    private Map<String, Object> version(Map<String, String> p) {
        if (!seed.app.get("packageName").getAsString().equals(p.get("packageName"))) return error(404, "未知应用");
        int latest = seed.app.get("versionCode").getAsInt();
        if (Integer.parseInt(p.get("versionCode")) < latest) return ok("data", seed.app);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newVersion", "");
        data.put("versionCode", latest);
        return ok("data", data);
    }

    private Map<String, Object> settings(Map<String, String> p) {
        Account a = accounts.get(tokens.get(String.valueOf(p.get("token"))));
        if (a == null) return error(401, "登录已失效，请重新登录");
        if (!a.enterprises.contains(p.get("enterprise_id"))) return error(403, "您不属于该企业");
        Map<String, String> item = new LinkedHashMap<>();
        item.put("type", "prevent_capture_switch");
        item.put("switch_status", ents.get(p.get("enterprise_id")).capture);
        List<Object> list = new ArrayList<>();
        list.add(item);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return ok("data", data);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = error(200, "success");
        if (key != null) m.put(key, value);
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
