/*
 * Holds one list of areas shared across the process, empty until something fills it.
 */
package app.common.manager;

import android.app.Activity;

import com.tools.bean.AreaEntity;

import java.util.ArrayList;

/** The provinces with their cities, once loaded (ToolsUtil.loadAreaData). */
public class AreaManager {
    public static AreaManager instance;
    public ArrayList<AreaEntity> areas = new ArrayList<>();

    /**
     * Synchronized, so two threads calling this first still create only one instance.
     */
    public static synchronized AreaManager get(Activity activity) {
        if (instance == null) instance = new AreaManager();
        return instance;
    }
}
