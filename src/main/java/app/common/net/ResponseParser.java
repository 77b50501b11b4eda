/*
 * Turns the server's JSON answer text into the app's beans. Most parsers catch any failure and
 * return null, an empty list or a partial list; only parse lets its exception reach the caller.
 * parseAnswers and parseChildren wrap parts of an answer into the shape that parse, parseBook or
 * parseDownloadInfo expects, so the same reading code serves both. unwrap and its aliases return
 * the text unchanged.
 */
package app.common.net;

import com.tools.bean.AppCourse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the server's answers.
 */
public class ResponseParser {
    /** The text of an answer: the server sends it plain. */
    public static String unwrap(String response) {
        return response;
    }

    public static String decode(String response) {
        return unwrap(response);
    }

    /** The "result" and "msg" of an answer, null when it isn't one. */
    public static String[] parseResult(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            // getString throws when "result" is missing, which gives null. A missing "msg" reads
            // as an empty string.
            return new String[]{answer.getString("result"), answer.optString("msg")};
        } catch (Exception e) {
            return null;
        }
    }

    /** The courses of a course list, none when the text is not one. */
    public static ArrayList<AppCourse> parseCourses(String json) {
        ArrayList<AppCourse> courses = new ArrayList<>();
        try {
            // The text must be a top-level array. An item that is not an object, or lacks id or
            // name, throws, and clear then drops what was already read, so the result holds every
            // item or none.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppCourse course = new AppCourse();
                course.id = item.getString("id");
                course.name = item.getString("name");
                courses.add(course);
            }
        } catch (Exception e) {
            courses.clear();
        }
        return courses;
    }

    /**
     * A paper of GetQustionsForClient: the paper (id, name, minutes) with its questions in items,
     * each carrying its bank (courseId) and paper, and the user's answer when the server sends it.
     */
    public static app.paper.model.Question parse(String paperId, String courseId, String json) throws Exception {
        JSONObject answer = new JSONObject(json);
        JSONObject info = answer.getJSONObject("paper");
        app.paper.model.Question paper = new app.paper.model.Question();
        // Both ids take the paper's "id", or the paperId argument when the answer has none.
        paper.id = paper.paperId = info.optString("id", paperId);
        paper.productId = courseId;
        paper.title = info.optString("name");
        paper.time = info.optInt("time");
        JSONArray array = answer.getJSONArray("questions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            app.paper.model.AnswerRecord q = new app.paper.model.AnswerRecord();
            // A question without "id" throws and fails the whole paper. Every other field is
            // optional, and missing text fields read as empty.
            q.id = q.questionId = item.getString("id");
            q.paperId = paper.paperId;
            q.productId = courseId;
            q.chapterId = item.optString("chapterId");
            q.type = item.optString("type");
            q.content = item.optString("content");
            q.options = item.optString("options");
            q.answer = item.optString("answer");
            q.analysis = item.optString("analysis");
            q.mediaUrl = item.optString("mediaUrl");
            q.knowledge = item.optString("knowledge");
            q.knowledgeUrl = item.optString("knowledgeUrl");
            q.composeContent = item.optString("composeContent");
            // A question is compose when composeContent is non-empty; a missing field reads as
            // empty, so it is not compose.
            q.isCompose = !q.composeContent.isEmpty();
            q.groupName = item.optString("groupName");
            q.groupNo = item.optString("groupNo");
            q.groupIndex = item.optInt("groupIndex");
            q.userAnswer = item.optString("userAnswer");
            // resultState defaults to "0" when it is missing.
            q.resultState = item.optString("resultState", "0");
            q.title = paper.title;
            paper.items.add(q);
        }
        return paper;
    }

    /** An image upload's answer ("result" 1, "data" {ImageUrl, SmallImageUrl}), null otherwise. */
    public static com.tools.bean.HeadBean parseHeadBean(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            // A missing or different "result" reads as 0 here and gives null.
            if (answer.optInt("result") != 1) return null;
            com.tools.bean.HeadBean bean = new com.tools.bean.HeadBean();
            bean.imageUrl = answer.getJSONObject("data").getString("ImageUrl");
            // Without SmallImageUrl, the small URL is the full image URL.
            bean.smallUrl = answer.getJSONObject("data").optString("SmallImageUrl", bean.imageUrl);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getValues(String json) {
        return parseResult(json);
    }
    public static String decrypt(String response) {
        return unwrap(response);
    }

    /** The user of a login's answer, null when it isn't one. */
    public static com.tools.bean.UserBean parseUser(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            com.tools.bean.UserBean user = new com.tools.bean.UserBean();
            // run_number is required, so an answer without it gives null. The other fields read as
            // empty strings when missing.
            user.run_number = answer.getInt("run_number");
            user.user_key = answer.optString("user_key");
            user.userId = answer.optString("userId");
            user.tkUserid = answer.optString("tkUserid");
            user.nickName = answer.optString("nickName");
            user.friendId = answer.optString("friendId");
            user.headpic = answer.optString("headpic");
            user.errMsg = answer.optString("errMsg");
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /** The questions of a search answer (data.list) from index "from" on, each of its own paper in the bank courseId. */
    public static ArrayList<app.paper.model.AnswerRecord> parseAnswers(int from, String courseId, String json) {
        ArrayList<app.paper.model.AnswerRecord> records = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("list");
            // The list is wrapped as the questions of an empty paper so parse can read it. Each
            // record then gets its paperId from its own list entry, because the wrapper paper has
            // no id.
            ArrayList<app.paper.model.AnswerRecord> all = parse("", courseId, new JSONObject().put("paper", new JSONObject())
                    .put("questions", list).toString()).items;
            // For example, from 10 over a list of 15 keeps records 10 to 14; a from past the end
            // gives an empty list.
            for (int i = from; i < all.size(); i++) {
                all.get(i).paperId = list.getJSONObject(i).optString("paperId");
                records.add(all.get(i));
            }
        } catch (Exception e) {
            // On failure, the records added so far are returned.
            e.printStackTrace();
        }
        return records;
    }
    /** The book of a book answer ({"result":1,"book":{...}}), its id the key; null when there is none. */
    public static com.tools.bean.BookBean parseBook(String json, String key) {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.optInt("result") != 1) return null;
            // The book is read from "book", or from "data" when there is no "book"; if neither is
            // present the result is null.
            JSONObject b = answer.has("book") ? answer.getJSONObject("book") : answer.getJSONObject("data");
            com.tools.bean.BookBean book = new com.tools.bean.BookBean();
            book.id = b.optString("id", key);
            book.name = b.optString("name");
            book.info = b.optString("intro");
            // A missing price reads as NaN, and missing page counts read as 0.
            book.price = b.optDouble("price");
            book.packageType = b.optInt("packageType");
            book.total_pages = b.optInt("total_pages");
            // freePages is used over free_pages when both are sent.
            book.free_pages = b.has("freePages") ? b.optInt("freePages") : b.optInt("free_pages");
            book.book_file = b.optString("book_file");
            // optBoolean reads only a boolean or its text, so a numeric 1 is checked separately.
            book.buy = b.optBoolean("isBuy") || b.optInt("isBuy") == 1;
            return book;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The download info of an answer: a question bank's ({"result":1,"info":{...}}), or a product
     * check's (productId, status, offShelf), whose purchase state ("buyState") and VIP-free flag
     * ("vipFree" 1) are kept for the user. Null when it is neither.
     */
    public static app.paper.model.DownloadInfo parseDownloadInfo(android.content.Context context, String json) {
        try {
            JSONObject answer = new JSONObject(json);
            // This is checked before "result", so a product check's answer needs no result field.
            if (answer.has("productId")) {
                app.paper.model.DownloadInfo info = new app.paper.model.DownloadInfo();
                info.productId = answer.getString("productId");
                info.status = answer.optString("status");
                info.offShelf = answer.optInt("offShelf");
                String userId = app.common.util.PrefsUtil.getUserId(context);
                // A missing buyState is stored as 1.
                app.common.util.PrefsUtil.setPurchaseState(context, userId, info.productId, answer.optInt("buyState", 1));
                // Stored as "1" when vipFree is 1 and as an empty string otherwise, under a key
                // made from the product id alone.
                app.common.util.PrefsUtil.putString(context, "vipFree_" + info.productId, answer.optInt("vipFree") == 1 ? "1" : "");
                return info;
            }
            if (answer.optInt("result") != 1) return null;
            // This is checked before "info", so an answer that has both is read as an e-book
            // download.
            if (answer.has("data")) {
                // An e-book's download: its file's MD5 and size.
                JSONObject data = answer.getJSONObject("data");
                app.paper.model.DownloadInfo info = new app.paper.model.DownloadInfo();
                info.id = data.getString("id");
                info.name = data.optString("name");
                info.fileKey = data.getString("md5");
                // The size is kept as text; a missing size reads as "0", while a missing id or md5
                // throws and gives null.
                info.totalSize = data.optString("size", "0");
                return info;
            }
            // A missing info object throws and gives null. context is read only in the productId
            // branch, which is why parseChildren can pass null.
            JSONObject i = answer.getJSONObject("info");
            app.paper.model.DownloadInfo info = new app.paper.model.DownloadInfo();
            info.id = i.optString("id");
            info.questionId = i.optString("questionId");
            info.name = i.optString("name");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The comments of a comment answer's "list". */
    public static ArrayList<com.tools.bean.FriendSpeakBean> parseSpeaks(String json) {
        ArrayList<com.tools.bean.FriendSpeakBean> speaks = new ArrayList<>();
        try {
            // A missing list gives an empty result; if an entry is broken, the comments before it
            // are kept.
            JSONArray list = new JSONObject(json).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                com.tools.bean.FriendSpeakBean speak = new com.tools.bean.FriendSpeakBean();
                speak.userName = list.getJSONObject(i).optString("userName");
                speak.content = list.getJSONObject(i).optString("content");
                speak.time = list.getJSONObject(i).optString("time");
                speaks.add(speak);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speaks;
    }

    /** The text of a JSON answer, for parseBook. */
    public static String parseJson(String response) {
        return decode(response);
    }

    /** The rows of a package answer's "children": its books and question banks. */
    public static ArrayList<com.tools.bean.ChildEntity> parseChildren(String json) {
        ArrayList<com.tools.bean.ChildEntity> rows = new ArrayList<>();
        try {
            // Each child object is wrapped in an answer with result 1 so the existing parsers can
            // read it. A child with questionId goes through the info branch of parseDownloadInfo;
            // any other child goes through parseBook, keyed by its id.
            JSONArray children = new JSONObject(json).getJSONObject("book").getJSONArray("children");
            for (int i = 0; i < children.length(); i++) {
                JSONObject child = children.getJSONObject(i);
                com.tools.bean.ChildEntity row = new com.tools.bean.ChildEntity();
                if (child.has("questionId")) {
                    row.info = parseDownloadInfo(null, new JSONObject().put("result", 1).put("info", child).toString());
                    // intro is copied here because the info branch does not read it.
                    row.info.intro = child.optString("intro");
                } else {
                    // A child without id throws and ends the loop; the rows already added are
                    // returned.
                    row.book = parseBook(new JSONObject().put("result", 1).put("book", child).toString(), child.getString("id"));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /** The videos of a package answer's book ("videos"). */
    public static ArrayList<com.tools.bean.VideoBean> parseVideos(String json) {
        ArrayList<com.tools.bean.VideoBean> videos = new ArrayList<>();
        try {
            // videos is optional, and without it the loop never runs and the list is empty. A
            // missing book still throws.
            JSONArray list = new JSONObject(json).getJSONObject("book").optJSONArray("videos");
            for (int i = 0; list != null && i < list.length(); i++) {
                com.tools.bean.VideoBean video = new com.tools.bean.VideoBean();
                video.id = list.getJSONObject(i).optString("id");
                video.name = list.getJSONObject(i).optString("name");
                video.url = list.getJSONObject(i).optString("url");
                // vSize is read as a number, and is NaN when missing.
                video.vSize = list.getJSONObject(i).optDouble("vSize");
                videos.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }
    public static String[] splitResult(String json) {
        return parseResult(json);
    }


    /** The text of a key of a JSON object, null when absent or not JSON. */
    public static String getValue(String json, String key) {
        try {
            org.json.JSONObject o = new org.json.JSONObject(json);
            // getString gives a non-text value as its text, for example 3 as "3".
            return o.has(key) ? o.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
