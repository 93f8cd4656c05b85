/*
 * Tests cover the new-post screen ReleaseActivity together with the photo picker and preview
 * activities it starts for results. PNGs written into public Pictures give the picker real photos
 * to list. tap sends real touches to the photo grid, and runForResult builds the requested
 * activity from a parcelled copy of its intent. It lets a lambda act as the user, asserts the
 * activity finished, and hands back a parcelled result. withText is shared with MyPostsTest for
 * clicking options by label.
 */
package com.jalrodex.app.shoushenwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.jalrodex.app.shoushenwang.activity.ReleaseActivity;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Consumer;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseTest extends ShopTestBase {

    /**
     * Taps a cell of the photo grid with a real touch, as RecyclerItemClickListener needs, after a
     * user's pause: without it the tap may fall within the double-tap time of the one before.
     */
    private static void tap(RecyclerView grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View cell = grid.getChildAt(position);
        // getX and getY are relative to the grid, so this is the cell's centre in the grid's own
        // coordinates. The DOWN and UP events 50 ms apart make a short tap.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the activity the release screen started for a result, lets the user act, and hands the result back. */
    private <T extends Activity> void runForResult(ReleaseActivity release, Class<T> type, Consumer<T> user) {
        ShadowActivity.IntentForResult started = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup drives the built activity through create, start and resume, so the picker loads
        // its photos before the lambda runs.
        T screen = Robolectric.buildActivity(type, parcelled(started.intent)).setup().get();
        user.accept(screen);
        assertTrue(screen.isFinishing());
        shadowOf(release).receiveResult(started.intent, shadowOf(screen).getResultCode(), parcelled(shadowOf(screen).getResultIntent()));
    }

    /** Intents cross the system as parcels; Robolectric hands over the same objects unless copied this way. */
    private static Intent parcelled(Intent intent) {
        // After writing, the position is rewound to 0; without that, createFromParcel would start
        // reading at the end of the data.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case.
        // get(0) throws when nothing matches, which fails the test at that step.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void noPhotosOrAFailedUploadAreReported() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "a.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        login(MEMBER);
        ReleaseActivity release = start(ReleaseActivity.class);
        RecyclerView grid = (RecyclerView) release.findViewById(R.id.tiezi_rv);
        type(release, R.id.release_title, "我的新帖");
        type(release, R.id.release_content, "今天的体重");
        tap(grid, 0);
        // Pressing 完成 with nothing selected leaves the grid without photos, so submitting toasts
        // 至少上传一张图片.
        runForResult(release, PhotoPickerActivity.class, picker -> withText(picker.getWindow().getDecorView(), "完成").performClick());
        click(release, R.id.release_submit);
        waitForToast("至少上传一张图片");
        tap(grid, 0);
        runForResult(release, PhotoPickerActivity.class, picker -> {
            // The picker's photo grid has no id here, so it is found by position as the second
            // child of the first child of the content view.
            GridView photos = (GridView) ((ViewGroup) ((ViewGroup) picker
                    .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            waitFor(() -> photos.getChildCount() == 1);
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            withText(picker.getWindow().getDecorView(), "完成").performClick();
        });
        UserSaveUtils.saveString(context(), "user_id", "99"); // an account the server no longer knows
        click(release, R.id.release_submit);
        waitForToast("图片上传失败，换小点的图片试试");
        // The failed upload must also close the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickedPhotosAreUploadedAndThePostIsPublished() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        login(MEMBER);
        ReleaseActivity release = start(ReleaseActivity.class);
        RecyclerView grid = (RecyclerView) release.findViewById(R.id.tiezi_rv);
        tap(grid, 0);
        runForResult(release, PhotoPickerActivity.class, picker -> {
            GridView photos = (GridView) ((ViewGroup) ((ViewGroup) picker
                    .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            waitFor(() -> photos.getChildCount() == 3);
            for (int i = 0; i < 3; i++) photos.performItemClick(photos.getChildAt(i), i, i);
            withText(picker.getWindow().getDecorView(), "完成").performClick();
        });
        // Three picked photos show as four cells, one more than the photo count.
        waitFor(() -> grid.getChildCount() == 4);
        // Tapping cell 1 opens the preview on the first photo. Deleting it there leaves two
        // photos, and the grid then shows three cells.
        tap(grid, 1);
        runForResult(release, PhotoPagerActivity.class, preview -> {
            withText(preview.getWindow().getDecorView(), "删除").performClick();
            withText(preview.getWindow().getDecorView(), "完成").performClick();
        });
        waitFor(() -> grid.getChildCount() == 3);
        type(release, R.id.release_title, "我的新帖");
        type(release, R.id.release_content, "今天的体重");
        click(release, R.id.release_submit);
        // The wait only needs the toast to have appeared at some point, and the next line also
        // requires it to be the latest.
        waitFor(() -> ShadowToast.showedToast("发布成功"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());
        // With pageSize 1 and empty userId and updateTime, the list holds only the newest post.
        JsonObject newest = call("information/getInformationList", "userId", "", "updateTime", "", "pageSize", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("我的新帖", newest.get("infoTitle").getAsString());
        String icons = call("information/getInformationDetail", "userId", "2", "informationId", newest.get("id").getAsString())
                .getAsJsonObject("data").get("icons").getAsString();
        // icons is a comma-joined list, and 2 matches the photos left after the deletion in
        // preview.
        assertEquals(2, icons.split(",").length);
        assertTrue(call("user/getMyInformationList", "userId", "2", "status", "1", "updateTime", "").toString().contains("我的新帖"));
    }
}
