/*
 * Drives the image preview, media preview, live, share-sheet and camera-sheet screens under
 * Robolectric with native graphics. It feeds them built touches, looper time and activity results.
 * preview() builds the image-preview intent, touch() builds single- or multi-pointer MotionEvents,
 * and idle() advances the main looper so posted and animated steps run. Each test checks one
 * interaction from start to end, such as a drag-down close, a two-finger zoom then a tap close, a
 * live clock whose timer stops with the screen, or system sharing. Others cover an album pick and
 * a photo taken after the camera permission is granted.
 */
package com.example.stk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.shengcai.yjjzs.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.listener.LivingClockTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {
    @Before
    public void setUp() throws Exception {
        // Brings StandIn up before each test; the first preview test loads its two images from
        // StandIn.server.
        StandIn.up();
    }

    /** The preview as PaperJsBridge.openImagePreview starts it for an image of a paper. */
    static ImagePreviewActivity preview(String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        // The URLs go in as an ArrayList under "list", and position 0 opens on the first, so with
        // two URLs the index reads "1/2".
        intent.putExtra("list", new ArrayList<>(Arrays.asList(urls)));
        intent.putExtra("position", 0);
        intent.putExtra("bgColor", Color.parseColor("#f5f5f5"));
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    /**
     * idleFor moves the paused main looper's clock forward by ms and runs every task due within
     * it. Tests pass 400 so that delayed or animated steps have finished before they assert.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MotionEvent touch(int action, float... xy) {
        // xy holds one x,y pair per pointer. For example, touch(ACTION_MOVE, 100, 100, 260, 100)
        // gives n = 2, with pointer 0 at (100,100) and pointer 1 at (260,100). An odd last value
        // is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both now. The trailing arguments are metaState 0,
        // buttonState 0, x and y precision 1, and deviceId, edgeFlags, source and flags all 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void previewLoadsTheImageAndADragDownCloses() throws Exception {
        String url = StandIn.server.url() + "/icons/q1.png";
        ImagePreviewActivity a = preview(url, StandIn.server.url() + "/icons/q2.png");
        assertEquals("1/2", ((TextView) a.findViewById(R.id.tv_preview_index)).getText().toString());
        View image = a.pager.getChildAt(0).findViewById(R.id.iv_preview);
        // Blocks until the first page's image view carries the requested URL as its tag, i.e.
        // until the load has completed.
        StandIn.waitFor(() -> url.equals(image.getTag()));
        a.pager.setCurrentItem(1);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_preview_index)).getText().toString());
        // Back on page 0, so the drag goes to the image view captured above.
        a.pager.setCurrentItem(0);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A move of 600 pixels straight down, from y 100 to 700, followed by the release, must
        // finish the activity.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 700));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 700));
        assertTrue(a.isFinishing());
    }

    @Test
    public void mediaPreviewZoomsWithTwoFingersAndAQuickTapCloses() throws Exception {
        String path = FeedbackTest.picture("m.png").getPath();
        MediaPreviewActivity a = Robolectric.buildActivity(MediaPreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPreviewActivity.class).putExtra("path", path)).setup().get();
        View image = a.findViewById(R.id.iv_media);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 is shifted into the action's index bits. This makes a second finger land
        // at (200,100) while the first stays at (100,100), so the two start 100 px apart.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // The second finger moves to x 260, so the fingers are now 160 px apart. The test expects
        // the scale to reach 1.06 and the shown bitmap to be redrawn at Math.round(40 * 1.06f) =
        // 42 px wide.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 260, 100));
        assertEquals(1.06f, MediaPreviewActivity.getScale(a), 0.001f);
        assertEquals(Math.round(40 * 1.06f), ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable()).getBitmap().getWidth());
        // Lifting one finger ends the zoom gesture but must not close the screen.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 260, 100));
        assertFalse(a.isFinishing());
        // A fresh down and up at the same point, with no move between, counts as a quick tap and
        // closes the preview.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertTrue(a.isFinishing());
    }

    @Test
    public void liveClockTicksATapHidesTheBarAndTheTimerEndsWithTheScreen() throws Exception {
        // startTime is 65000 ms before now, so the first clock text is 00:01:05.
        ActivityController<LivingActivity> c = Robolectric.buildActivity(LivingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class).putExtra("title", "公开课")
                        .putExtra("startTime", System.currentTimeMillis() - 65000)).setup();
        LivingActivity a = c.get();
        TextView clock = a.findViewById(R.id.tv_living_clock);
        assertEquals("直播中 00:01:05", clock.getText().toString());
        // The wait ends only when the text changes, which proves a timer keeps rewriting the
        // clock.
        StandIn.waitFor(() -> !"直播中 00:01:05".equals(clock.getText().toString()));
        View screen = a.findViewById(R.id.fl_living);
        screen.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 200));
        screen.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 200));
        // 400 ms of looper time after the tap lets the bar finish hiding.
        idle(400);
        assertEquals(View.GONE, a.findViewById(R.id.ll_living_bar).getVisibility());
        // java.util.Timer.schedule throws IllegalStateException once the Timer has been cancelled.
        // So the assertion shows that pause, stop and destroy cancelled a.timer.
        c.pause().stop().destroy();
        assertThrows(IllegalStateException.class, () -> a.timer.schedule(new LivingClockTask(a), 1000));
    }

    static BottomShareActivity share() {
        // The "content" extra is what the system share must carry as EXTRA_TEXT; "title" is passed
        // alongside.
        return Robolectric.buildActivity(BottomShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), BottomShareActivity.class)
                .putExtra("title", "题库").putExtra("content", "一起来做题")).setup().get();
    }

    @Test
    public void shareSheetSharesThroughTheSystemAndCloses() throws Exception {
        BottomShareActivity a = share();
        a.findViewById(R.id.tv_share_system).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, which is where the text is
        // read.
        assertEquals("一起来做题", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The sheet finishes only after looper time passes, so isFinishing is checked after
        // idling.
        idle(400);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareSheetClosesOnATapBesideItOnceSlidIn() throws Exception {
        BottomShareActivity a = share();
        // The first idle lets the sheet slide in before the tap beside it; the second lets the
        // close run.
        idle(400);
        a.findViewById(R.id.rl_share_root).performClick();
        idle(400);
        assertTrue(a.isFinishing());
    }

    static View option(BottomCameraActivity a, int position) {
        // The row view is built straight from the adapter with no convertView, so a test can click
        // an option without laying out the ListView. Position 0 leads to the camera and position 1
        // to the album.
        ListView list = a.findViewById(R.id.lv_btns);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void cameraSheetGivesBackTheAlbumsPicture() throws Exception {
        BottomCameraActivity a = Robolectric.buildActivity(BottomCameraActivity.class).setup().get();
        option(a, 1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult answers the pick with RESULT_OK and a picture URI, as if the album had
        // returned it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(FeedbackTest.picture("a.png")));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getData().getPath().endsWith("a.png"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraSheetAsksForTheCameraThenTakesThePhoto() throws Exception {
        BottomCameraActivity a = Robolectric.buildActivity(BottomCameraActivity.class).setup().get();
        option(a, 0).performClick();
        // Without the CAMERA permission, the first click starts PermissionActivity instead of the
        // camera.
        assertEquals(PermissionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        option(a, 0).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with no data intent. The sheet's result must therefore carry its own
        // photo path from getPhotoPath.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(BottomCameraActivity.getPhotoPath(a), shadowOf(a).getResultIntent().getData().getPath());
    }
}
