/*
 * Stand-in for the app maker's servers: the domain lookup, licence (template verify, startup),
 * account, registration-code, statistics, notice, blacklist and log servers; and for two outside
 * services reached through the JVM proxy settings (http.proxyHost/http.proxyPort = this server):
 * the Fengling ad service (api-cn.felink.com) and the public-IP service (members.3322.org).
 * One JDK HttpServer on 127.0.0.1; answers are computed from the request and the data files
 * under dataDir (default stubs/data). It grants no licence: the licence checks and the
 * registration-code query/bind always refuse.
 */
package com.cyjh.stub;

import com.ds.daisi.constant.Constants;
import com.ds.daisi.mvp.managers.AccountManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StubServer {
    /** Folder of the data files (notices.json, blacklist.txt, fengling.json, phoneconfig.json, files/). */
    public static volatile File dataDir = new File("stubs/data");
    /** Port used when the app's server_address setting cannot be read. */
    public static final int DEFAULT_PORT = 18080;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>(); // phone -> {password md5, bindphone}
    private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>(); // bindphone -> last code (the SMS)
    /** How long a verification code stays valid from when it is sent. */
    public static volatile long codeLifetimeMillis = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static ExecutorService executor;

    /** Starts on the port of the app's server_address setting (src/main/res/values/config.xml), else 18080. */
    public static synchronized void start() {
        start(configuredPort());
    }

    /** Starts on 127.0.0.1:port; does nothing if already running. Accounts start empty on each run. */
    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StubServer::handle);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            ACCOUNTS.clear();
            SENT_CODES.clear();
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** "127.0.0.1:port" while running, else null. */
    public static synchronized String address() {
        return server == null ? null : "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request received, in order, as "METHOD path?query" (path and query as sent). */
    public static List<String> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }

    /** The last verification code sent to the phone, as its owner reads it in the SMS; null if none. */
    public static String codeSentTo(String bindphone) {
        return SENT_CODES.get(bindphone);
    }

    public static void clearRecorded() {
        RECORDED.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("stub server on " + address() + ", data " + dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private static int configuredPort() {
        try {
            String xml = new String(Files.readAllBytes(new File("src/main/res/values/config.xml").toPath()),
                    StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("name=\"server_address\"[^>]*>[^<:]*:(\\d+)\\s*<").matcher(xml);
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IOException | RuntimeException ignored) {
            // no setting readable from here: the default is the setting's value
        }
        return DEFAULT_PORT;
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI(); // absolute for proxied requests: route by path only
            String path = uri.getPath() == null ? "/" : uri.getPath();
            RECORDED.add(ex.getRequestMethod() + " " + uri.getRawPath()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            Map<String, String> q = query(uri.getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/domain/first":
                case "/domain/second": domain(ex); break;
                case "/api/TemplateVerify": templateVerify(ex, json(body)); break;
                case "/api/Startup": startup(ex, json(body)); break;
                case "/api/QueryRegCode":
                case "/api/BindRegCode": regCode(ex, json(body), q); break;
                case "/api/Account": sendJson(ex, account(json(body))); break;
                case "/api/Statistics":
                case "/api/Log": sendJson(ex, envelope(200, "ok", JsonNull.INSTANCE)); break;
                case "/api/NoticeList": noticeList(ex); break;
                case "/api/NoticeDetail": noticeDetail(ex, q.get("Id")); break;
                case "/GetElfBlackList": blackList(ex, q.get("packagename"), q.get("type")); break;
                case "/v1/rta": fengling(ex, body); break;
                case "/dyndns/getip":
                    // A public-IP service answers with the caller's address as seen from the
                    // internet. This stub answers with the address the connection came from, which
                    // for a client on the same machine is a loopback address such as 127.0.0.1.
                    send(ex, 200, "text/plain; charset=utf-8", bytes(ex.getRemoteAddress().getAddress().getHostAddress()));
                    break;
                default:
                    if (path.startsWith("/track/")) sendJson(ex, envelope(200, "ok", JsonNull.INSTANCE));
                    else if (path.startsWith("/files/")) file(ex, path.substring("/files/".length()));
                    else send(ex, 404, "application/json; charset=utf-8",
                            bytes(GSON.toJson(envelope(404, "not found: " + path, JsonNull.INSTANCE))));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", bytes("stub server error: " + e));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- endpoints

    private static void domain(HttpExchange ex) throws IOException {
        String own = ownAddress(ex);
        JsonObject data = new JsonObject();
        // All three names get this server's own address rather than the hosts a real lookup would
        // return, so the app's later requests come back here.
        data.addProperty("AppDomainName", own);
        data.addProperty("App2DomainName", own);
        data.addProperty("App3DomainName", own);
        String config = readData("phoneconfig.json");
        data.add("PhoneConfig", config.trim().isEmpty() ? JsonNull.INSTANCE
                : JsonParser.parseString(config.replace("{server}", own)));
        sendJson(ex, envelope(200, "ok", data));
    }

    private static void templateVerify(HttpExchange ex, JsonObject req) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("ClientTimestamp", longOf(req, "ClientTimestamp"));
        data.addProperty("TemplateType", 1);
        data.addProperty("Status", 0);
        data.addProperty("Remark", "模板未授权：本地替身服务器不发放许可");
        sendJson(ex, envelope(200, "ok", data));
    }

    private static void startup(HttpExchange ex, JsonObject req) throws IOException {
        JsonObject author = new JsonObject();
        author.addProperty("ServicePackStatus", 0);
        author.addProperty("ServicePackPrompt", "服务包未开通：本地替身服务器不发放许可");
        author.addProperty("IsFreeAd", 0);
        author.addProperty("EngineToken", "");
        author.add("AdList", new JsonArray());
        JsonObject app = new JsonObject();
        app.addProperty("DailyTryTimes", 0);
        app.addProperty("FeedbackTips", "");
        app.addProperty("OnceTryMinute", 0);
        app.addProperty("UnbindDeductHours", 0);
        app.addProperty("ScriptKey", "");
        app.add("BuyRegCodeConfig", new JsonArray());
        app.add("FlySetting", new JsonArray());
        app.add("RecommendSetting", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("ClientTimestamp", longOf(req, "ClientTimestamp"));
        data.add("AuthorInfo", author);
        data.add("AppInfo", app);
        sendJson(ex, envelope(200, "ok", data));
    }

    private static void regCode(HttpExchange ex, JsonObject req, Map<String, String> q) throws IOException {
        String code = req.has("RegCode") ? str(req, "RegCode") : q.getOrDefault("RegCode", "");
        sendJson(ex, code.trim().isEmpty() ? envelope(1201, "注册码为空", JsonNull.INSTANCE)
                : envelope(1200, "注册码无效：" + code, JsonNull.INSTANCE));
    }

    private static JsonObject account(JsonObject req) {
        JsonObject user;
        try {
            String data = req.get("data").getAsString();
            if (data.contains("%")) data = URLDecoder.decode(data, "UTF-8");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(bytes(Constants.DESkey))),
                    new IvParameterSpec(bytes(Constants.DESIV)));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(data));
            user = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return accountResult("-1", "数据无法解密", "", "");
        }
        String type = str(user, "type"), phone = str(user, "phone"), password = str(user, "password");
        String bindphone = str(user, "bindphone");
        String[] acc = phone.isEmpty() ? null : ACCOUNTS.get(phone);
        switch (type) {
            case AccountManager.TYPE_CHECKED_ACCOUNT_DUPLICATED:
                return acc != null ? accountResult("1", "账号已存在", "", "") : accountResult("0", "账号可用", "", "");
            case AccountManager.TYPE_REGISTER:
                if (phone.isEmpty() || password.isEmpty()) return accountResult("-1", "账号或密码为空", "", "");
                if (ACCOUNTS.putIfAbsent(phone, new String[]{password, bindphone}) != null)
                    return accountResult("-1", "账号已存在", "", "");
                return accountResult("1", "注册成功", "", "");
            case AccountManager.TYPE_LOGIN:
                return acc != null && acc[0].equals(password) ? accountResult("1", "登录成功", "", "")
                        : accountResult("-1", "账号或密码错误", "", "");
            case AccountManager.TYPE_GET_PHONE:
                return acc != null ? accountResult("1", acc[1], "", "") : accountResult("-1", "账号不存在", "", "");
            case AccountManager.TYPE_FIND_PASSWORD_CODE:
                if (bindphone.isEmpty()) return accountResult("-1", "手机号为空", "", "");
                if (!AccountManager.CODE_TYPE_REGISTER.equals(str(user, "codetype")) && (acc == null || !acc[1].equals(bindphone)))
                    return accountResult("-1", "账号与绑定手机号不符", "", "");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                String expire = new SimpleDateFormat(TIME_FORMAT).format(new Date(System.currentTimeMillis() + codeLifetimeMillis));
                SENT_CODES.put(bindphone, code);
                return accountResult("1", "验证码已发送", code, expire);
            case AccountManager.TYPE_FIND_PASSWORD:
                if (acc == null) return accountResult("-1", "账号不存在", "", "");
                acc[0] = password;
                return accountResult("1", "密码重置成功", "", "");
            case AccountManager.TYPE_ALTER_PASSWORD:
                if (acc == null) return accountResult("-1", "账号不存在", "", "");
                if (!acc[0].equals(password)) return accountResult("-1", "原密码错误", "", "");
                acc[0] = str(user, "newpassword");
                return accountResult("1", "密码修改成功", "", "");
            default:
                return accountResult("-1", "未知请求", "", "");
        }
    }

    private static void noticeList(HttpExchange ex) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : notices(ex)) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.remove("NoticeContent");
            list.add(n);
        }
        sendJson(ex, envelope(200, "ok", list));
    }

    private static void noticeDetail(HttpExchange ex, String id) throws IOException {
        for (JsonElement e : notices(ex)) {
            JsonObject n = e.getAsJsonObject();
            if (id != null && str(n, "ID").trim().equals(id.trim())) {
                JsonObject data = new JsonObject();
                data.addProperty("NoticeTitle", str(n, "NoticeTitle"));
                try {
                    data.addProperty("NoticeTime", new SimpleDateFormat(TIME_FORMAT).parse(str(n, "NoticeTime")).getTime());
                } catch (java.text.ParseException pe) {
                    data.addProperty("NoticeTime", 0L);
                }
                data.addProperty("NoticeContent", str(n, "NoticeContent"));
                sendJson(ex, envelope(200, "ok", data));
                return;
            }
        }
        sendJson(ex, envelope(404, "公告不存在：" + id, JsonNull.INSTANCE));
    }

    private static JsonArray notices(HttpExchange ex) {
        String text = readData("notices.json").replace("{server}", ownAddress(ex));
        return text.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    private static void blackList(HttpExchange ex, String packageName, String type) throws IOException {
        boolean listed = false;
        for (String line : readData("blacklist.txt").split("\\r?\\n")) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#") && line.trim().equals(packageName)) listed = true;
        }
        JsonObject r = new JsonObject();
        r.addProperty("Code", listed ? (type == null ? "" : type) : "0");
        r.addProperty("Message", listed ? "已列入黑名单：" + packageName : "未列入黑名单");
        sendJson(ex, r);
    }

    private static void fengling(HttpExchange ex, String body) throws IOException {
        String ad = readData("fengling.json");
        if (!body.trim().startsWith("{")) {
            sendJson(ex, envelope(400, "bad request: the body is no JSON object", JsonNull.INSTANCE));
        } else if (ad.trim().isEmpty()) {
            sendJson(ex, envelope(404, "no ad", JsonNull.INSTANCE));
        } else {
            String host = ex.getRequestHeaders().getFirst("Host");
            sendJson(ex, envelope(200, "ok", JsonParser.parseString(ad.replace("{host}", host == null ? ownAddress(ex) : host))));
        }
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dataDir, "files"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", bytes("no such file: " + name));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        o.add("Data", data);
        return o;
    }

    private static JsonObject accountResult(String code, String msg, String verificationCode, String expireDate) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        o.addProperty("VerificationCode", verificationCode);
        o.addProperty("ExpireDate", expireDate);
        return o;
    }

    /** The body as a JSON object; an empty object when it is none. */
    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long longOf(JsonObject o, String name) {
        try {
            return Long.parseLong(str(o, name));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** The address the request came to, "127.0.0.1:port". */
    private static String ownAddress(HttpExchange ex) {
        return ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
    }

    private static String readData(String name) {
        File f = new File(dataDir, name);
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", bytes(GSON.toJson(json)));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
