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
            return new String[]{answer.getString("result"), answer.optString("msg")};
        } catch (Exception e) {
            return null;
        }
    }

    /** The courses of a course list, none when the text is not one. */
    public static ArrayList<AppCourse> parseCourses(String json) {
        ArrayList<AppCourse> courses = new ArrayList<>();
        try {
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
        paper.id = paper.paperId = info.optString("id", paperId);
        paper.productId = courseId;
        paper.title = info.optString("name");
        paper.time = info.optInt("time");
        JSONArray array = answer.getJSONArray("questions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            app.paper.model.AnswerRecord q = new app.paper.model.AnswerRecord();
            q.id = q.questionId = item.getString("id");
            q.paperId = paper.paperId;
            q.productId = courseId;
            q.chapterId = item.optString("chapterId");
            q.type = item.optString("type");
            q.content = item.optString("content");
            q.options = item.optString("options");
            q.answer = item.optString("answer");
            q.analysis = item.optString("analysis");
            q.userAnswer = item.optString("userAnswer");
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
            if (answer.optInt("result") != 1) return null;
            com.tools.bean.HeadBean bean = new com.tools.bean.HeadBean();
            bean.imageUrl = answer.getJSONObject("data").getString("ImageUrl");
            bean.smallUrl = answer.getJSONObject("data").optString("SmallImageUrl", bean.imageUrl);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] getValues(String json) {
        return parseResult(json);
    }
    // Registration, password and account
    public static String decrypt(String response) {
        return unwrap(response);
    }

    /** The user of a login's answer, null when it isn't one. */
    public static com.tools.bean.UserBean parseUser(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            com.tools.bean.UserBean user = new com.tools.bean.UserBean();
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
    // Download list and e-book reader
    /** The download info of a book answer ("result" 1 and "data"), null for a refusal. */
    public static app.paper.model.DownloadInfo parseDownloadInfo(android.app.Activity activity, String json) {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.optInt("result") != 1) return null;
            JSONObject data = answer.getJSONObject("data");
            app.paper.model.DownloadInfo info = new app.paper.model.DownloadInfo();
            info.id = data.getString("id");
            info.name = data.optString("name");
            info.fileKey = data.getString("md5");
            info.totalSize = data.optString("size", "0");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The book of a book-info answer ("result" 1 and "data"), null for none. */
    public static com.tools.bean.BookBean parseBook(String json, String key) {
        try {
            JSONObject answer = new JSONObject(json);
            if (answer.optInt("result") != 1) return null;
            JSONObject data = answer.getJSONObject("data");
            com.tools.bean.BookBean book = new com.tools.bean.BookBean();
            book.setId(data.optString("id", key));
            book.setName(data.optString("name"));
            book.setFree_pages(data.optInt("freePages"));
            book.setBuy(data.optInt("isBuy") == 1);
            return book;
        } catch (Exception e) {
            return null;
        }
    }
}
