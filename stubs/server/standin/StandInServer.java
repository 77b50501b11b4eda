/*
 * Stand-in for the app's vendor server, which can't be had: a small working replacement on the
 * JDK's HTTP server. It keeps its state in memory, seeded from the data files beside it, and
 * answers the app's requests from that state. Run it alone with: java StandInServer [port].
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StandInServer {
    public final HttpServer http;
    /** The courses (question banks) that the app lists, as JSON. */
    public final String courses;

    /** Each question bank's chapters, papers and questions, by question-bank id. */
    public final JSONObject banks;
    /** When each question bank was last changed ("yyyy-MM-dd HH:mm:ss"); newer means an update. */
    public final Map<String, String> bankTimes = new ConcurrentHashMap<>();
    /** The offline zip of each question bank, built from its papers when first asked for. */
    public final Map<String, byte[]> zips = new ConcurrentHashMap<>();
    /** Uploaded answer records, by "user|bank": paper id to its records. */
    public final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    /** Uploaded answer files, by user. */
    public final Map<String, List<byte[]>> answerFiles = new ConcurrentHashMap<>();

    /** An endpoint: answers an exchange, given the fields of its query and form. */
    interface Route {
        void handle(HttpExchange ex, Map<String, String> form) throws Exception;
    }

    void route(String path, Route route) {
        http.createContext(path, ex -> {
            try {
                route.handle(ex, form(ex));
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    public StandInServer(int port) throws Exception {
        courses = seed("courses.json");
        banks = new JSONObject(seed("papers.json"));
        for (String id : keys(banks)) {
            bankTimes.put(id, banks.getJSONObject(id).getString("time"));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/courses", ex -> answer(ex, courses));
        route("/tk/home", this::home);
        route("/tk/records", this::records);
        route("/tk/upload", this::upload);
        route("/tk/errors", this::errors);
        route("/tk/answerfile", this::answerFile);
        route("/tk/versions", this::versions);
        route("/tk/files/", this::file);
        route("/app/version", this::appVersion);
        route("/app/", this::apk);
        http.start();
    }

    void home(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("questionID");
        if (!banks.has(id)) {
            fail(ex, 404);
            return;
        }
        JSONArray chapters = new JSONArray();
        for (JSONObject chapter : items(banks.getJSONObject(id).getJSONArray("chapters"))) {
            JSONArray papers = new JSONArray();
            for (JSONObject paper : items(chapter.getJSONArray("papers"))) {
                papers.put(new JSONObject().put("id", paper.get("id")).put("name", paper.get("name"))
                        .put("count", paper.getJSONArray("questions").length()));
            }
            chapters.put(new JSONObject().put("id", chapter.get("id")).put("name", chapter.get("name")).put("papers", papers));
        }
        byte[] zip = zip(id);
        answer(ex, new JSONObject().put("chapters", chapters).put("md5", md5(zip)).put("size", zip.length).toString());
    }

    JSONObject uploadsOf(Map<String, String> form) {
        return uploads.computeIfAbsent(form.get("userID") + "|" + form.get("questionID"), k -> new JSONObject());
    }

    void records(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject papers = uploadsOf(form);
        int questions = 0;
        for (String paper : keys(papers)) {
            questions += papers.getJSONArray(paper).length();
        }
        answer(ex, new JSONObject().put("papers", papers.length()).put("questions", questions).toString());
    }

    /** Keeps a paper's records (replacing an earlier upload of it); answers how many it holds. */
    void upload(HttpExchange ex, Map<String, String> form) throws Exception {
        try {
            JSONArray records = new JSONArray(form.get("records"));
            uploadsOf(form).put(form.get("paperID"), records);
            answer(ex, new JSONObject().put("result", "1").put("data", String.valueOf(records.length())).toString());
        } catch (Exception e) {
            answer(ex, new JSONObject().put("result", "0").put("msg", "记录格式错误").toString());
        }
    }

    /** The uploaded records that were answered wrong, with their paper. */
    void errors(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject papers = uploadsOf(form);
        JSONArray wrong = new JSONArray();
        for (String paper : keys(papers)) {
            for (JSONObject record : items(papers.getJSONArray(paper))) {
                if ("-1".equals(record.optString("resultState"))) wrong.put(new JSONObject(record.toString()).put("paperId", paper));
            }
        }
        answer(ex, wrong.toString());
    }

    void answerFile(HttpExchange ex, Map<String, String> form) throws Exception {
        byte[] body = form.get("").getBytes(StandardCharsets.ISO_8859_1);
        if (body.length == 0) {
            answer(ex, new JSONObject().put("result", "0").put("msg", "文件为空").toString());
            return;
        }
        answerFiles.computeIfAbsent(form.get("userID"), k -> new ArrayList<>()).add(body);
        answer(ex, new JSONObject().put("result", "1").put("msg", "已保存").toString());
    }

    /** The question bank's version; the token must be the MD5 of "GetVersions_" and its id. */
    void versions(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("QuePlans");
        JSONArray data = new JSONArray();
        if (bankTimes.containsKey(id) && md5(("GetVersions_" + id).getBytes(StandardCharsets.UTF_8)).equals(form.get("token"))) {
            data.put(new JSONObject().put("Version", 1).put("tkTime", new JSONObject().put("status", "1").put("time", bankTimes.get(id))));
        }
        answer(ex, new JSONObject().put("data", data).toString());
    }

    /** /tk/files/{bank}/UpdateFiles._.zip, whole or from the byte a "Range: bytes=N-" names. */
    void file(HttpExchange ex, Map<String, String> form) throws Exception {
        String[] path = ex.getRequestURI().getPath().split("/");
        if (path.length != 5 || !banks.has(path[3]) || !"UpdateFiles._.zip".equals(path[4])) {
            fail(ex, 404);
            return;
        }
        byte[] zip = zip(path[3]);
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(range == null ? 200 : 206, zip.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(zip, from, zip.length - from);
        }
    }

    /** One entry per paper, "{paper id}.json", holding the paper with its questions. */
    byte[] zip(String id) throws Exception {
        if (!zips.containsKey(id)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (JSONObject chapter : items(banks.getJSONObject(id).getJSONArray("chapters"))) {
                    for (JSONObject paper : items(chapter.getJSONArray("papers"))) {
                        zip.putNextEntry(new ZipEntry(paper.getString("id") + ".json"));
                        zip.write(paper.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            zips.put(id, bytes.toByteArray());
        }
        return zips.get(id);
    }

    static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<>();
        json.keys().forEachRemaining(keys::add);
        return keys;
    }

    static List<JSONObject> items(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query's and the form body's fields; a body that is no form is under "". */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        form.put("", new String(body, StandardCharsets.ISO_8859_1));
        String query = ex.getRequestURI().getRawQuery();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = (query == null ? "" : query) + "&" + (contentType.startsWith("application/x-www-form-urlencoded")
                ? new String(body, StandardCharsets.UTF_8) : "");
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static void fail(HttpExchange ex, int status) throws IOException {
        ex.sendResponseHeaders(status, -1);
        ex.close();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    static String seed(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // App update: the newest version (a test may raise it) and its APK.
    public volatile String appVersion = "2.3.1";
    public volatile String lowestVersion = "2.0.0";
    /** While true the APK answers 500, as a broken download would. */
    public volatile boolean apkBroken;
    /** How often the APK was asked for, and the Range header of the last ask (null for none). */
    public volatile int apkRequests;
    public volatile String lastRange;

    /** The newest version, with the APK's address in the form the app rewrites ("stk.apk"). */
    void appVersion(HttpExchange ex, Map<String, String> form) throws Exception {
        answer(ex, new JSONObject().put("Status", "1").put("Data", new JSONObject().put("Version", appVersion)
                .put("LowestVersion", lowestVersion).put("ApkUrl", url() + "/app/stk.apk")
                .put("Memo", "1.修复已知问题|2.提升下载速度")).toString());
    }

    /** The APK of the newest version: 40 KB made from its version, whole or from a Range's byte. */
    public byte[] apk() {
        byte[] bytes = new byte[40 * 1024];
        new java.util.Random(appVersion.hashCode()).nextBytes(bytes);
        bytes[0] = 'P';
        bytes[1] = 'K';
        return bytes;
    }

    /** /app/stk_yjjzs_v{version without dots}.apk */
    void apk(HttpExchange ex, Map<String, String> form) throws Exception {
        apkRequests++;
        String range = ex.getRequestHeaders().getFirst("Range");
        lastRange = range;
        if (apkBroken || !ex.getRequestURI().getPath().equals("/app/stk_yjjzs_v" + appVersion.replace(".", "") + ".apk")) {
            fail(ex, apkBroken ? 500 : 404);
            return;
        }
        byte[] apk = apk();
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }
}
