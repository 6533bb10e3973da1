// Stand-in for the app's HTTP server: answers <api_url>mapi.php?&act=... for every act of RequestApi
// from in-memory state seeded by stubs/server/data/seed.json, takes the avatar upload and draws the images it names.
package mapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class MapiServer {
    private static final String SEED = "stubs/server/data/seed.json";
    private static final List<String> USER_ACTS = List.of("user_slogin", "refresh", "user_logout", "user_trade_list",
            "delete_trade", "get_order_share_info", "share_success", "get_qiniu_token", "editAvatar", "sync_bind",
            "search_history", "user_save_order_info", "user_save_order_info_from_apphtml", "trade_appeal");
    private static final List<String> STATES = List.of("fail", "no_account", "account"); // status "1", "2", "3"

    private final Random rnd = new Random();
    private final Map<String, Object> seed;
    private final Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();      // sid -> uid
    private final Map<String, String> syncs = new HashMap<>();         // type:openid -> uid
    private final Map<String, String> smsCodes = new HashMap<>();      // phone -> last code
    private final Map<String, Long> smsSent = new HashMap<>();         // phone -> ms
    private final Map<String, String[]> encodeKeys = new HashMap<>();  // phone -> {key, server_time}
    private final Map<String, String[]> challenges = new HashMap<>();  // token -> {phone, image code}
    private final Map<String, String> lastChallenge = new HashMap<>(); // Device-Id -> token
    private final Map<String, List<String>> deviceHistory = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> snapshots = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUid = 10001, nextOrder = 1;
    private long lastStamp;
    private HttpServer http;

    private static class User {
        String uid, mobile, nickname, avatar, inviteCode, inviter = "", shareDay = "";
        long unread;
        final Map<String, String> sync = new HashMap<>();
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<String> history = new ArrayList<>();
        final List<String> received = new ArrayList<>();
    }

    private static class Req {
        String act, base, device, sid;
        Map<String, String> q;
        Map<String, Object> j = new HashMap<>();
        User user;
        boolean stale;
    }

    private MapiServer() throws IOException {
        seed = map(Json.parse(Files.readString(Path.of(SEED), UTF_8)));
        for (Object g : list(seed.get("goods"))) goods.put(str(map(g), "id"), map(g));
        byte[] apk = new byte[300 * 1024]; // the upgrade's file: bytes made here, not kept in the repository
        new Random(str(map(seed.get("version")), "version").hashCode()).nextBytes(apk);
        files.put(str(map(seed.get("version")), "upgradeUrl").replace("{base}files/", ""), apk);
    }

    public static MapiServer start(int port) {
        try {
            System.setProperty("java.awt.headless", "true");
            MapiServer m = new MapiServer();
            m.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            m.http.createContext("/", m::handle);
            UserInfo.serve(m.http);
            m.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "mapi");
                t.setDaemon(true);
                return t;
            }));
            m.http.start();
            return m;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdownNow();
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Changes one key of the config androidConfig answers (for tests of config-driven screens). */
    public synchronized void config(String key, Object value) {
        map(seed.get("config")).put(key, value);
    }

    public synchronized String imageCode(String phone) {
        return challenges.values().stream().filter(c -> c[0].equals(phone)).map(c -> c[1]).findFirst().orElse(null);
    }

    public static void main(String[] args) {
        MapiServer m = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[mapi] listening on " + m.url());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? url() : "http://" + host + "/";
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.endsWith("/mapi.php")) {
                String out;
                synchronized (this) {
                    out = Json.write(api(ex, base, in));
                }
                send(ex, 200, "application/json; charset=utf-8", out.replace("{base}", base).getBytes(UTF_8));
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    upload(ex, in);
                }
            } else if (path.startsWith("/img/") || path.startsWith("/verify/")) {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
                byte[] png;
                synchronized (this) {
                    String[] ch = challenges.get(name);
                    png = path.startsWith("/img/") ? png(name, 200, 200, 0x405060 + (name.hashCode() & 0x3F3F3F), false)
                            : png(ch == null ? "----" : ch[1], 120, 44, 0x2A3F7F, true);
                }
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/files/") && file(path.substring(7)) != null) {
                String type = java.net.URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, file(path.substring(7)));
            } else if (path.startsWith("/page/")) {
                String t = path.substring(6).replace("&", "&amp;").replace("<", "&lt;");
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h3>" + t + "</h3></body></html>").getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } catch (IOException ignored) {
                // response already started
            }
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] file(String key) {
        return files.get(key);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    // "a=1&b=2" -> map, values URL-decoded; a repeated key keeps its last non-empty value.
    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : Objects.toString(s, "").split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8);
            if (!v.isEmpty() || !m.containsKey(k)) m.put(k, v);
        }
        return m;
    }

    private Map<String, Object> api(HttpExchange ex, String base, byte[] in) {
        Req r = new Req();
        r.base = base;
        r.q = form(ex.getRequestURI().getRawQuery());
        r.act = r.q.getOrDefault("act", "");
        r.device = Objects.toString(ex.getRequestHeaders().getFirst("Device-Id"), "");
        Map<String, Object> out;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                // the app URL-encodes each value before Volley form-encodes it again
                form(new String(in, UTF_8)).forEach((k, v) -> r.q.put(k, URLDecoder.decode(v, UTF_8)));
            }
            if (!r.q.getOrDefault("json", "").isEmpty()) r.j = map(Json.parse(r.q.get("json")));
            String us = ex.getRequestHeaders().getFirst("User-Session");
            if (us != null && us.startsWith("{")) {
                Map<String, Object> s = map(Json.parse(us));
                r.sid = str(s, "sid");
                String uid = sessions.get(r.sid);
                if (uid != null && uid.equals(str(s, "uid"))) r.user = users.get(uid);
                else r.stale = true;
            }
            out = act(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = err(400, "参数错误");
        }
        Map<String, Object> st = part(out, "status");
        System.out.println("[mapi] " + r.act + (r.user == null ? "" : " uid=" + r.user.uid) + " -> "
                + st.get("succeed") + "/" + st.get("errorCode"));
        return out;
    }

    // ---- envelope ----

    private static Map<String, Object> reply(int succeed, int code, String desc, Object data) {
        return obj("status", obj("succeed", succeed, "errorCode", code, "errorDesc", desc),
                "data", data == null ? "" : data,
                "paginated", obj("nowPage", 1, "totalPage", 1, "more", 0, "stamp", 0, "is_show_trade_button", 0),
                "server_time", String.valueOf(System.currentTimeMillis() / 1000), "login_tips_box", "");
    }

    private static Map<String, Object> ok(Object data) {
        return reply(1, 0, "", data);
    }

    private static Map<String, Object> err(int code, String desc) {
        return reply(0, code, desc, "");
    }

    // One page of a list kept under its stamp, so later pages page through the same snapshot.
    private Map<String, Object> paged(Map<String, Object> j, int size, Supplier<List<Map<String, Object>>> make) {
        Map<String, Object> pg = map(j.get("pagination"));
        int page = (int) Math.max(1, num(pg.get("page")));
        long stamp = num(pg.get("stamp"));
        List<Map<String, Object>> all = snapshots.get(stamp);
        if (all == null) {
            stamp = lastStamp = Math.max(lastStamp + 1, System.currentTimeMillis() / 1000);
            snapshots.put(stamp, all = make.get());
        }
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        Map<String, Object> out = ok(new ArrayList<>(all.subList(from, to)));
        out.put("paginated", obj("nowPage", page, "totalPage", (all.size() + size - 1) / size,
                "more", to < all.size() ? 1 : 0, "stamp", stamp, "is_show_trade_button", 0));
        return out;
    }

    // ---- acts ----

    private Map<String, Object> act(Req r) {
        Map<String, Object> j = r.j;
        switch (r.act) {
            case "androidConfig": {
                Map<String, Object> c = new LinkedHashMap<>(map(seed.get("config")));
                Map<String, Object> v = map(seed.get("version"));
                c.put("api_url", r.base);
                c.put("cate", seed.get("cate"));
                boolean forced = num(v.get("isForceUpdate")) == 1 && num(j.get("versionCode")) < num(v.get("versionCode"));
                c.put("system_config", forced ? v : "");
                return ok(c);
            }
            case "checkAndroidUpdate": {
                Map<String, Object> v = map(seed.get("version"));
                return ok(num(j.get("versionCode")) < num(v.get("versionCode")) ? v : "");
            }
            case "sendSms":
                return sendSms(r);
            case "refresh_phone_verify": {
                String[] ch = challenges.remove(lastChallenge.getOrDefault(r.device, ""));
                if (ch == null) return err(4003, "图形验证码已失效，请重新获取");
                Map<String, Object> out = challenge(r, ch[0], "");
                Map<String, Object> st = part(out, "status");
                st.put("succeed", 1);
                st.put("errorCode", 0);
                out.put("data", obj("img", st.get("img"), "verify_token", st.get("verify_token")));
                return out;
            }
            case "user_login": {
                String mobile = str(j, "mobile");
                if (!checkCode(mobile, str(j, "verify"))) return err(4005, "短信验证码错误");
                User u = byMobile(mobile);
                if (u == null) u = newUser(mobile, "用户" + mobile.substring(mobile.length() - 4), "", str(j, "invite"));
                return ok(login(u));
            }
            case "sync_login": {
                String key = str(j, "type") + ":" + str(j, "openid");
                if (str(j, "openid").isEmpty()) return err(400, "第三方授权信息不完整");
                // an unknown account gets 5100 until sync_register binds a phone to it
                if (!syncs.containsKey(key)) return err(5100, "该账号尚未注册，请先完成注册");
                return ok(login(users.get(syncs.get(key))));
            }
            case "sync_register": {
                Map<String, Object> info = map(j.get("sync_info"));
                String phone = str(j, "phone"), owner = syncs.get(str(info, "type") + ":" + str(info, "openid"));
                if (str(info, "openid").isEmpty()) return err(400, "第三方授权信息不完整");
                if (!checkCode(phone, str(j, "verify"))) return err(4005, "短信验证码错误");
                User u = byMobile(phone);
                if (u == null) u = newUser(phone, str(info, "nickname"), str(info, "avatar"), "");
                if (owner != null && !owner.equals(u.uid)) return err(5200, "该账号已绑定其他用户");
                return ok(login(bind(u, info)));
            }
            case "search_tao_key_list": {
                String key = str(j, "tao_key"), sort = str(j, "sort");
                Map<String, Object> hit = byToken(key);
                if (hit != null && !rebate(hit)) return noRebate(hit);
                List<String> w = words(key);
                Comparator<Map<String, Object>> by = "profit".equals(sort) ? Comparator.comparingDouble(g -> -d(str(g, "fan")))
                        : "price".equals(sort) ? Comparator.comparingDouble(this::couponPrice)
                        : Comparator.comparingDouble(g -> -num(g.get("sales")));
                List<Map<String, Object>> list = goods.values().stream().filter(g -> rebate(g) && (g == hit || score(g, w) > 0))
                        .sorted(by).map(this::goodsJson).collect(Collectors.toList());
                return list.isEmpty() ? err(404, "没有找到相关的返利商品") : ok(list);
            }
            case "search_tao_key": {
                if (r.stale) return err(500, "登录已失效，请重新登录");
                String id = str(j, "item_id"), key = str(j, "tao_key");
                Map<String, Object> g = !id.isEmpty() ? goods.get(id) : byToken(key);
                if (g == null && id.isEmpty()) {
                    List<String> w = words(key);
                    g = goods.values().stream().filter(x -> score(x, w) > 0)
                            .max(Comparator.comparingInt(x -> score(x, w))).orElse(null);
                }
                if (g == null) return err(400, "没有查到该商品的返利信息");
                return rebate(g) ? ok(taoKey(g)) : noRebate(g);
            }
            case "search_item": {
                Map<String, Object> g = goods.get(str(j, "item_id"));
                if (g == null) return err(404, "商品不存在");
                if (!rebate(g)) return err(400, "该商品暂无返利");
                Map<String, Object> out = goodsJson(g);
                out.put("fprice", str(g, "fan"));
                return ok(out);
            }
            case "item_share_info":
            case "get_share_item_info": {
                Map<String, Object> g = goods.get(str(j, "item_id"));
                return g == null ? err(404, "商品不存在") : ok(share(g, "{base}page/item/" + str(g, "id"), 0));
            }
            case "home_data": {
                Map<String, Object> out = paged(j, 6, () -> coupons(g -> !"0".equals(str(g, "home"))));
                out.put("data", obj("menu", seed.get("menu"), "list", out.get("data")));
                return out;
            }
            case "super_coupon": {
                String cid = str(j, "cid");
                List<String> w = words(str(j, "keyword"));
                boolean byWord = j.containsKey("keyword");
                return paged(j, 10, () -> coupons(g -> byWord ? score(g, w) > 0
                        : cid.isEmpty() || "0".equals(cid) || cid.equals(str(g, "cid"))));
            }
            case "discovery_menu":
                return ok(seed.get("discovery"));
            case "home": {
                List<String> h = r.user != null && !r.user.history.isEmpty() ? r.user.history
                        : deviceHistory.getOrDefault(r.device, List.of());
                if (!"1".equals(r.q.get("first_install"))) return ok("");
                return ok(obj("title", seed.get("history_title"),
                        "data", h.isEmpty() ? "" : h.stream().map(id -> taoKey(goods.get(id))).collect(Collectors.toList())));
            }
        }
        if (!USER_ACTS.contains(r.act)) return err(404, "未知接口：" + r.act);
        User u = r.user;
        if (u == null) return err(500, r.stale ? "登录已失效，请重新登录" : "请先登录");
        switch (r.act) {
            case "user_slogin":
                return ok(userJson(u, r.sid));
            case "refresh":
                return ok(figures(u));
            case "user_logout":
                sessions.remove(r.sid);
                return ok("");
            case "user_trade_list": {
                String sort = str(j, "sort");
                Map<String, Object> out = paged(j, 10, () -> u.orders.stream()
                        .filter(o -> sort.isEmpty() || sort.equals(o.get("sort")))
                        .sorted(Comparator.comparingLong(o -> -num(o.get("order_time")))).collect(Collectors.toList()));
                part(out, "paginated").put("is_show_trade_button", 1);
                out.put("header", obj("title", "我的订单", "url", "{base}page/track", "trade_url", "", "match_url", "",
                        "trade_js", "app.collect_tb_trade(document.body.innerText);",
                        "trade_appeal_js", "app.collect_tb_one_trade(document.documentElement.outerHTML);"));
                return out;
            }
            case "delete_trade":
                return u.orders.removeIf(o -> str(j, "id").equals(o.get("id"))) ? ok("") : err(404, "订单不存在");
            case "get_order_share_info":
            case "share_success": {
                Map<String, Object> o = u.orders.stream().filter(x -> str(j, "id").equals(x.get("id"))).findFirst().orElse(null);
                Map<String, Object> g = o == null ? null : goods.get(str(o, "item_id"));
                if (o == null) return err(404, "订单不存在");
                if (r.act.equals("get_order_share_info")) {
                    if (g == null) return err(404, "该订单暂不支持分享");
                    o.put("share_state", "asked");
                    return ok(share(g, "{base}page/order/" + str(o, "id"), 1));
                }
                String today = LocalDate.now().toString();
                boolean first = !today.equals(u.shareDay);
                u.shareDay = today;
                o.put("share_state", "done");
                o.put("share_title", "");
                o.put("share_return_info", "已分享");
                return ok(obj("is_day_share", first ? "1" : "0"));
            }
            case "get_qiniu_token": {
                // Unlike a real Qiniu upload token, the deadline set here is never checked:
                // upload() accepts the token for as long as the server runs, and more than once,
                // since it is never removed from uploadTokens.
                String policy = Json.write(obj("scope", "avatar", "deadline", System.currentTimeMillis() / 1000 + 3600));
                // Shaped like a Qiniu upload token (access key, signature and url-safe Base64 put
                // policy joined by colons), but the middle part is random hex, not an HMAC-SHA1
                // signature of the policy; only its presence in uploadTokens makes it valid.
                String token = "mapi:" + hex(10) + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(UTF_8));
                uploadTokens.add(token);
                return ok(obj("token", token, "url", "{base}files/"));
            }
            case "editAvatar":
                if (str(j, "avatar").isEmpty()) return err(400, "头像地址不能为空");
                u.avatar = str(j, "avatar");
                return ok(obj("avatar", u.avatar, "successDesc", "修改成功"));
            case "sync_bind": {
                String owner = syncs.get(str(j, "type") + ":" + str(j, "openid"));
                if (str(j, "openid").isEmpty()) return err(400, "第三方授权信息不完整");
                if (owner != null && !owner.equals(u.uid)) return err(5200, "该账号已绑定其他用户");
                bind(u, j);
                return ok("");
            }
            case "search_history": {
                String id = str(j, "item_id");
                if (!goods.containsKey(id)) return err(404, "商品不存在");
                remember(u.history, id);
                remember(deviceHistory.computeIfAbsent(r.device, k -> new ArrayList<>()), id);
                return ok("");
            }
            case "user_save_order_info": {
                int n = 0;
                for (Object o : list(map(Json.parse(r.q.getOrDefault("data", "{}"))).get("orders"))) n += track(u, String.valueOf(o));
                return ok("已保存" + n + "个订单");
            }
            case "user_save_order_info_from_apphtml": {
                int n = track(u, r.q.getOrDefault("html", ""));
                return ok(n == 0 ? obj("successDesc", "没有找到新的订单")
                        : obj("successDesc", "找到" + n + "个新订单", "successDesc2", "确认收货后返利到账"));
            }
            default: { // trade_appeal
                String html = r.q.getOrDefault("html", "");
                Matcher m = Pattern.compile("\\d{15,20}").matcher(html);
                if (!m.find()) return err(404, "没有找到订单号，请在订单详情页提交申诉");
                String trade = m.group();
                track(u, html);
                u.orders.stream().filter(o -> trade.equals(o.get("trade_id"))).forEach(o -> o.put("return_info", "申诉处理中"));
                return ok(obj("successDesc", "申诉已提交", "successDesc2", "订单" + trade + "正在处理"));
            }
        }
    }

    // ---- SMS and image challenge ----

    private Map<String, Object> sendSms(Req r) {
        String phone = str(r.j, "phone"), pv = str(r.j, "phone_verify");
        if (!phone.matches("1\\d{10}")) return err(4000, "请输入正确的手机号");
        String[] ch = challenges.remove(str(r.j, "verify_token"));
        if (ch != null && ch[0].equals(phone)) {
            if (!ch[1].equalsIgnoreCase(pv)) return challenge(r, phone, "图形验证码错误，请重新输入");
        } else if (System.currentTimeMillis() - smsSent.getOrDefault(phone, 0L) < 60_000) {
            return challenge(r, phone, "发送过于频繁，请输入图形验证码");
        } else {
            String[] k = encodeKeys.remove(phone);
            if (k == null || !md5((k[0] + k[1]).getBytes(UTF_8)).equals(pv)) {
                String time = String.valueOf(System.currentTimeMillis() / 1000), key = hex(8);
                encodeKeys.put(phone, new String[]{key, time});
                Map<String, Object> out = reply(0, 4001, "", key);
                out.put("server_time", time);
                return out;
            }
        }
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        smsCodes.put(phone, code);
        smsSent.put(phone, System.currentTimeMillis());
        System.out.println("[mapi] sms code for " + phone + ": " + code + ("1".equals(str(r.j, "is_voice")) ? " (voice)" : ""));
        return ok("");
    }

    private Map<String, Object> challenge(Req r, String phone, String desc) {
        String token = hex(8), code = "";
        while (code.length() < 4) code += "ABCDEFGHJKMNPQRSTUVWXYZ23456789".charAt(rnd.nextInt(31));
        challenges.put(token, new String[]{phone, code});
        lastChallenge.put(r.device, token);
        System.out.println("[mapi] image code for " + phone + ": " + code);
        Map<String, Object> out = err(4002, desc);
        part(out, "status").put("img", r.base + "verify/" + token + ".png");
        part(out, "status").put("verify_token", token);
        return out;
    }

    private boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        return true;
    }

    // ---- users ----

    private User byMobile(String mobile) {
        return users.values().stream().filter(u -> !mobile.isEmpty() && mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    private User newUser(String mobile, String nickname, String avatar, String invite) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.nickname = nickname.isEmpty() ? "用户" + u.uid : nickname;
        u.avatar = avatar;
        u.inviteCode = hex(3).toUpperCase(Locale.ROOT);
        u.unread = num(seed.get("unread"));
        for (User o : users.values()) if (o.inviteCode.equalsIgnoreCase(invite)) u.inviter = o.uid;
        users.put(u.uid, u);
        long now = System.currentTimeMillis() / 1000;
        for (Object t : list(seed.get("orders"))) {
            Map<String, Object> o = map(t);
            u.orders.add(order(goods.get(str(o, "item")), str(o, "state"), (int) num(o.get("num")),
                    now - num(o.get("days")) * 86400, tradeId(), str(o, "trace")));
        }
        return u;
    }

    private User bind(User u, Map<String, Object> info) {
        syncs.put(str(info, "type") + ":" + str(info, "openid"), u.uid);
        u.sync.put(str(info, "type"), str(info, "nickname").isEmpty() ? "已绑定" : str(info, "nickname"));
        return u;
    }

    private Map<String, Object> login(User u) {
        String sid = hex(16);
        sessions.put(sid, u.uid);
        return userJson(u, sid);
    }

    private Map<String, Object> userJson(User u, String sid) {
        Map<String, Object> f = figures(u);
        f.put("mobile", u.mobile);
        return obj("user", f, "session", obj("uid", u.uid, "sid", sid), "pattern_array", f.get("pattern_array"));
    }

    // The user's current figures (the flat refresh shape); money comes from the user's orders.
    private Map<String, Object> figures(User u) {
        double got = 0, pending = 0;
        for (Map<String, Object> o : u.orders) {
            if ("account".equals(o.get("sort"))) got += d(str(o, "return_money"));
            if ("no_account".equals(o.get("sort"))) pending += d(str(o, "return_money"));
        }
        return obj("nickname", u.nickname, "tbusername", "", "avatar", u.avatar, "alipay", "",
                "money", money(got), "get_money", "0.00", "total_money", money(got), "no_account_money", money(pending),
                "red_text", "邀请好友，双方各得奖励", "invite_text", "我的邀请码：" + u.inviteCode,
                "is_show_sign_title", "签到领红包", "is_sign", "0", "msg_no_read_count", String.valueOf(u.unread),
                "invite_code", u.inviter.isEmpty() ? "" : users.get(u.inviter).inviteCode, // the code the user filled in
                "pattern_array", map(seed.get("config")).get("title_pattern_array"),
                "is_sync_qq", u.sync.getOrDefault("qq", ""), "is_sync_wechat", u.sync.getOrDefault("wechat", ""),
                "is_sync_sina", u.sync.getOrDefault("sina", ""));
    }

    // ---- orders ----

    private Map<String, Object> order(Map<String, Object> g, String state, int num, long time, String trade, String trace) {
        String id = String.valueOf(nextOrder++);
        int st = STATES.indexOf(state);
        return obj("id", id, "item_id", g == null ? "" : str(g, "id"), "img", g == null ? "" : img(g), "trade_id", trade,
                "order_title", g == null ? "淘宝订单 " + trade : str(g, "title"), "order_time", String.valueOf(time),
                "order_money", money(g == null ? 0 : couponPrice(g) * num), "item_num", String.valueOf(num),
                "return_money", money(g == null ? 0 : d(str(g, "fan")) * num),
                "return_info", List.of("订单已失效，无返利", "确认收货后返利到账", "返利已到账").get(st),
                "info", List.of("已失效", "即将到账", "已到账").get(st), "status", String.valueOf(st + 1),
                "color", List.of("#999999", "#FF8800", "#83C44E").get(st),
                "share_title", st == 0 || g == null ? "" : "晒单分享", "share_color", "#FF5500",
                "share_info", g == null ? "" : share(g, "{base}page/order/" + id, 1),
                "share_return_info", st == 0 ? "" : "分享给好友，再得额外奖励",
                "is_trace", trace, "order_detail_url", "{base}page/order/" + id, "sort", state);
    }

    // Records posted order text; each new order number in it becomes a pending order (matched to a goods title if named).
    private int track(User u, String text) {
        u.received.add(text);
        int n = 0;
        Matcher m = Pattern.compile("\\d{15,20}").matcher(text);
        while (m.find()) {
            String trade = m.group();
            if (u.orders.stream().anyMatch(o -> trade.equals(o.get("trade_id")))) continue;
            Map<String, Object> g = goods.values().stream().filter(x -> text.contains(str(x, "title"))).findFirst().orElse(null);
            u.orders.add(order(g, "no_account", 1, System.currentTimeMillis() / 1000, trade, "0"));
            n++;
        }
        return n;
    }

    // ---- goods ----

    private boolean rebate(Map<String, Object> g) {
        return d(str(g, "fan")) > 0;
    }

    private double couponPrice(Map<String, Object> g) {
        return d(str(g, "price")) - d(str(g, "coupon"));
    }

    private static String img(Map<String, Object> g) {
        return "{base}img/" + str(g, "id") + ".png";
    }

    private Map<String, Object> byToken(String key) {
        return goods.values().stream().filter(g -> key.contains("￥MP" + str(g, "id") + "￥")).findFirst().orElse(null);
    }

    private static List<String> words(String key) {
        List<String> w = new ArrayList<>();
        for (String s : key.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!s.isEmpty()) w.add(s);
        return w;
    }

    private static int score(Map<String, Object> g, List<String> key) {
        int n = 0;
        for (String t : words(str(g, "title")))
            for (String w : key) if (t.equals(w) || t.length() > 1 && w.contains(t) || w.length() > 1 && t.contains(w)) n++;
        return n;
    }

    private List<Map<String, Object>> coupons(java.util.function.Predicate<Map<String, Object>> p) {
        return goods.values().stream().filter(g -> rebate(g) && d(str(g, "coupon")) > 0 && p.test(g))
                .sorted(Comparator.comparingDouble(g -> -num(g.get("sales"))))
                .map(g -> obj("id", str(g, "id"), "iid", str(g, "id"), "title", str(g, "title"), "img", img(g),
                        "preprice", str(g, "price"), "price", money(couponPrice(g)), "uprice", str(g, "coupon"),
                        "source", str(g, "source"), "fprice", str(g, "fan")))
                .collect(Collectors.toList());
    }

    private Map<String, Object> goodsJson(Map<String, Object> g) {
        String id = str(g, "id"), coupon = str(g, "coupon");
        boolean c = d(coupon) > 0;
        return obj("item_id", id, "item_title", str(g, "title"), "img", img(g), "price", str(g, "price"),
                "fan_money", str(g, "fan"), "coupon", coupon, "coupon_price", c ? money(couponPrice(g)) : "",
                "shop_name", str(g, "shop"), "address", "", "sales_volume", str(g, "sales"), "item_type", str(g, "source"),
                "coupon_info", c ? "满" + Math.round(d(str(g, "price"))) + "元减" + coupon + "元" : "",
                "is_open_in_app", str(g, "in_app").isEmpty() ? "1" : str(g, "in_app"),
                "commission", str(g, "fan"), "commission_rate", rate(g), "coupon_url", !c ? "" : g.containsKey("coupon_url") ? str(g, "coupon_url") : "{base}page/coupon/" + id,
                "etime", c ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400_000L)) : "",
                "url", "{base}page/item/" + id, "fan_money_text", "约返" + str(g, "fan") + "元");
    }

    private Map<String, Object> taoKey(Map<String, Object> g) {
        Map<String, Object> x = goodsJson(g);
        return obj("item_id", x.get("item_id"), "item_title", x.get("item_title"), "img", x.get("img"),
                "price", x.get("price"), "fan_money", x.get("fan_money"), "tao_key", taoKeyText(g), "coupon", x.get("coupon"),
                "now_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "is_open_taobao", "1",
                "copys_bt_text", "复制淘口令", "copys_bt_after_text", "已复制，打开手机淘宝购买",
                "is_open_in_app", x.get("is_open_in_app"), "url", x.get("url"), "commission", x.get("commission"),
                "commission_rate", x.get("commission_rate"), "share_show_title", "分享赚",
                "share_show_text", "分享给好友，好友购买你也得奖励", "share_show_text_info", "", "share_show_info", "",
                "is_open_native", 0);
    }

    private static String taoKeyText(Map<String, Object> g) {
        return "【" + str(g, "title") + "】￥MP" + str(g, "id") + "￥";
    }

    private String rate(Map<String, Object> g) {
        return String.format(Locale.ROOT, "%.1f%%", d(str(g, "fan")) * 100 / couponPrice(g));
    }

    private Map<String, Object> share(Map<String, Object> g, String url, int type) {
        return obj("title", str(g, "title"), "content", "券后¥" + money(couponPrice(g)) + "，下单再返¥" + str(g, "fan"),
                "img", img(g), "url", url, "img_original", "{base}img/" + str(g, "id") + "_share.png",
                "tao_key", taoKeyText(g), "type", String.valueOf(type), "jump_url", "");
    }

    private Map<String, Object> noRebate(Map<String, Object> g) {
        Map<String, Object> out = err(400, "该商品暂无返利，看看同类返利商品吧");
        Map<String, Object> st = part(out, "status");
        st.put("item_title", str(g, "title"));
        List<Map<String, Object>> same = goods.values().stream().filter(x -> rebate(x) && str(x, "cid").equals(str(g, "cid")))
                .map(this::goodsJson).collect(Collectors.toList());
        st.put("recommend_goods", same);
        st.put("recommend_title", "同类返利商品推荐");
        st.put("recommend_jc_title", "tmall".equals(str(g, "source")) ? "去天猫看看" : "去淘宝看看");
        st.put("recommend_jc_goapp", str(g, "source"));
        st.put("show_guide_img", same.isEmpty() ? str(g, "source") : ""); // nothing to recommend: the guide to the item's store
        st.put("goJDjcUrl", "");
        return out;
    }

    // ---- upload (the SDK's form upload: multipart with token, key, file) ----

    private void upload(HttpExchange ex, byte[] in) throws IOException {
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Map<String, byte[]> parts = new HashMap<>();
        String sep = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String p : new String(in, ISO_8859_1).split(Pattern.quote(sep))) {
            int h = p.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(p);
            if (h < 0 || !m.find() || m.start() > h) continue;
            parts.put(m.group(1), p.substring(h + 4, p.endsWith("\r\n") ? p.length() - 2 : p.length()).getBytes(ISO_8859_1));
        }
        byte[] file = parts.get("file");
        ex.getResponseHeaders().set("X-Reqid", hex(8));
        if (file == null || !uploadTokens.contains(new String(parts.getOrDefault("token", new byte[0]), UTF_8))) {
            send(ex, 401, "application/json", Json.write(obj("error", "bad token or no file")).getBytes(UTF_8));
            return;
        }
        // Qiniu's hash is its SHA-1-based etag of the file; here it is the MD5 hex of the bytes,
        // and when the form has no key field that MD5 also becomes the stored key.
        String hash = md5(file), key = parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : hash;
        files.put(key, file);
        System.out.println("[mapi] upload " + key + " (" + file.length + " bytes)");
        send(ex, 200, "application/json", Json.write(obj("key", key, "hash", hash)).getBytes(UTF_8));
    }

    private static byte[] png(String text, int w, int h, int rgb, boolean noise) throws IOException {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        Random r = new Random(text.hashCode());
        for (int i = 0; noise && i < 4; i++) {
            g.setColor(new Color(r.nextInt(0xFFFFFF)));
            g.drawLine(r.nextInt(w), r.nextInt(h), r.nextInt(w), r.nextInt(h));
        }
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.min(h / 2, w / Math.max(text.length(), 1) * 3 / 2)));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, (w - fm.stringWidth(text)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static Map<String, Object> part(Map<String, Object> m, String k) {
        return map(m.get(k));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : List.of();
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(Object v) {
        try {
            return v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double d(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static void remember(List<String> history, String id) {
        history.remove(id);
        history.add(id);
        if (history.size() > 10) history.remove(0);
    }

    private String tradeId() {
        StringBuilder b = new StringBuilder("2");
        while (b.length() < 18) b.append(rnd.nextInt(10));
        return b.toString();
    }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", rnd.nextInt(256)));
        return b.toString();
    }

    private static String md5(byte[] in) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(in)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
