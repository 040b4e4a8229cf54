/*
 * Stand-in for the web APIs the tools under view/extras call through HttpUtils.doGet (not served
 * by any registry): one HTTP server on 127.0.0.1 answering each path the app uses (dream search,
 * IP location, dictionary, driving licence points, express tracking and transit routes, ID card
 * check, trains, phone number owner, credit blacklist, headlines, question answering) with the
 * JSON fields its caller parses, looked up from the query in stubs/data/webapi.txt. Requests
 * without an "Authorization: APPCODE ..." header are refused, as the API gateway does.
 */
package com.renranor.starofseaapp.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import static com.renranor.starofseaapp.stubserver.ShopService.s;

public final class WebApiServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, List<Map<String, Object>>> data;

    private WebApiServer(HttpServer http, ExecutorService executor, Map<String, List<Map<String, Object>>> data) {
        this.http = http;
        this.executor = executor;
        this.data = data;
    }

    /**
     * Starts the web API stand-in on 127.0.0.1.
     *
     * @param port the port, or 0 for any free one
     * @param seed the data file (stubs/data/webapi.txt)
     */
    public static WebApiServer start(int port, File seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "webapi-stand-in");
            t.setDaemon(true);
            return t;
        });
        WebApiServer server = new WebApiServer(http, executor, Seed.load(seed, ""));
        server.route("/dream/search", server::dream);
        server.route("/ip/location", server::ip);
        server.route("/zidian/word", server::zidian);
        server.route("/driverlicense/query", server::driverLicense);
        server.route("/express/query", server::express);
        server.route("/idcardverify/verify", server::idcard);
        server.route("/train/station2s", server::train);
        server.route("/shouji/query", server::shouji);
        server.route("/creditblacklist/query", server::credit);
        server.route("/toutiao/index", server::toutiao);
        server.route("/iqa/query", server::iqa);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address that replaces every web API host, e.g. http://127.0.0.1:18081. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void route(String path, Function<Map<String, String>, Map<String, Object>> handler) {
        http.createContext(path, ex -> {
            try {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("APPCODE")) {
                    reply(ex, 403, row("message", "Invalid AppCode"));
                } else if (!path.equals(ex.getRequestURI().getPath())) {
                    reply(ex, 404, row("message", "Not Found"));
                } else {
                    reply(ex, 200, handler.apply(query(ex)));
                }
            } catch (RuntimeException e) {
                reply(ex, 500, row("message", String.valueOf(e)));
            }
        });
    }

    private static void reply(HttpExchange ex, int status, Map<String, Object> body) throws IOException {
        ShopServer.send(ex, status, "application/json; charset=UTF-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
        }
        return q;
    }

    // ------------------------------------------------------------------ APIs

    private Map<String, Object> dream(Map<String, String> q) {
        String kw = s(q, "keyword");
        if (kw.isEmpty()) return status("201", "关键词为空");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : table("dream")) {
            if (kw.contains(s(r, "keyword")) || s(r, "name").contains(kw)) list.add(pick(r, "name", "content"));
        }
        return list.isEmpty() ? status("202", "没有信息") : result(list);
    }

    private Map<String, Object> ip(Map<String, String> q) {
        String ip = s(q, "ip");
        if (ip.isEmpty()) return status("201", "IP为空");
        long n = ipNumber(ip);
        if (n < 0) return status("202", "IP不正确");
        for (Map<String, Object> r : table("ip")) {
            if (ipNumber(s(r, "start")) <= n && n <= ipNumber(s(r, "end"))) {
                return result(row("ip", ip, "area", s(r, "area"), "type", s(r, "type")));
            }
        }
        return status("203", "没有信息");
    }

    private static long ipNumber(String ip) {
        String[] p = ip.split("\\.");
        if (p.length != 4) return -1;
        long n = 0;
        for (String x : p) {
            if (!x.matches("\\d{1,3}") || Integer.parseInt(x) > 255) return -1;
            n = n * 256 + Integer.parseInt(x);
        }
        return n;
    }

    private Map<String, Object> zidian(Map<String, String> q) {
        String word = s(q, "word");
        if (word.isEmpty()) return status("201", "汉字为空");
        Map<String, Object> r = first("zidian", "name", word);
        if (r == null) return status("202", "没有信息");
        Map<String, Object> res = pick(r, "name", "pinyin", "bihua", "bushou", "jiegou", "bishun", "wubi");
        res.put("english", parts(s(r, "english")));
        List<Object> explain = new ArrayList<>();
        for (String e : parts(s(r, "explain"))) {
            String[] pc = e.split("::", 2);
            explain.add(row("pinyin", pc[0], "content", pc.length > 1 ? pc[1] : ""));
        }
        res.put("explain", explain);
        return result(res);
    }

    private Map<String, Object> driverLicense(Map<String, String> q) {
        if (s(q, "licenseid").isEmpty() || s(q, "licensenumber").isEmpty()) return status("201", "驾驶证号或档案编号为空");
        for (Map<String, Object> r : table("driverlicense")) {
            if (s(q, "licenseid").equalsIgnoreCase(s(r, "licenseid")) && s(q, "licensenumber").equals(s(r, "licensenumber"))) {
                return result(pick(r, "licenseid", "licensenumber", "score"));
            }
        }
        return status("202", "驾驶证号或档案编号不正确");
    }

    /** Tracking numbers answer with their route; a place name answers with transit routes from it. */
    private Map<String, Object> express(Map<String, String> q) {
        String number = s(q, "number");
        if (number.isEmpty()) return status("201", "单号为空");
        List<Map<String, Object>> steps = where("express", "number", number);
        if (!steps.isEmpty()) {
            List<Object> list = new ArrayList<>();
            for (int i = steps.size() - 1; i >= 0; i--) list.add(pick(steps.get(i), "time", "status"));
            Map<String, Object> last = steps.get(steps.size() - 1);
            return result(row("number", number, "type", s(last, "company"), "list", list,
                    "deliverystatus", s(last, "deliverystatus"), "issign", s(last, "issign")));
        }
        List<Object> routes = new ArrayList<>();
        for (Map<String, Object> r : where("transit", "start", number)) {
            routes.add(pick(r, "totaldistance", "totalduration", "totalprice", "arrivetime", "tiptype", "totalstopnum", "totalwalkdistance"));
        }
        return routes.isEmpty() ? status("205", "没有信息") : result(routes);
    }

    private Map<String, Object> idcard(Map<String, String> q) {
        String id = s(q, "idcard").toUpperCase();
        String name = s(q, "realname");
        if (name.isEmpty()) return status("201", "姓名为空");
        if (!validId(id)) return status("202", "身份证号格式不正确");
        Map<String, Object> region = first("region", "code", id.substring(0, 6));
        Map<String, Object> known = first("idcard", "idcard", id);
        boolean same = known != null && name.equals(s(known, "realname"));
        return result(row("idcard", id, "realname", name,
                "province", s(region, "province"), "city", s(region, "city"), "town", s(region, "town"),
                "sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女",
                "birth", id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14),
                "verifystatus", same ? "0" : "1", "verifymsg", same ? "身份证号与姓名一致" : "身份证号与姓名不一致"));
    }

    /** Checks an 18-character resident ID number, including its check character. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private Map<String, Object> train(Map<String, String> q) {
        if (s(q, "start").isEmpty() || s(q, "end").isEmpty()) return status("201", "出发站或到达站为空");
        boolean high = "1".equals(s(q, "ishigh"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : table("train")) {
            if (!s(q, "start").equals(s(r, "start")) || !s(q, "end").equals(s(r, "end"))) continue;
            if (high && !s(r, "trainno").matches("[GDC].*")) continue;
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.remove("start");
            m.remove("end");
            list.add(m);
        }
        return list.isEmpty() ? status("202", "没有信息") : result(list);
    }

    private Map<String, Object> shouji(Map<String, String> q) {
        String phone = s(q, "shouji");
        if (!phone.matches("1\\d{10}")) return status("201", "手机号不正确");
        Map<String, Object> r = first("shouji", "prefix", phone.substring(0, 7));
        if (r == null) r = first("shouji", "prefix", phone.substring(0, 3));
        if (r == null) return status("202", "没有信息");
        Map<String, Object> res = pick(r, "province", "city", "company", "cardtype");
        res.put("shouji", phone);
        return result(res);
    }

    private Map<String, Object> credit(Map<String, String> q) {
        String name = s(q, "realname");
        String id = s(q, "idcard").toUpperCase();
        if (name.isEmpty()) return status("201", "姓名为空");
        if (!id.isEmpty() && !validId(id)) return status("202", "身份证号码不正确");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : where("credit", "realname", name)) {
            if (!id.isEmpty() && !id.equals(s(r, "idcard"))) continue;
            list.add(pick(r, "age", "sex", "idcard", "filingdate", "caseno", "baseonno", "baseonorg", "court", "province",
                    "duty", "performance", "description", "pubdate"));
        }
        return list.isEmpty() ? status("210", "没有信息") : result(row("realname", name, "list", list));
    }

    private Map<String, Object> toutiao(Map<String, String> q) {
        String type = s(q, "type").isEmpty() ? "top" : s(q, "type");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : where("toutiao", "type", type)) {
            Map<String, Object> m = new LinkedHashMap<>(r);
            m.put("category", s(r, "realtype"));
            list.add(m);
        }
        return row("reason", "成功的返回", "result", row("stat", "1", "data", list), "error_code", 0);
    }

    private Map<String, Object> iqa(Map<String, String> q) {
        String question = s(q, "question");
        if (question.isEmpty()) return status("201", "问题为空");
        for (Map<String, Object> r : table("iqa")) {
            if (question.contains(s(r, "keyword"))) return result(pick(r, "type", "content", "relquestion"));
        }
        return status("202", "没有找到答案");
    }

    // ------------------------------------------------------------------ helpers

    private List<Map<String, Object>> table(String name) {
        return data.getOrDefault(name, new ArrayList<>());
    }

    private List<Map<String, Object>> where(String table, String key, String value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : table(table)) {
            if (value.equals(s(r, key))) list.add(r);
        }
        return list;
    }

    private Map<String, Object> first(String table, String key, String value) {
        List<Map<String, Object>> list = where(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<String> parts(String v) {
        List<String> list = new ArrayList<>();
        for (String p : v.split("\\|")) if (!p.isEmpty()) list.add(p);
        return list;
    }

    private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, s(src, k));
        return m;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private static Map<String, Object> status(String status, String msg) {
        return row("status", status, "msg", msg, "result", "");
    }

    private static Map<String, Object> result(Object result) {
        return row("status", "0", "msg", "ok", "result", result);
    }
}
