package app.download;

import java.util.HashMap;
import java.util.Map;

/** The question-bank downloads asked for, by id; a null value is one called off. */
public class DownloadQueue {
    public static Map<String, Object> queue = new HashMap<>();
}
