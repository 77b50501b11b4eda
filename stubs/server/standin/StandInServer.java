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
import java.util.concurrent.atomic.AtomicInteger;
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

    /** Favourite questions, "user|bank|paper|question" to the favourite's id. */
    public final Map<String, Integer> favorites = new ConcurrentHashMap<>();
    final AtomicInteger favoriteIds = new AtomicInteger(56);
    /** Question banks a user bought, as "user|bank"; only a test's own call adds one. */
    public final java.util.Set<String> bought = ConcurrentHashMap.newKeySet();
    /** Notes, by "user|question": the note as the app reads it (content, images). */
    public final Map<String, JSONObject> notes = new ConcurrentHashMap<>();
    /** Uploaded note images, by number. */
    public final List<byte[]> images = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The users' profiles and accounts by id; an id first seen becomes a guest (tourist). */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** Provinces with their cities, as the app's area list. */
    public final String areas;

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
        JSONObject seeded = new JSONObject(seed("users.json"));
        for (String id : keys(seeded)) {
            users.put(id, seeded.getJSONObject(id));
        }
        areas = seed("areas.json");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/courses", ex -> answer(ex, courses));
        route("/tk/home", this::home);
        route("/tk/records", this::records);
        route("/tk/upload", this::upload);
        route("/tk/errors", this::errors);
        route("/tk/answerfile", this::answerFile);
        route("/tk/versions", this::versions);
        route("/tk/files/", this::file);
        route("/tk/service", this::service);
        route("/tk/favorite", this::favorite);
        route("/tk/statistics", this::statistics);
        route("/tk/note", this::note);
        route("/tk/image", this::image);
        route("/tk/images/", this::imageFile);
        route("/user/details", this::details);
        route("/user/update", this::updateInfo);
        route("/user/head", this::updateHead);
        route("/user/api", this::userApi);
        route("/areas", (ex, form) -> answer(ex, areas));
        route("/heads/", this::picture);
        route("/icons/", this::picture);
        route("/app/version", this::appVersion);
        route("/app/", this::apk);
        accountRoutes();
        bookRoutes();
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
                        .put("count", paper.getJSONArray("questions").length()).put("isExam", paper.has("time") ? 1 : 0));
            }
            chapters.put(new JSONObject().put("id", chapter.get("id")).put("name", chapter.get("name")).put("papers", papers));
        }
        byte[] zip = zip(id);
        answer(ex, new JSONObject().put("chapters", chapters).put("md5", md5(zip)).put("size", zip.length)
                .put("tkBuy", bought.contains(form.get("userID") + "|" + id) ? "1" : "0")
                .put("freeCount", banks.getJSONObject(id).optInt("freeCount", 2)).toString());
    }

    /**
     * GetQustionsForClient: a paper of a bank with its questions (JSON body paperID, questionID).
     * The exam report names no bank (questionID holds the user): the paper is then looked up in
     * every bank, and each question carries the user's uploaded answer.
     */
    void service(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject body = new JSONObject(form.get(""));
        String bank = body.optString("questionID"), paperId = body.optString("paperID");
        if (!"GetQustionsForClient".equals(form.get("method"))) {
            fail(ex, 404);
            return;
        }
        for (String id : banks.has(bank) ? List.of(bank) : keys(banks)) {
            JSONArray uploaded = banks.has(bank) ? new JSONArray() : uploads.getOrDefault(body.optString("userID") + "|" + id, new JSONObject()).optJSONArray(paperId);
            Map<String, JSONObject> answers = new HashMap<>();
            for (JSONObject record : items(uploaded == null ? new JSONArray() : uploaded)) answers.put(record.optString("id"), record);
            for (JSONObject chapter : items(banks.getJSONObject(id).getJSONArray("chapters"))) {
                for (JSONObject paper : items(chapter.getJSONArray("papers"))) {
                    if (!paper.getString("id").equals(paperId)) continue;
                    JSONArray questions = new JSONArray();
                    for (JSONObject q : items(paper.getJSONArray("questions"))) {
                        JSONObject a = answers.getOrDefault(q.getString("id"), new JSONObject());
                        questions.put(new JSONObject(q.toString()).put("chapterId", chapter.get("id"))
                                .put("userAnswer", a.optString("userAnswer")).put("resultState", a.optString("resultState", "0")));
                    }
                    answer(ex, new JSONObject().put("paper", new JSONObject().put("id", paperId).put("name", paper.get("name"))
                            .put("time", paper.optInt("time", 30))).put("questions", questions).toString());
                    return;
                }
            }
        }
        fail(ex, 404);
    }

    /** A user's favourite questions: method add (answers the favourite's id), remove (by id; 1 removed, 0 none) or query (its id, 0 none). */
    void favorite(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = form.getOrDefault("userID", ""), method = form.get("method");
        String key = user + "|" + form.get("questionID") + "|" + form.get("paperID") + "|" + form.get("id");
        JSONObject reply = new JSONObject().put("result", user.isEmpty() ? 0 : 1).put("data", 0);
        if (user.isEmpty()) {
            reply.put("msg", "请先登录");
        } else if ("add".equals(method)) {
            reply.put("data", favorites.computeIfAbsent(key, k -> favoriteIds.incrementAndGet()));
        } else if ("remove".equals(method)) {
            String id = form.getOrDefault("favoriteID", "");
            reply.put("data", favorites.entrySet().removeIf(e -> e.getKey().startsWith(user + "|") && String.valueOf(e.getValue()).equals(id)) ? 1 : 0);
        } else if ("query".equals(method)) {
            reply.put("data", favorites.getOrDefault(key, 0));
        } else {
            reply.put("result", 0);
        }
        answer(ex, reply.toString());
    }

    /** A question's answer counts over every user's uploaded records, and the asking user's own (userId, id). */
    void statistics(HttpExchange ex, Map<String, String> form) throws Exception {
        int total = 0, totalWrong = 0, mine = 0, mineWrong = 0;
        String firstWrong = "";
        for (Map.Entry<String, JSONObject> upload : uploads.entrySet()) {
            boolean own = upload.getKey().startsWith(form.get("userId") + "|");
            for (String paper : keys(upload.getValue())) {
                for (JSONObject record : items(upload.getValue().getJSONArray(paper))) {
                    if (!record.optString("id").equals(form.get("id")) || record.optString("userAnswer").isEmpty()) continue;
                    boolean wrong = "-1".equals(record.optString("resultState"));
                    total++;
                    totalWrong += wrong ? 1 : 0;
                    mine += own ? 1 : 0;
                    mineWrong += own && wrong ? 1 : 0;
                    if (own && wrong && firstWrong.isEmpty()) firstWrong = record.optString("userAnswer");
                }
            }
        }
        answer(ex, new JSONObject().put("totalAnswerCount", total).put("totalWrongCount", totalWrong).put("answerCount", mine)
                .put("wrongCount", mineWrong).put("firstWrongAnswer", firstWrong).toString());
    }

    /** GetQuestionNote answers the user's note of a question (result 1, talk) or none (result 0); AddNotes saves it. */
    void note(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = form.getOrDefault("userID", ""), key = user + "|" + form.get("questionID");
        if ("GetQuestionNote".equals(form.get("method"))) {
            JSONObject note = notes.get(key);
            answer(ex, (note == null ? new JSONObject().put("result", 0) : new JSONObject().put("result", 1).put("talk", note)).toString());
        } else if (!"AddNotes".equals(form.get("method")) || user.isEmpty()
                || !md5(("AddNotes_" + user + "_" + form.get("questionID") + "_YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8)).equals(form.get("token"))) {
            answer(ex, new JSONObject().put("result", 0).put("errMsg", "请先登录").toString());
        } else if (form.getOrDefault("content", "").trim().isEmpty()) {
            answer(ex, new JSONObject().put("result", 0).put("errMsg", "笔记内容不能为空").toString());
        } else {
            JSONArray images = new JSONArray();
            for (String pair : form.getOrDefault("images", "").split(";")) {
                String[] urls = pair.split(",");
                if (!pair.isEmpty()) images.put(new JSONObject().put("ImageUrl", urls[0]).put("SmallImageUrl", urls.length > 1 ? urls[1] : urls[0]));
            }
            JSONObject note = new JSONObject().put("productID", form.get("tkID")).put("paperID", form.get("paperID"))
                    .put("questionID", form.get("questionID")).put("content", form.get("content")).put("images", images);
            notes.put(key, note);
            answer(ex, new JSONObject().put("result", 1).put("talk", note).toString());
        }
    }

    /** A note image (the body): kept, and answered with its address. */
    void image(HttpExchange ex, Map<String, String> form) throws Exception {
        byte[] body = form.get("").getBytes(StandardCharsets.ISO_8859_1);
        if (body.length == 0 || form.getOrDefault("userID", "").isEmpty()) {
            answer(ex, new JSONObject().put("result", 0).put("msg", "图片上传失败").toString());
            return;
        }
        images.add(body);
        String url = url() + "/tk/images/" + (images.size() - 1);
        answer(ex, new JSONObject().put("result", 1).put("data", new JSONObject().put("ImageUrl", url).put("SmallImageUrl", url)).toString());
    }

    void imageFile(HttpExchange ex, Map<String, String> form) throws Exception {
        String[] path = ex.getRequestURI().getPath().split("/");
        int n = path.length == 4 && path[3].matches("[0-9]+") ? Integer.parseInt(path[3]) : -1;
        if (n < 0 || n >= images.size()) {
            fail(ex, 404);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, images.get(n).length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(images.get(n));
        }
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

    /** The user of the request's "userID", made a guest on first use; null without one or with a wrong token. */
    JSONObject user(Map<String, String> form, String tokenText) throws Exception {
        String id = form.get("userID");
        if (id == null || id.isEmpty() || !md5(tokenText.getBytes(StandardCharsets.UTF_8)).equals(form.get("token"))) {
            return null;
        }
        return users.computeIfAbsent(id, k -> {
            try {
                return new JSONObject().put("name", "游客" + k).put("sex", 0).put("tourist", 1).put("balance", "0.00").put("head", 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    String headUrl(JSONObject user) {
        int head = user.optInt("head");
        return head > 0 ? url() + "/heads/" + head + ".png" : "";
    }

    static String refused() throws Exception {
        return new JSONObject().put("result", 0).put("errMsg", "校验失败").toString();
    }

    void details(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject user = user(form, "GetDetails_" + form.get("userID") + "_YOUR_TOKEN_SALT");
        if (user == null) {
            answer(ex, refused());
            return;
        }
        JSONObject details = new JSONObject().put("result", 1).put("sex", user.optInt("sex")).put("headpic", headUrl(user));
        for (String key : new String[]{"name", "sign", "affective", "oftenplace", "job", "home", "birthday", "interestbook",
                "interestfilm", "interestmusic", "interesttopic", "instruction"}) {
            details.put(key, user.optString(key));
        }
        answer(ex, details.toString());
    }

    /** Keeps the profile's fields: form name to profile key. */
    void updateInfo(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject user = user(form, "UpdateInfo_" + form.get("userID") + "_YOUR_TOKEN_SALT");
        if (user == null) {
            answer(ex, refused());
            return;
        }
        String[][] fields = {{"nickName", "name"}, {"signConent", "sign"}, {"loveState", "affective"}, {"oftenPlace", "oftenplace"},
                {"job", "job"}, {"hometown", "home"}, {"birthday", "birthday"}, {"likeBook", "interestbook"}, {"likeMovie", "interestfilm"},
                {"likeMusic", "interestmusic"}, {"likeHobbies", "interesttopic"}, {"aboutMe", "instruction"}};
        synchronized (user) {
            for (String[] field : fields) {
                if (form.containsKey(field[0])) user.put(field[1], form.get(field[0]));
            }
            if (form.containsKey("sex")) user.put("sex", Integer.parseInt(form.get("sex")));
        }
        answer(ex, new JSONObject().put("result", "1").put("msg", "").toString());
    }

    /** Sets the user's head to preset head "index" (1 to 300). */
    void updateHead(HttpExchange ex, Map<String, String> form) throws Exception {
        String index = form.get("index");
        JSONObject user = user(form, "UpdateHead_" + form.get("userID") + "_" + index + "_TOKEN_SALT");
        int head = index == null || !index.matches("\\d{1,3}") ? 0 : Integer.parseInt(index);
        if (user == null || head < 1 || head > 300) {
            answer(ex, new JSONObject().put("result", 0).put("errMsg", "头像保存失败").toString());
            return;
        }
        user.put("head", head);
        answer(ex, new JSONObject().put("result", 1).toString());
    }

    /** Account services; GetAccountInfo answers the account that the user centre shows. */
    void userApi(HttpExchange ex, Map<String, String> form) throws Exception {
        String method = String.valueOf(form.get("method"));
        JSONObject user = user(form, method + "_" + form.get("userID") + "_YOUR_TOKEN_SALT");
        if (user == null || !method.equals("GetAccountInfo")) {
            answer(ex, refused());
            return;
        }
        answer(ex, new JSONObject().put("result", 1).put("nickName", user.optString("name")).put("realName", user.optString("realName"))
                .put("headPic", headUrl(user)).put("phone", user.optString("phone")).put("isTourist", String.valueOf(user.optInt("tourist")))
                .put("balance", user.optString("balance")).put("vipExpireDate", user.optString("vipExpireDate"))
                .put("vipExpired", String.valueOf(user.optInt("vipExpired"))).put("vipTitle", user.optString("vipTitle")).toString());
    }

    /** A small generated picture (a head or an icon), its colour from its name. */
    void picture(HttpExchange ex, Map<String, String> form) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = ex.getRequestURI().getPath().hashCode() | 0x404040;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, colour);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png.toByteArray());
        }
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

    // Registration, password and account: codes sent, numbers registered, passwords checked.
    /** The SMS code last sent to each mobile number, and the answer of each number's picture check. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    final AtomicInteger userIds = new AtomicInteger(10000);
    final java.util.Random random = new java.security.SecureRandom();

    void accountRoutes() {
        route("/user/check", this::checkRegister);
        route("/user/sms", this::sendSms);
        route("/user/captcha", this::captcha);
        route("/user/captchaSend", this::captchaSend);
        route("/user/register", this::register);
        route("/user/login", this::login);
        route("/user/reset", this::resetPassword);
        route("/user/cancel", (ex, form) -> answer(ex, "<html><body><h3>注销账号</h3></body></html>"));
    }

    /** The user id of a registered mobile number, null for none. */
    String userOf(String mobile) {
        for (Map.Entry<String, JSONObject> user : users.entrySet()) {
            if (mobile != null && mobile.equals(user.getValue().optString("phone"))) return user.getKey();
        }
        return null;
    }

    static String message(int result, String errMsg) throws Exception {
        return new JSONObject().put("result", result).put("errMsg", errMsg).toString();
    }

    /** 1 a new number, 2 one with a password, 6 one without. */
    void checkRegister(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = userOf(form.get("mobile"));
        answer(ex, id == null ? message(1, "") : users.get(id).has("password") ? message(2, "") : message(6, "还未设置登录密码，请设置密码"));
    }

    /** A first code is sent at once; a later one needs the picture check (result 3, a new picture). */
    void sendSms(HttpExchange ex, Map<String, String> form) throws Exception {
        String mobile = new JSONObject(form.get("")).optString("mobile");
        if (!mobile.matches("1\\d{10}")) {
            answer(ex, message(0, "手机号码有误"));
        } else if (smsCodes.containsKey(mobile)) {
            captchas.put(mobile, String.format("%04d", random.nextInt(10000)));
            answer(ex, message(3, "请输入图片验证码"));
        } else {
            smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            answer(ex, message(1, ""));
        }
    }

    /** The picture check of "mobile": its digits drawn as segments. */
    void captcha(HttpExchange ex, Map<String, String> form) throws Exception {
        String answer = captchas.get(String.valueOf(form.get("mobile")));
        if (answer == null) {
            fail(ex, 404);
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(80, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 80, 32);
        g.setColor(java.awt.Color.DARK_GRAY);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] rects = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 10, 2, 8}, {2, 18, 8, 2}, {0, 10, 2, 8}, {0, 2, 2, 8}, {2, 9, 8, 2}};
        for (int i = 0; i < answer.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((segments[answer.charAt(i) - '0'] >> s & 1) == 1) g.fillRect(6 + i * 18 + rects[s][0], 6 + rects[s][1], rects[s][2], rects[s][3]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }

    /** The picture check's answer: right, a new SMS code is sent; wrong, a new picture is made. */
    void captchaSend(HttpExchange ex, Map<String, String> form) throws Exception {
        String mobile = form.get("mobile"), answer = form.get("yanzhengma");
        String token = "GeneralRegValidateCodeWithYanZhengMa20200615_" + mobile + "_" + answer + "_" + form.get("equipmentId") + "_SALT_PLACEHOLDER";
        if (!md5(token.getBytes(StandardCharsets.UTF_8)).equals(form.get("token"))) {
            answer(ex, refused());
        } else if (answer == null || !answer.equals(captchas.get(mobile))) {
            captchas.put(mobile, String.format("%04d", random.nextInt(10000)));
            answer(ex, message(3, "图片验证码错误"));
        } else {
            captchas.remove(mobile);
            smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            answer(ex, message(1, ""));
        }
    }

    /** The SMS code sent to the number, null for a wrong one; a right one is used up. */
    String checkCode(Map<String, String> form) throws Exception {
        String code = smsCodes.get(String.valueOf(form.get("mobile")));
        if (code == null || !code.equals(form.get("checkCode"))) return null;
        smsCodes.remove(form.get("mobile"));
        return code;
    }

    void register(HttpExchange ex, Map<String, String> form) throws Exception {
        String mobile = String.valueOf(form.get("mobile"));
        String token = "MobileUserRegisterWithValidateCode20200615_" + mobile + "_SALT_PLACEHOLDER";
        if (!md5(token.getBytes(StandardCharsets.UTF_8)).equals(form.get("token"))) {
            answer(ex, refused());
        } else if (userOf(mobile) != null) {
            answer(ex, message(0, "该手机号已注册"));
        } else if (checkCode(form) == null) {
            answer(ex, message(0, "验证码错误"));
        } else {
            users.put(String.valueOf(userIds.incrementAndGet()), new JSONObject().put("name", "用户" + mobile.substring(7)).put("phone", mobile)
                    .put("password", form.get("password")).put("sex", 0).put("tourist", 0).put("balance", "0.00").put("head", 0));
            answer(ex, message(1, ""));
        }
    }

    /** The user of "account" (a mobile number) when "password" is theirs; otherwise run_number 0 and why. */
    void login(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = userOf(form.get("account"));
        JSONObject user = id == null ? null : users.get(id);
        if (user == null || !user.has("password") || !user.getString("password").equals(form.get("password"))) {
            answer(ex, new JSONObject().put("run_number", 0).put("errMsg", user == null ? "该账号未注册" : "密码错误").toString());
            return;
        }
        answer(ex, new JSONObject().put("run_number", 1).put("user_key", md5((id + random.nextLong()).getBytes(StandardCharsets.UTF_8)))
                .put("userId", id).put("tkUserid", id).put("friendId", id).put("nickName", user.optString("name"))
                .put("headpic", headUrl(user)).toString());
    }

    /** Sets the password of a registered number with its SMS code. */
    void resetPassword(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = userOf(form.get("mobile"));
        if (id == null) {
            answer(ex, message(0, "该账号未注册"));
        } else if (checkCode(form) == null) {
            answer(ex, message(0, "验证码错误"));
        } else {
            users.get(id).put("password", form.get("password"));
            answer(ex, message(1, ""));
        }
    }

    // Download list and e-book reader: the shop's books (seeded), each with its owners and chapters.
    public JSONObject books;
    static final int BOOK_PAGE_SIZE = 10;

    void bookRoutes() throws Exception {
        books = new JSONObject(seed("books.json"));
        route("/book/downloads", this::bookDownloads);
        route("/book/downloadInfo", this::bookDownloadInfo);
        route("/book/files/", this::bookFile);
        route("/book/info", this::bookInfo);
        route("/book/config", (ex, form) -> answer(ex, new JSONObject().put("netPlat", "android").toString()));
        route("/book/chapters", this::bookChapters);
        route("/book/content", this::bookContent);
        route("/book/covers/", this::bookCover);
        route("/buyer/orderForMobile.aspx", this::bookOrders);
    }

    /** Marks the book bought by the user (only a test calls this). */
    public void buyBook(String user, String id) throws Exception {
        books.getJSONObject(id).getJSONArray("owners").put(user);
    }

    boolean owns(String user, String id) throws Exception {
        if (!books.has(id)) return false;
        JSONArray owners = books.getJSONObject(id).getJSONArray("owners");
        for (int i = 0; i < owners.length(); i++) if (owners.getString(i).equals(user)) return true;
        return false;
    }

    /** A page (1-based) of the user's books of a category: list, pageCount, recordCount. */
    void bookDownloads(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONArray mine = new JSONArray();
        for (String id : keys(books)) {
            JSONObject book = books.getJSONObject(id);
            if (owns(form.get("userId"), id) && book.getString("category").equals(form.get("category"))) {
                mine.put(new JSONObject().put("id", id).put("name", book.getString("name")));
            }
        }
        int page = Integer.parseInt(form.getOrDefault("page", "1"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * BOOK_PAGE_SIZE; i < Math.min(mine.length(), page * BOOK_PAGE_SIZE); i++) list.put(mine.get(i));
        answer(ex, new JSONObject().put("list", list).put("pageCount", (mine.length() + BOOK_PAGE_SIZE - 1) / BOOK_PAGE_SIZE)
                .put("recordCount", mine.length()).toString());
    }

    /** A book's epub: mimetype and one xhtml file per chapter; the same bytes each time (entries dated 1980). */
    public byte[] epub(String id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(dated(new ZipEntry("mimetype")));
            zip.write("application/epub+zip".getBytes(StandardCharsets.UTF_8));
            int n = 0;
            for (JSONObject chapter : items(books.getJSONObject(id).getJSONArray("chapters"))) {
                zip.putNextEntry(dated(new ZipEntry(String.format("OEBPS/chapter%02d.xhtml", ++n))));
                zip.write(("<html><head><title>" + chapter.getString("title") + "</title></head><body><p>"
                        + chapter.getString("content").replace("\n", "</p><p>") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    static ZipEntry dated(ZipEntry entry) {
        entry.setTime(315532800000L);
        return entry;
    }

    /** The download info of a book the user owns; result 0 otherwise. */
    void bookDownloadInfo(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("bookId");
        if (!owns(form.get("userId"), id)) {
            answer(ex, message(0, "您还没有购买该书"));
            return;
        }
        byte[] epub = epub(id);
        answer(ex, new JSONObject().put("result", 1).put("data", new JSONObject().put("id", id)
                .put("name", books.getJSONObject(id).getString("name")).put("md5", md5(epub)).put("size", epub.length)).toString());
    }

    /** /book/files/{id}.epub */
    void bookFile(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = ex.getRequestURI().getPath().replaceAll(".*/(\\w+)\\.epub$", "$1");
        if (!books.has(id)) {
            fail(ex, 404);
            return;
        }
        byte[] epub = epub(id);
        ex.getResponseHeaders().set("Content-Type", "application/epub+zip");
        ex.sendResponseHeaders(200, epub.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(epub);
        }
    }

    /** A book's details for the user (JSON body bookId, userId); result 0 for an unknown book. */
    void bookInfo(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject body = new JSONObject(form.get(""));
        String id = body.optString("bookId");
        if (!books.has(id)) {
            answer(ex, message(0, "该书不存在"));
            return;
        }
        JSONObject book = books.getJSONObject(id);
        answer(ex, new JSONObject().put("result", 1).put("data", new JSONObject().put("id", id).put("name", book.getString("name"))
                .put("freePages", book.getInt("freePages")).put("isBuy", owns(body.optString("userId"), id) ? 1 : 0)).toString());
    }

    void bookChapters(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("bookId");
        if (!books.has(id)) {
            answer(ex, message(0, "该书不存在"));
            return;
        }
        JSONArray titles = new JSONArray();
        for (JSONObject chapter : items(books.getJSONObject(id).getJSONArray("chapters"))) titles.put(chapter.getString("title"));
        answer(ex, new JSONObject().put("result", 1).put("chapters", titles).toString());
    }

    /** A chapter's text: a free one for anyone, the others for the book's owners only. */
    void bookContent(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("bookId");
        int index = Integer.parseInt(form.getOrDefault("index", "0"));
        if (!books.has(id) || index < 0 || index >= books.getJSONObject(id).getJSONArray("chapters").length()) {
            answer(ex, new JSONObject().put("result", 0).put("title", "").put("msg", "该书不存在").toString());
            return;
        }
        JSONObject book = books.getJSONObject(id), chapter = book.getJSONArray("chapters").getJSONObject(index);
        boolean free = index < book.getInt("freePages") || owns(form.get("userId"), id);
        answer(ex, new JSONObject().put("result", free ? 1 : 0).put("title", chapter.getString("title"))
                .put(free ? "content" : "msg", free ? chapter.getString("content") : "试读已结束，购买后可阅读全部内容").toString());
    }

    /** /book/covers/{id}.png: a plain coloured cover. */
    void bookCover(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = ex.getRequestURI().getPath().replaceAll(".*/(\\w+)\\.png$", "$1");
        if (!books.has(id)) {
            fail(ex, 404);
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(0x3A6EA5 + id.hashCode() * 0x1010));
        g.fillRect(0, 0, 60, 80);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            out.write(png.toByteArray());
        }
    }

    /** The book orders page: the books the user owns (the user of the web view's agent, "userID:7;"). */
    void bookOrders(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")).replaceAll(".*userID:(\\d*);.*|.*", "$1");
        StringBuilder html = new StringBuilder("<html><body><h3>图书订单</h3>");
        for (String id : keys(books)) {
            if (owns(user, id)) html.append("<p>").append(books.getJSONObject(id).getString("name")).append("</p>");
        }
        answer(ex, html.append("</body></html>").toString());
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }
}
