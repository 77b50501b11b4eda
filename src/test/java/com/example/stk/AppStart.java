/*
 * Launches one activity of the app under Robolectric with native graphics, after StandIn.up() has
 * run. The activity is either the one that resolves the launcher intent for the app's package, or
 * the class named by the activity property. Its explicit intent is filled from the extras and
 * bundle properties and driven through setup. After StandIn.waitIdle() the decor view gets a final
 * layout at its current size, the recursive print walks it for shown texts, and the same view is
 * drawn into an ARGB bitmap saved as PNG.
 */
package com.example.stk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as the host would: the stand-in server, then the app through SCApplication
 * at the launcher activity, or at the activity that -Dactivity names (with -Dextras=key=value,...
 * as string extras, and -Dbundle=key=value,... as the Bundle extra "bundle"). Prints the screen's
 * visible texts with their view ids and writes
 * target/screen.png. Run: mvn -q test -Dtest=AppStart [-Dactivity=...] [-Dextras=...] [-Dbundle=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandIn.up();
        // An empty default selects the launcher-resolution branch below.
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A name with no dot is taken as a simple class name in com.example.stk, so
        // "AppUpdateActivity" becomes "com.example.stk.AppUpdateActivity". A dotted name is used
        // whole.
        if (name.isEmpty()) {
            name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        } else if (!name.contains(".")) {
            name = "com.example.stk." + name;
        }
        // The launcher intent is replaced by an explicit one for the chosen class, so its MAIN
        // action and LAUNCHER category are not kept.
        intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        // Each comma-separated pair is split at its first '=', so "a=b=c" gives key "a" and value
        // "b=c". Pairs without '=' are skipped, including the single empty string that an unset
        // property splits into.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Bundle bundle = new Bundle();
        for (String pair : System.getProperty("bundle", "").split(",")) {
            if (pair.contains("=")) bundle.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // The "bundle" extra is added only when at least one pair was given.
        if (!bundle.isEmpty()) intent.putExtra("bundle", bundle);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        StandIn.waitIdle();
        View root = a.getWindow().getDecorView();
        // Measuring with EXACTLY specs at the view's present width and height, then laying out,
        // runs one more layout pass after the content changed during waitIdle. The bitmap below
        // uses the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        System.out.println("== " + name);
        print(root);
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("screen written to target/screen.png");
    }

    static void print(View v) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Views without an id print "-"; the others print their resource entry name, such as
            // "tv_book_name".
            String id = v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
            System.out.println(id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
