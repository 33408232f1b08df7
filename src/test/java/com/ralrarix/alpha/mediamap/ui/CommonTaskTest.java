/*
 * Exercises the channel-6 task screen end to end against the stub server. Photos come in through
 * the camera screen or straight through addShotPhoto, and videos through a faked camera app
 * result. After each step the test checks whether submit is enabled and what the
 * estimated-earnings labels show. The first test opens the task from the list screen and checks
 * that a successful submit removes it from that list. The second checks that a failed upload and a
 * server rejection both leave the screen open. A fresh stub server is started before each test and
 * stopped after it.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/* Job 15: the channel-6 task screen: photo and video grids, delete, price labels, submit state, submit. */
@RunWith(RobolectricTestRunner.class)
public class CommonTaskTest {
    /**
     * The three photo grids, each filled with one photo; submit stays disabled until all three
     * and, when filming is required, a video are in.
     */
    private static final int[] PHOTO_GRIDS = {R.id.commontask_location_rv, R.id.commontask_env_rv, R.id.commontask_content_rv};
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /* taps a grid's add cell (a second later than the last, so file names differ) */
    private static void add(Activity common, int grid, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TaskScreens.row(common, grid, position).findViewById(R.id.addPhoto).performClick();
    }

    /* taps the video grid's add cell and plays the camera app */
    private static void record(Activity common) throws Exception {
        add(common, R.id.commontask_video_rv, 0);
        // The screen must have asked for a video capture with an output URI. The test writes a 32
        // KiB file of zero bytes under that URI's last path segment in the external files
        // directory, so the file exists when the result arrives.
        ShadowActivity.IntentForResult capture = TaskScreens.next(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(common.getExternalFilesDir(""), uri.getLastPathSegment()).toPath(), new byte[32 * 1024]);
        shadowOf(common).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void addsPhotosAndVideosDeletesAndSubmits() throws Exception {
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, new Intent().putExtra("openID", "u1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.tasklist_rv);
        // The stub list holds nine tasks, and waiting for all of them makes position 6 available.
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 9);
        TaskScreens.row(list, R.id.tasklist_rv, 6).performClick();    // the channel-6 task
        Intent row = shadowOf(list).getNextStartedActivity();
        POITaskModel task = (POITaskModel) row.getSerializableExtra("TaskModel");
        // The task is changed before the screen is built: requiring a film keeps submit disabled
        // until a video is in, and the two per-amount values give the prices checked below.
        task.setIsNeedFilm(1);
        task.setMediaPerAmount(2f);
        task.setPhotographyPerAmount(1.5f);
        ActivityController<CommonTaskActivity> controller = TaskScreens.build(CommonTaskActivity.class, row.putExtra("TaskModel", task));
        CommonTaskActivity common = controller.get();
        View submit = common.findViewById(R.id.commontask_submit_tv);
        assertEquals("预计收益：5元", text(common, R.id.commontask_price_tv));
        for (int grid : PHOTO_GRIDS) {
            assertFalse(submit.isEnabled());
            add(common, grid, 0);
            ActivityController<CameraActivity> camera = TaskScreens.build(CameraActivity.class, TaskScreens.next(CameraActivity.class).intent);
            TaskScreens.shutter(camera);    // the camera hands the photo to addShotPhoto
            camera.pause().stop().destroy();
        }
        // A second tap on the location grid is refused with a toast, so each photo grid takes one
        // photo here.
        add(common, R.id.commontask_location_rv, 1);
        assertEquals("最多拍摄1张", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isEnabled());    // this task must film

        assertEquals("预计收益：11元", text(common, R.id.commontask_price_tv));    // 5 + 3 photos x 2

        record(common);
        assertTrue(submit.isEnabled());
        // One video adds 1.5 to the 11 of the photos, giving 12.5; deleting it takes both the
        // price and the enabled state back.
        assertEquals("预计收益：12.5元", text(common, R.id.commontask_price_tv));
        assertEquals("已拍视频1条，视频收益1.5元", text(common, R.id.commontask_videoprice_tv));
        TaskScreens.row(common, R.id.commontask_video_rv, 0).findViewById(R.id.deleteTv).performClick();
        assertFalse(submit.isEnabled());
        assertEquals("预计收益：11元", text(common, R.id.commontask_price_tv));

        record(common);
        submit.performClick();
        TestSupport.waitUntil(common::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The submit is confirmed through the stub server's own detail answer for the task, not
        // through the screen.
        assertTrue(TaskScreens.post("/momediamap/component/task/detail", "{\"taskID\":\"TD1007\"}").contains("\"data\":\"0\""));
        controller.destroy();    // the list reloads without the submitted task
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 8);
    }

    @Test
    public void failedUploadsAndRejectedPhotosStopTheCommit() throws Exception {
        POITaskModel task = TaskScreens.task("TD1007");
        // An empty order address makes the screen fall back to the component address, checked just
        // below.
        task.setOrderAddr("");
        CommonTaskActivity common = TaskScreens.build(CommonTaskActivity.class, new Intent().putExtra("TaskModel", task)).get();
        assertEquals(task.getComponentAddr(), text(common, R.id.commontask_addr_tv));
        ByteArrayOutputStream small = new ByteArrayOutputStream();
        // A 200 by 150 JPEG goes straight to addShotPhoto for each grid, skipping the camera
        // screen.
        Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, small);
        for (int grid : PHOTO_GRIDS) {
            add(common, grid, 0);
            common.addShotPhoto(true, small.toByteArray());    // what the camera hands back
        }
        View submit = common.findViewById(R.id.commontask_submit_tv);
        assertTrue(submit.isEnabled());
        // With the server stopped the upload fails, and the screen has to stay usable so the same
        // submit can be pressed again.
        server.stop();
        submit.performClick();
        TestSupport.waitUntil(() -> "上传失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // The field is reassigned so that tearDown stops the new server. On this attempt the stub
        // rejects the photos, and the first location photo shows its fail mark.
        server = TestSupport.startServer();
        submit.performClick();
        TestSupport.waitUntil(() -> "存在不符合拍摄要求的图片，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, TaskScreens.row(common, R.id.commontask_location_rv, 0).findViewById(R.id.failMarkIv).getVisibility());
        assertFalse(common.isFinishing());
    }
}
