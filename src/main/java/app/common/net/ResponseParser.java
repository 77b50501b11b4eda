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

    public static String[] getValues(String json) {
        return parseResult(json);
    }
}
