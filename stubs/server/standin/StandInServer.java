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
    /** Question banks a user bought, as "user|bank": a test's own call, or a purchase from the balance, adds one. */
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
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        courses = seed("courses.json");
        // a question's audio and pictures are on this server
        banks = new JSONObject(seed("papers.json").replace("\"/tk/", "\"" + url() + "/tk/"));
        for (String id : keys(banks)) {
            bankTimes.put(id, banks.getJSONObject(id).getString("time"));
        }
        JSONObject seeded = new JSONObject(seed("users.json"));
        for (String id : keys(seeded)) {
            users.put(id, seeded.getJSONObject(id));
        }
        areas = seed("areas.json");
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
        route("/tk/media/", this::media);
        route("/tk/images/", this::imageFile);
        route("/tk/pictures/", this::picture);
        route("/Topper/ProductAbout/KnowledgePointDetail.aspx", this::knowledgePoint);
        route("/user/details", this::details);
        route("/user/update", this::updateInfo);
        route("/user/head", this::updateHead);
        route("/user/api", this::userApi);
        route("/areas", (ex, form) -> answer(ex, areas));
        route("/heads/", this::picture);
        route("/icons/", this::picture);
        route("/more", this::moreBanks);
        route("/app/version", this::appVersion);
        route("/app/", this::apk);
        accountRoutes();
        feedbackRoutes();
        paperListRoutes();
        books = new JSONObject(seed("books.json"));
        route("/book/", this::bookPage);
        route("/page/", this::bookPage);
        route("/books/info", this::bookInfo);
        route("/books/comments", this::bookComments);
        route("/books/count", this::bookCount);
        route("/books/download", this::downloadInfo);
        route("/user/reading", this::reading);
        route("/books/package", this::bookPackage);
        route("/books/buystate", this::buyState);
        route("/books/collect", this::collect);
        route("/books/exchange", this::exchange);
        route("/books/faq", this::faq);
        route("/books/video/", this::video);
        payRoutes();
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
        if (drawnPaper(ex, bank, paperId, body.optString("userID"))) return;
        fail(ex, 404);
    }

    /** A question's audio, /tk/media/{id}.wav: a second of a tone (8 kHz, 8-bit mono PCM). */
    void media(HttpExchange ex, Map<String, String> form) throws Exception {
        int rate = 8000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + rate).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) wav.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        send(ex, "audio/wav", wav.array());
    }

    /** A knowledge point's page ("name"): the questions of every bank that it is a point of. */
    void knowledgePoint(HttpExchange ex, Map<String, String> form) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String bank : keys(banks)) {
            for (JSONObject question : questionsOf(bank)) {
                if (java.util.Arrays.asList(question.optString("knowledge").split(";")).contains(form.get("name"))) {
                    list.append("<li>").append(question.getString("content")).append("</li>");
                }
            }
        }
        answer(ex, page("知识点", "<h3>" + form.get("name") + "</h3><ul>" + list + "</ul>"));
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
        send(ex, "image/jpeg", images.get(n));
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
        sendRange(ex, "application/zip", zip(path[3]));
    }

    /** The file whole (200), or from the byte that a "Range: bytes=N-" names (206). */
    static void sendRange(HttpExchange ex, String type, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("[^0-9]", ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, from, file.length - from);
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
        sendImage(ex, image, ex.getRequestURI().getPath().endsWith(".gif") ? "gif" : "png");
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

    /** The page of the question banks (更多题库): one line each. */
    void moreBanks(HttpExchange ex, Map<String, String> form) throws Exception {
        StringBuilder list = new StringBuilder();
        for (JSONObject course : items(new JSONArray(courses))) list.append("<li>").append(course.getString("name")).append("</li>");
        answer(ex, page("更多题库", "<ul>" + list + "</ul>"));
    }

    /** A page of this server under its title. */
    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        send(ex, (body.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8", bytes);
    }

    static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendImage(HttpExchange ex, java.awt.image.BufferedImage image, String format) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, format, bytes);
        send(ex, "image/" + format, bytes.toByteArray());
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
        sendRange(ex, "application/vnd.android.package-archive", apk());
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
        sendImage(ex, image, "png");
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

    // Feedback and help: the users' feedback with the replies, and the help page.
    /** Each user's feedback, oldest first: {id, problem, images, feedContent (the reply), time}. */
    public final Map<String, JSONArray> feedback = new ConcurrentHashMap<>();
    final AtomicInteger feedbackIds = new AtomicInteger(100);

    void feedbackRoutes() {
        route("/feedback/list", this::feedbackList);
        route("/feedback/submit", this::feedbackSubmit);
        route("/help", this::help);
    }

    /** The user's feedback, newest first. */
    void feedbackList(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = form.getOrDefault("userID", "");
        if (user.isEmpty()) {
            answer(ex, new JSONObject().put("result", 0).put("errMsg", "请先登录").toString());
            return;
        }
        JSONArray mine = feedback.getOrDefault(user, new JSONArray()), list = new JSONArray();
        for (int i = mine.length() - 1; i >= 0; i--) list.put(mine.getJSONObject(i));
        answer(ex, new JSONObject().put("result", 1).put("list", list).toString());
    }

    void feedbackSubmit(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = form.getOrDefault("userID", ""), content = form.getOrDefault("content", "").trim();
        if (user.isEmpty() || content.isEmpty()) {
            answer(ex, new JSONObject().put("result", 0).put("errMsg", user.isEmpty() ? "请先登录" : "反馈内容不能为空").toString());
            return;
        }
        JSONArray images = new JSONArray();
        for (String url : form.getOrDefault("images", "").split(",")) if (!url.isEmpty()) images.put(url);
        feedback.computeIfAbsent(user, u -> new JSONArray()).put(new JSONObject().put("id", String.valueOf(feedbackIds.incrementAndGet()))
                .put("problem", content).put("images", images).put("feedContent", "")
                .put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
        answer(ex, new JSONObject().put("result", 1).toString());
    }

    /** Service staff answer the user's feedback of that id (a test's own call). */
    public void reply(String user, String id, String text) throws Exception {
        for (JSONObject item : items(feedback.getOrDefault(user, new JSONArray()))) {
            if (item.getString("id").equals(id)) item.put("feedContent", text);
        }
    }

    /** The help page (help.json), its pictures' paths made into URLs of this server. */
    void help(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject page = new JSONObject(seed("help.json"));
        JSONArray images = new JSONArray();
        for (int i = 0; i < page.getJSONArray("images").length(); i++) images.put(url() + page.getJSONArray("images").getString(i));
        answer(ex, page.put("images", images).toString());
    }

    // Paper lists: random and intensive papers, the favourites by paper, the history, the
    // product detail and the question search.
    /** Papers drawn for a user (random or intensive), by paper id: bank, name and questions. */
    public final Map<String, JSONObject> drawn = new ConcurrentHashMap<>();
    final AtomicInteger drawnIds = new AtomicInteger();

    void paperListRoutes() {
        route("/tk/random", this::random);
        route("/tk/favorites", this::favoritePapers);
        route("/tk/history", this::history);
        route("/tk/search", this::search);
        route("/tk/detail", this::detail);
        route("/tk/page", this::page);
        route("/location", (ex, form) -> answer(ex, new JSONObject().put("proCode", location[0]).put("pro", location[1]).put("city", location[2]).toString()));
    }

    /** The questions of a bank, each with its chapter and paper. */
    List<JSONObject> questionsOf(String bank) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject chapter : items(banks.getJSONObject(bank).getJSONArray("chapters"))) {
            for (JSONObject paper : items(chapter.getJSONArray("papers"))) {
                for (JSONObject q : items(paper.getJSONArray("questions"))) {
                    all.add(new JSONObject(q.toString()).put("chapterId", chapter.get("id")).put("paperId", paper.get("id")).put("paperName", paper.get("name")));
                }
            }
        }
        return all;
    }

    /** Draws "count" questions of the bank at random into a new paper; answers its id. */
    void random(HttpExchange ex, Map<String, String> form) throws Exception {
        String bank = form.getOrDefault("questionID", "");
        int count = form.getOrDefault("count", "").matches("[0-9]{1,4}") ? Integer.parseInt(form.get("count")) : 0;
        if (!banks.has(bank) || count < 1) {
            answer(ex, new JSONObject().put("result", 0).put("msg", "题目数量错误").toString());
            return;
        }
        List<JSONObject> all = questionsOf(bank);
        java.util.Collections.shuffle(all);
        String id = "r" + drawnIds.incrementAndGet();
        drawn.put(id, new JSONObject().put("bank", bank).put("name", "随机练习").put("questions", new JSONArray(all.subList(0, Math.min(count, all.size())))));
        answer(ex, new JSONObject().put("result", 1).put("paperID", id).put("count", Math.min(count, all.size())).toString());
    }

    /**
     * GetQustionsForClient of a paper that no bank holds: a drawn one, or else (a new id in a
     * known bank) the user's intensive paper: the bank's questions not yet answered right in the
     * user's uploaded records.
     */
    boolean drawnPaper(HttpExchange ex, String bank, String paperId, String user) throws Exception {
        if (!drawn.containsKey(paperId) && banks.has(bank) && paperId.matches("[0-9]{13}")) {
            JSONObject papers = uploads.getOrDefault(user + "|" + bank, new JSONObject());
            java.util.Set<String> right = new java.util.HashSet<>();
            for (String paper : keys(papers)) {
                for (JSONObject record : items(papers.getJSONArray(paper))) {
                    if ("1".equals(record.optString("resultState"))) right.add(record.optString("id"));
                }
            }
            JSONArray questions = new JSONArray();
            for (JSONObject q : questionsOf(bank)) {
                if (!right.contains(q.getString("id"))) questions.put(q);
            }
            drawn.put(paperId, new JSONObject().put("bank", bank).put("name", "强化练习").put("questions", questions));
        }
        JSONObject paper = drawn.get(paperId);
        if (paper == null) return false;
        answer(ex, new JSONObject().put("paper", new JSONObject().put("id", paperId).put("name", paper.get("name")).put("time", 30))
                .put("questions", paper.getJSONArray("questions")).toString());
        return true;
    }

    /**
     * The user's favourites of a bank by paper (method list: papers with name, count and question
     * ids), or the removal of all of a paper's (method remove: data = how many went).
     */
    void favoritePapers(HttpExchange ex, Map<String, String> form) throws Exception {
        String prefix = form.getOrDefault("userID", "") + "|" + form.get("questionID") + "|";
        if (form.getOrDefault("userID", "").isEmpty() || !banks.has(form.get("questionID"))) {
            answer(ex, new JSONObject().put("result", 0).put("msg", "请先登录").toString());
        } else if ("remove".equals(form.get("method"))) {
            int before = favorites.size();
            favorites.keySet().removeIf(k -> k.startsWith(prefix + form.get("paperID") + "|"));
            answer(ex, new JSONObject().put("result", 1).put("data", before - favorites.size()).toString());
        } else {
            JSONArray papers = new JSONArray();
            for (JSONObject chapter : items(banks.getJSONObject(form.get("questionID")).getJSONArray("chapters"))) {
                for (JSONObject paper : items(chapter.getJSONArray("papers"))) {
                    JSONArray ids = new JSONArray();
                    for (JSONObject q : items(paper.getJSONArray("questions"))) {
                        if (favorites.containsKey(prefix + paper.get("id") + "|" + q.get("id"))) ids.put(q.get("id"));
                    }
                    if (ids.length() > 0) papers.put(new JSONObject().put("paperID", paper.get("id")).put("paperName", paper.get("name")).put("count", ids.length()).put("ids", ids));
                }
            }
            answer(ex, new JSONObject().put("result", 1).put("data", papers).toString());
        }
    }

    /**
     * The user's answered papers of a bank from the uploaded records (method list: id = paper id,
     * name, exam or not, score in percent right, time of the last answer), or the deletion of a
     * paper's records in every bank (method delete: data 1 deleted, 0 none).
     */
    void history(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = form.getOrDefault("userID", "");
        if ("delete".equals(form.get("method"))) {
            int deleted = 0;
            for (Map.Entry<String, JSONObject> upload : uploads.entrySet()) {
                if (upload.getKey().startsWith(user + "|") && upload.getValue().remove(form.getOrDefault("paperID", "")) != null) deleted = 1;
            }
            answer(ex, new JSONObject().put("result", user.isEmpty() ? 0 : 1).put("data", deleted).toString());
            return;
        }
        JSONArray rows = new JSONArray();
        JSONObject papers = uploads.getOrDefault(user + "|" + form.get("questionID"), new JSONObject());
        for (JSONObject chapter : banks.has(form.get("questionID")) ? items(banks.getJSONObject(form.get("questionID")).getJSONArray("chapters")) : new ArrayList<JSONObject>()) {
            for (JSONObject paper : items(chapter.getJSONArray("papers"))) {
                JSONArray records = papers.optJSONArray(paper.getString("id"));
                if (records == null) continue;
                int right = 0;
                long time = 0;
                for (JSONObject record : items(records)) {
                    right += "1".equals(record.optString("resultState")) ? 1 : 0;
                    time = Math.max(time, record.optLong("time"));
                }
                rows.put(new JSONObject().put("id", paper.get("id")).put("name", paper.get("name")).put("isExam", paper.has("time") ? 1 : 0)
                        .put("score", right * 100 / paper.getJSONArray("questions").length())
                        .put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time))));
            }
        }
        answer(ex, new JSONObject().put("result", 1).put("data", rows).toString());
    }

    /** The bank's questions whose text holds the keyword, two a page (page from 1). */
    void search(HttpExchange ex, Map<String, String> form) throws Exception {
        String keyword = form.getOrDefault("keyword", "").trim(), bank = form.getOrDefault("questionID", "");
        int page = form.getOrDefault("page", "").matches("[0-9]{1,4}") ? Integer.parseInt(form.get("page")) : 1;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : banks.has(bank) && !keyword.isEmpty() ? questionsOf(bank) : new ArrayList<JSONObject>()) {
            if (q.optString("content").contains(keyword)) found.add(q);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * 2; i >= 0 && i < Math.min(found.size(), page * 2); i++) list.put(found.get(i));
        answer(ex, new JSONObject().put("result", 1).put("data", new JSONObject().put("totalPage", (found.size() + 1) / 2)
                .put("totalRecord", found.size()).put("list", list)).toString());
    }

    /** Where the stand-in places every user (loopback has no place): province code, province, city. */
    public volatile String[] location = {"420000", "湖北省", "武汉市"};
    /** The detail pages that are not made from a bank, by name. */
    JSONObject pages;

    /** A bank's product detail: its name, price, purchase, print (if any) and its pages' addresses. */
    void detail(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.getOrDefault("questionID", "");
        if (!banks.has(id)) {
            fail(ex, 404);
            return;
        }
        String name = "";
        for (JSONObject course : items(new JSONArray(courses))) {
            if (course.optString("id").equals(id)) name = course.optString("name");
        }
        JSONObject bank = banks.getJSONObject(id);
        JSONObject detail = new JSONObject().put("name", name).put("price", bank.optString("price"))
                .put("tkBuy", bought.contains(form.get("userID") + "|" + id) ? "1" : "0")
                .put("introUrl", url() + "/tk/page?name=Tiku_Intro_Electronic&questionID=" + id)
                .put("faqUrl", url() + "/tk/page?name=Tiku_FAQ&questionID=" + id);
        if (bank.has("print")) detail.put("print", bank.getJSONObject("print"));
        answer(ex, detail.toString());
    }

    /** A detail page as HTML: the bank's introduction (its chapters and question count) or a seeded page. */
    void page(HttpExchange ex, Map<String, String> form) throws Exception {
        if (pages == null) pages = new JSONObject(seed("pages.json"));
        String name = form.getOrDefault("name", ""), html = pages.optString(name, null);
        if ("Tiku_Intro_Electronic".equals(name) && banks.has(form.get("questionID"))) {
            JSONArray chapters = banks.getJSONObject(form.get("questionID")).getJSONArray("chapters");
            html = "<h3>题库介绍</h3><p>共 " + chapters.length() + " 章 " + questionsOf(form.get("questionID")).size() + " 题</p>";
        }
        if (html == null) {
            fail(ex, 404);
            return;
        }
        answer(ex, html);
    }

    // Books: the books with their comments and counters, the users' reading and browsing
    // history (seeded from books.json), the books' web pages, and the books a user bought.
    public JSONObject books;
    /** Books a user bought, as "user|book": a paid order adds one. */
    public final java.util.Set<String> boughtBooks = ConcurrentHashMap.newKeySet();
    /** While true the book's info answers 500. */
    public volatile boolean bookInfoBroken;

    JSONObject book(String id) throws Exception {
        return id != null && books.getJSONObject("books").has(id) ? books.getJSONObject("books").getJSONObject(id) : null;
    }

    /** A book's plain pages: /book/view/book/{id}.html, /book/detail/SkuDetail.aspx?id=, /page/lightPages/...?ebookId= */
    void bookPage(HttpExchange ex, Map<String, String> form) throws Exception {
        String path = ex.getRequestURI().getPath();
        String id = form.containsKey("id") ? form.get("id") : form.containsKey("ebookId") ? form.get("ebookId")
                : path.replaceAll(".*/", "").replace(".html", "");
        String title = book(id) != null ? book(id).getString("name") : path.startsWith("/book/") ? id : null;
        if (title == null) {
            fail(ex, 404);
            return;
        }
        String what = path.contains("copyright") ? "版权信息" : path.contains("SkuDetail") ? "套装" : path.contains("catalog") ? "目录" : "图书";
        answer(ex, page(title, "<h3>" + what + "</h3><p>" + title + "</p>"
                + ("图书".equals(what) ? "<a href=\"/book/catalog/" + id + ".html\">查看目录</a>" : "")));
    }

    /** A book (id) with the user's (userId) bought state; result 0 for an unknown book. */
    void bookInfo(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject book = book(form.get("id"));
        if (bookInfoBroken) {
            fail(ex, 500);
            return;
        }
        if (book == null) {
            answer(ex, new JSONObject().put("result", 0).put("msg", "图书不存在").toString());
            return;
        }
        JSONObject answer = new JSONObject(book.toString()).put("id", form.get("id"))
                .put("isBuy", book.getDouble("price") == 0 || boughtBooks.contains(form.get("userId") + "|" + form.get("id")))
                .put("book_file", form.get("id") + ".epub");
        for (int i = 0; answer.optJSONArray("videos") != null && i < answer.getJSONArray("videos").length(); i++) {
            answer.getJSONArray("videos").getJSONObject(i).put("url", url() + "/books/video/" + answer.getJSONArray("videos").getJSONObject(i).getString("id") + ".mp4");
        }
        answer(ex, new JSONObject().put("result", 1).put("book", answer).toString());
    }

    /** A book's comments (bookId), newest last, with their count. */
    void bookComments(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONArray list = books.getJSONObject("comments").optJSONArray(String.valueOf(form.get("bookId")));
        list = list == null ? new JSONArray() : list;
        answer(ex, new JSONObject().put("result", 1).put("page", new JSONObject().put("RecordCount", list.length()))
                .put("list", list).toString());
    }

    /** method GetDownloadCount or GetReadCount of a book (bookId): the number alone. */
    void bookCount(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject book = book(form.get("bookId"));
        String method = String.valueOf(form.get("method"));
        if (book == null || !method.matches("GetDownloadCount|GetReadCount")) {
            fail(ex, 404);
            return;
        }
        answer(ex, String.valueOf(book.getInt(method.equals("GetDownloadCount") ? "downloads" : "reads")));
    }

    /** A question bank's download info (id) from the question banks. */
    void downloadInfo(HttpExchange ex, Map<String, String> form) throws Exception {
        if (form.containsKey("bookId")) {
            bookDownloadInfo(ex, form);
            return;
        }
        JSONObject course = null;
        for (JSONObject c : items(new JSONArray(courses))) {
            if (c.getString("id").equals(form.get("id"))) course = c;
        }
        if (course == null || !banks.has(course.getString("id"))) {
            answer(ex, new JSONObject().put("result", 0).toString());
            return;
        }
        answer(ex, new JSONObject().put("result", 1).put("info", new JSONObject().put("id", course.getString("id"))
                .put("questionId", course.getString("id")).put("name", course.getString("name"))
                .put("intro", course.getString("name") + "题库")).toString());
    }

    /** A user's (userId) reading (type 1) or browsing (type 2) history, a page (page, pageSize) at a time. */
    void reading(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONArray all = books.getJSONObject("2".equals(form.get("type")) ? "browsing" : "reading").optJSONArray(String.valueOf(form.get("userId")));
        all = all == null ? new JSONArray() : all;
        int page = Integer.parseInt(form.get("page")), size = Integer.parseInt(form.get("pageSize"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) list.put(all.get(i));
        answer(ex, new JSONObject().put("list", list).put("pageCount", (all.length() + size - 1) / size).toString());
    }

    /** A book or package (id) with its price and rows: a package's books and question banks, a book itself. */
    void bookPackage(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject book = book(form.get("id"));
        if (bookInfoBroken || book == null) {
            fail(ex, bookInfoBroken ? 500 : 404);
            return;
        }
        JSONArray children = new JSONArray();
        JSONArray ids = book.optJSONArray("children");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String id = ids.getString(i);
            if (book(id) != null) {
                children.put(new JSONObject(book(id).toString()).put("id", id).put("book_file", id + ".epub"));
            } else {
                for (JSONObject c : items(new JSONArray(courses))) {
                    if (c.getString("id").equals(id)) children.put(new JSONObject().put("id", id).put("questionId", id)
                            .put("name", c.getString("name")).put("intro", c.getString("name") + "题库"));
                }
            }
        }
        if (ids == null) children.put(new JSONObject(book.toString()).put("id", form.get("id")));
        JSONArray videos = book.optJSONArray("videos");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            videos.getJSONObject(i).put("url", url() + "/books/video/" + videos.getJSONObject(i).getString("id") + ".mp4");
        }
        answer(ex, new JSONObject().put("result", 1).put("book", new JSONObject(book.toString()).put("id", form.get("id"))
                .put("children", children)).toString());
    }

    /** Whether the user (userId) bought the book (id): a free book counts as bought. */
    void buyState(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject book = book(form.get("id"));
        if (book == null) {
            answer(ex, new JSONObject().put("result", 0).toString());
            return;
        }
        answer(ex, new JSONObject().put("result", 1).put("book", new JSONObject().put("isBuy",
                book.getDouble("price") == 0 || boughtBooks.contains(form.get("userId") + "|" + form.get("id")))).toString());
    }

    /** The users' collected books, as "user|book". */
    public final java.util.Set<String> collected = ConcurrentHashMap.newKeySet();

    /** Collects a book (bookId) for a user (userId); a guest (no user) or an unknown book fails. */
    void collect(HttpExchange ex, Map<String, String> form) throws Exception {
        if (book(form.get("bookId")) == null || form.get("userId") == null || form.get("userId").isEmpty()) {
            fail(ex, 400);
            return;
        }
        collected.add(form.get("userId") + "|" + form.get("bookId"));
        answer(ex, new JSONObject().put("result", 1).toString());
    }

    /** A bought book's gift package claimed (result 1 with msg); otherwise result -1 with errMsg. */
    void exchange(HttpExchange ex, Map<String, String> form) throws Exception {
        answer(ex, (boughtBooks.contains(form.get("userId") + "|" + form.get("bookId"))
                ? new JSONObject().put("result", 1).put("msg", "领取成功") : new JSONObject().put("result", -1).put("errMsg", "购买后才能领取")).toString());
    }

    /** A book's FAQ: its text (model._HtmlContent, its remark faqRemark) and a picture (imgList). */
    void faq(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject book = book(form.get("bookId"));
        if (book == null) {
            fail(ex, 400);
            return;
        }
        answer(ex, new JSONObject().put("model", new JSONObject().put("_Remark", book.optString("faqRemark"))
                        .put("_HtmlContent", "<p>" + book.getString("name") + "：购买后可下载离线阅读。</p>"))
                .put("imgList", new JSONArray().put(new JSONObject().put("_ImageUrl", url() + "/books/faq/" + form.get("bookId") + ".png"))).toString());
    }

    /** A book's video, /books/video/{id}.mp4: as many bytes as its vSize, made from its id. */
    void video(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = ex.getRequestURI().getPath().replaceAll(".*/", "").replace(".mp4", "");
        int size = -1;
        for (String bookId : keys(books.getJSONObject("books"))) {
            JSONArray videos = book(bookId).optJSONArray("videos");
            for (int i = 0; videos != null && i < videos.length(); i++) {
                if (videos.getJSONObject(i).getString("id").equals(id)) size = videos.getJSONObject(i).getInt("vSize");
            }
        }
        if (size < 0) {
            fail(ex, 404);
            return;
        }
        byte[] bytes = new byte[size];
        new java.util.Random(id.hashCode()).nextBytes(bytes);
        send(ex, "video/mp4", bytes);
    }

    // Payment and recharge: billing is not rebuilt. Orders are made and stay unpaid; every balance
    // starts at 0; only a test's own call pays an order (pay) or adds to a balance (addBalance).
    /** Orders by number: user, price, state ("0" unpaid, "1" paid), book ("" for a recharge), clerk. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    final AtomicInteger orderIds = new AtomicInteger(20260000);

    void payRoutes() {
        route("/pay/balance", this::balance);
        route("/pay/order", (ex, form) -> createOrder(ex, form, "CreateOrder_" + form.get("userID") + "_" + form.get("bookId"), form.get("bookId"), price(form.get("bookId"))));
        route("/pay/recharge", (ex, form) -> createOrder(ex, form, "CreateRecharge_" + form.get("userID"), "", form.get("money")));
        route("/pay/balancePay", this::balancePay);
        route("/pay/state", (ex, form) -> answerState(ex, form.get("orderNo"), ""));
        route("/pay/weixin", this::weixinPay);
        route("/pay/web", this::webPay);
        route("/pay/clerk", this::clerk);
        route("/pay/account", this::account);
        route("/pay/detail", this::accountDetail);
        route("/pay/tkProduct", this::tkProduct);
        route("/pay/tkBuy", this::tkBuy);
        route("/pay/chooseFee", (ex, form) -> {
            if (banks.has(String.valueOf(form.get("questionID")))) answer(ex, new JSONObject().put("chooseFee", bankPrice(form.get("questionID")).doubleValue()).toString());
            else fail(ex, 404);
        });
    }

    /** A question bank's own price (papers.json). */
    java.math.BigDecimal bankPrice(String bank) throws Exception {
        return new java.math.BigDecimal(banks.getJSONObject(bank).getString("price"));
    }

    /** What the shop sells a book, the VIP (books.json) or an e-book (ebooks.json) at; null for what it does not sell. */
    String price(String id) throws Exception {
        JSONObject item = book(id) != null ? book(id) : id != null && ebooks.has(id) ? ebooks.getJSONObject(id) : null;
        return item == null ? null : item.opt("price") == null ? null : item.get("price").toString();
    }

    /** A question bank as a product: on sale when it exists; the user's state 0 bought, 1 not; free for a VIP. */
    void tkProduct(HttpExchange ex, Map<String, String> form) throws Exception {
        String bank = String.valueOf(form.get("productId"));
        JSONObject user = user(form, "CheckTkProduct_" + form.get("userID") + "_" + bank + "_TOKEN_SALT");
        if (user == null) {
            answer(ex, refused());
            return;
        }
        boolean vip = !user.optString("vipTitle").isEmpty() && user.optInt("vipExpired") == 0;
        answer(ex, new JSONObject().put("productId", bank).put("status", banks.has(bank) ? "1" : "0").put("offShelf", banks.has(bank) ? 0 : 1)
                .put("buyState", bought.contains(form.get("userID") + "|" + bank) ? 0 : 1).put("vipFree", vip ? 1 : 0).toString());
    }

    /** A question bank's order, paid from the balance only when that covers the bank's price. */
    void tkBuy(HttpExchange ex, Map<String, String> form) throws Exception {
        String bank = String.valueOf(form.get("productId")), key = form.get("userID") + "|" + bank;
        JSONObject user = user(form, "BuyTkByBalance_" + form.get("userID") + "_" + bank + "_TOKEN_SALT");
        if (user == null || !banks.has(bank)) {
            answer(ex, new JSONObject().put("result", "0").put("msg", "题库订单初始化失败，请稍后重试").toString());
            return;
        }
        String msg = "";
        synchronized (user) {
            java.math.BigDecimal balance = new java.math.BigDecimal(user.optString("balance", "0"));
            java.math.BigDecimal price = bankPrice(bank);
            if (bought.contains(key)) {
                msg = "您已购买该产品，无需再次购买";
            } else if (balance.compareTo(price) < 0) {
                msg = "余额不足";
            } else {
                user.put("balance", balance.subtract(price).setScale(2).toPlainString());
                bought.add(key);
                orders.put(String.valueOf(orderIds.incrementAndGet()), new JSONObject().put("user", form.get("userID")).put("price", price.toPlainString())
                        .put("state", "1").put("book", "").put("bank", bank));
            }
        }
        answer(ex, new JSONObject().put("result", msg.isEmpty() ? "1" : "0").put("msg", msg).toString());
    }

    /** A test's own call: the order is paid (as if its pay page had been paid). */
    public void pay(String orderNo) throws Exception {
        paid(orders.get(orderNo));
    }

    /** An order is paid, once: what it buys becomes the user's (a VIP year, a book, an e-book); a recharge goes to the balance. */
    void paid(JSONObject order) throws Exception {
        if ("1".equals(order.getString("state"))) return;
        order.put("state", "1");
        String book = order.getString("book"), user = order.getString("user");
        if (VIP_ID.equals(book)) extendVip(users.get(user));
        else if (book.isEmpty()) addBalance(user, order.getString("price"));
        else boughtBooks.add(user + "|" + book);
        if (ebooks.has(book)) ebooks.getJSONObject(book).getJSONArray("owners").put(user);
    }

    /** The VIP membership, sold as the book VIP_ID. */
    static final String VIP_ID = "vip";

    /** A paid VIP membership: a year from today, or from the end of the one still running. */
    void extendVip(JSONObject user) throws Exception {
        java.time.LocalDate start = java.time.LocalDate.now();
        if (user.optInt("vipExpired") == 0 && !user.optString("vipExpireDate").isEmpty()
                && java.time.LocalDate.parse(user.getString("vipExpireDate")).isAfter(start)) {
            start = java.time.LocalDate.parse(user.getString("vipExpireDate"));
        }
        user.put("vipExpireDate", start.plusYears(1).toString()).put("vipExpired", 0).put("vipTitle", "VIP会员");
    }

    /** A test's own call: the user's balance grows by amount. */
    public void addBalance(String userId, String amount) throws Exception {
        JSONObject user = users.get(userId);
        synchronized (user) {
            user.put("balance", new java.math.BigDecimal(user.optString("balance", "0")).add(new java.math.BigDecimal(amount)).setScale(2).toPlainString());
        }
    }

    void balance(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject user = user(form, "QueryYuE_" + form.get("userID") + "_TOKEN_SALT");
        answer(ex, user == null ? refused() : new JSONObject().put("result", 1).put("balance", user.optString("balance", "0.00")).toString());
    }

    /** A new unpaid order of the user for a book ("" a recharge) at a price above 0: the shop's, or the recharge's amount. */
    void createOrder(HttpExchange ex, Map<String, String> form, String tokenText, String book, String price) throws Exception {
        JSONObject user = user(form, tokenText + "_TOKEN_SALT");
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(String.valueOf(price)).setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            amount = java.math.BigDecimal.ZERO;
        }
        if (user == null || amount.signum() <= 0) {
            answer(ex, new JSONObject().put("run_number", 0).put("errMsg", "订单生成失败，请稍后重试").toString());
            return;
        }
        String no = order(form.get("userID"), book, amount.toPlainString());
        JSONObject order = new JSONObject().put("order_number", no).put("order_price", amount.toPlainString()).put("order_state", "0")
                .put("order_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())).put("run_number", 1)
                .put("serial_number", "").put("type", book.isEmpty() ? "cz" : "book").put("coupons", new JSONArray(coupons(user, book, null, amount)));
        answer(ex, order.toString());
    }

    /** A new unpaid order of the user for a book ("" a recharge) at the price; its number. */
    String order(String user, String book, String price) throws Exception {
        String no = String.valueOf(orderIds.incrementAndGet());
        orders.put(no, new JSONObject().put("user", user).put("price", price).put("state", "0").put("book", book));
        return no;
    }

    /** The user's coupons for the book (all, or the one whose _ID is given) that the price reaches (满 reach 减 _CutMoney). */
    static List<JSONObject> coupons(JSONObject user, String book, String id, java.math.BigDecimal price) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject coupon : items(user.optJSONArray("coupons") == null ? new JSONArray() : user.getJSONArray("coupons"))) {
            if (coupon.getString("book").equals(book) && (id == null || coupon.getString("_ID").equals(id))
                    && price.compareTo(new java.math.BigDecimal(coupon.get("reach").toString())) >= 0) found.add(coupon);
        }
        return found;
    }

    /** The order's state ("1" paid), with why when it is not paid. */
    void answerState(HttpExchange ex, String orderNo, String errMsg) throws Exception {
        JSONObject order = orderNo == null ? null : orders.get(orderNo);
        if (order == null) {
            answer(ex, new JSONObject().put("result", 0).put("state", "0").put("errMsg", "订单不存在").toString());
            return;
        }
        String state = order.getString("state");
        answer(ex, new JSONObject().put("result", 1).put("state", state).put("errMsg", errMsg.isEmpty() && !"1".equals(state) ? "订单未支付" : errMsg).toString());
    }

    /** Pays the user's unpaid order from the balance, only when the balance covers its price. */
    void balancePay(HttpExchange ex, Map<String, String> form) throws Exception {
        String no = String.valueOf(form.get("orderNo"));
        JSONObject user = user(form, "BalancePay_" + no + "_TOKEN_SALT");
        JSONObject order = orders.get(no);
        if (user == null || order == null || !order.getString("user").equals(form.get("userID"))) {
            answerState(ex, null, "");
            return;
        }
        String errMsg = "";
        synchronized (user) {
            java.math.BigDecimal balance = new java.math.BigDecimal(user.optString("balance", "0"));
            java.math.BigDecimal price = new java.math.BigDecimal(order.getString("price"));
            List<JSONObject> coupon = coupons(user, order.getString("book"), form.getOrDefault("couponID", ""), price);
            for (JSONObject c : coupon) price = price.subtract(new java.math.BigDecimal(c.get("_CutMoney").toString())).max(java.math.BigDecimal.ZERO);
            if (!"1".equals(order.getString("state")) && order.getString("book").length() > 0 && balance.compareTo(price) >= 0) {
                user.put("balance", balance.subtract(price).setScale(2).toPlainString());
                for (JSONObject c : coupon) user.getJSONArray("coupons").remove(items(user.getJSONArray("coupons")).indexOf(c));
                paid(order);
            } else if (!"1".equals(order.getString("state"))) {
                errMsg = "余额不足";
            }
        }
        answerState(ex, no, errMsg);
    }

    /** The WeChat pay page of the order: here the stand-in's cashier, where nothing can be paid; mode 2 (the balance goes first) marks it balance=1. */
    void weixinPay(HttpExchange ex, Map<String, String> form) throws Exception {
        String no = form.get("orderNo");
        String token = "GetWeiXinPayUrl_" + form.get("platNum") + "_" + no + "_TOKEN_SALT";
        boolean ok = no != null && orders.containsKey(no) && md5(token.getBytes(StandardCharsets.UTF_8)).equals(form.get("token"));
        answer(ex, ok ? new JSONObject().put("result", 1).put("payUrl", url() + "/pay/web?wx=1" + ("2".equals(form.get("mode")) ? "&balance=1" : "") + "&order_no=" + no).toString() : refused());
    }

    /** The cashier page of an order: its whole price and its state, whatever balance= says; it takes no payment. */
    void webPay(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject order = orders.get(String.valueOf(form.get("order_no")));
        answer(ex, order == null ? "<html><body><h3>订单不存在</h3></body></html>"
                : "<html><body><h3>订单 " + form.get("order_no") + "</h3><p>应付 ¥" + order.getString("price") + "</p><p>"
                + ("1".equals(order.getString("state")) ? "已支付" : "待支付：<a href=\"/alipay/cashier?order_no=" + form.get("order_no") + "\">支付宝支付</a>")
                + "</p></body></html>");
    }

    void clerk(HttpExchange ex, Map<String, String> form) throws Exception {
        String no = form.get("orderNo"), clerk = form.get("clerkNo");
        String token = "UpdateOrderClerk_" + no + "_" + clerk + "_TOKEN_SALT";
        if (no == null || !orders.containsKey(no) || !md5(token.getBytes(StandardCharsets.UTF_8)).equals(form.get("token"))) {
            answer(ex, refused());
            return;
        }
        orders.get(no).put("clerk", clerk);
        answer(ex, new JSONObject().put("result", 1).toString());
    }

    /** Where the account's details page is; the app appends the user's query. */
    void account(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject user = user(form, "AccountRemain_" + form.get("userID") + "_TOKEN_SALT");
        answer(ex, user == null ? refused() : new JSONObject().put("result", 1).put("accountremain", url() + "/pay/detail?").toString());
    }

    /** The user's balance and orders. */
    void accountDetail(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject user = users.get(String.valueOf(form.get("userID")));
        StringBuilder html = new StringBuilder("<html><body><h3>账户余额 ¥" + (user == null ? "0.00" : user.optString("balance", "0.00")) + "</h3><ul>");
        for (Map.Entry<String, JSONObject> order : orders.entrySet()) {
            if (order.getValue().getString("user").equals(form.get("userID"))) {
                html.append("<li>").append(order.getKey()).append(" ¥").append(order.getValue().getString("price"))
                        .append("1".equals(order.getValue().getString("state")) ? " 已支付" : " 未支付").append("</li>");
            }
        }
        answer(ex, html.append("</ul></body></html>").toString());
    }

    // Download list and e-book reader: the shop's ebooks (seeded), each with its owners and chapters.
    public JSONObject ebooks;
    static final int BOOK_PAGE_SIZE = 10;

    void bookRoutes() throws Exception {
        ebooks = new JSONObject(seed("ebooks.json"));
        route("/book/downloads", this::bookDownloads);
        route("/book/files/", this::bookFile);
        route("/book/info", this::ebookInfo);
        route("/book/config", (ex, form) -> answer(ex, new JSONObject().put("netPlat", "android").put("isCanWeiXinPay", "1").put("isCanAliPay", "1").toString()));
        route("/book/chapters", this::bookChapters);
        route("/book/content", this::bookContent);
        route("/book/covers/", this::bookCover);
        route("/buyer/orderForMobile.aspx", this::bookOrders);
    }

    /** A test's own call: the user buys the book through a paid order at the shop's price. */
    public void buyBook(String user, String id) throws Exception {
        pay(order(user, id, price(id)));
    }

    boolean owns(String user, String id) throws Exception {
        if (!ebooks.has(id)) return false;
        JSONArray owners = ebooks.getJSONObject(id).getJSONArray("owners");
        for (int i = 0; i < owners.length(); i++) if (owners.getString(i).equals(user)) return true;
        return false;
    }

    /** A page (1-based) of the user's ebooks of a category: list, pageCount, recordCount. */
    void bookDownloads(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONArray mine = new JSONArray();
        for (String id : keys(ebooks)) {
            JSONObject book = ebooks.getJSONObject(id);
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
            for (JSONObject chapter : items(ebooks.getJSONObject(id).getJSONArray("chapters"))) {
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
                .put("name", ebooks.getJSONObject(id).getString("name")).put("md5", md5(epub)).put("size", epub.length)).toString());
    }

    /** /book/files/{id}.epub */
    void bookFile(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = ex.getRequestURI().getPath().replaceAll(".*/(\\w+)\\.epub$", "$1");
        if (!ebooks.has(id)) {
            fail(ex, 404);
            return;
        }
        byte[] epub = epub(id);
        send(ex, "application/epub+zip", epub);
    }

    /** A book's details for the user (JSON body bookId, userId); result 0 for an unknown book. */
    void ebookInfo(HttpExchange ex, Map<String, String> form) throws Exception {
        JSONObject body = new JSONObject(form.get(""));
        String id = body.optString("bookId");
        if (!ebooks.has(id)) {
            answer(ex, message(0, "该书不存在"));
            return;
        }
        JSONObject book = ebooks.getJSONObject(id);
        answer(ex, new JSONObject().put("result", 1).put("data", new JSONObject().put("id", id).put("name", book.getString("name"))
                .put("freePages", book.getInt("freePages")).put("price", book.optDouble("price", 0))
                .put("isBuy", owns(body.optString("userId"), id) ? 1 : 0)).toString());
    }

    void bookChapters(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("bookId");
        if (!ebooks.has(id)) {
            answer(ex, message(0, "该书不存在"));
            return;
        }
        JSONArray titles = new JSONArray();
        for (JSONObject chapter : items(ebooks.getJSONObject(id).getJSONArray("chapters"))) titles.put(chapter.getString("title"));
        answer(ex, new JSONObject().put("result", 1).put("chapters", titles).toString());
    }

    /** A chapter's text: a free one for anyone, the others for the book's owners only. */
    void bookContent(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = form.get("bookId");
        int index = Integer.parseInt(form.getOrDefault("index", "0"));
        if (!ebooks.has(id) || index < 0 || index >= ebooks.getJSONObject(id).getJSONArray("chapters").length()) {
            answer(ex, new JSONObject().put("result", 0).put("title", "").put("msg", "该书不存在").toString());
            return;
        }
        JSONObject book = ebooks.getJSONObject(id), chapter = book.getJSONArray("chapters").getJSONObject(index);
        boolean free = index < book.getInt("freePages") || owns(form.get("userId"), id);
        answer(ex, new JSONObject().put("result", free ? 1 : 0).put("title", chapter.getString("title"))
                .put(free ? "content" : "msg", free ? chapter.getString("content") : "试读已结束，购买后可阅读全部内容").toString());
    }

    /** /book/covers/{id}.png: a plain coloured cover. */
    void bookCover(HttpExchange ex, Map<String, String> form) throws Exception {
        String id = ex.getRequestURI().getPath().replaceAll(".*/(\\w+)\\.png$", "$1");
        if (!ebooks.has(id)) {
            fail(ex, 404);
            return;
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new java.awt.Color(0x3A6EA5 + id.hashCode() * 0x1010));
        g.fillRect(0, 0, 60, 80);
        sendImage(ex, image, "png");
    }

    /** The book orders page: the ebooks the user owns (the user of the web view's agent, "userID:7;"). */
    void bookOrders(HttpExchange ex, Map<String, String> form) throws Exception {
        String user = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")).replaceAll(".*userID:(\\d*);.*|.*", "$1");
        StringBuilder html = new StringBuilder("<html><body><h3>图书订单</h3>");
        for (String id : keys(ebooks)) {
            if (owns(user, id)) html.append("<p>").append(ebooks.getJSONObject(id).getString("name")).append("</p>");
        }
        answer(ex, html.append("</body></html>").toString());
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }
}
