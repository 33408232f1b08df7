/*
 * Runs the photo flow of a task from start to finish. TaskScreens opens TaskDetailActivity for a
 * task from the stub data, clicks through to TaskPhotoActivity, starts CameraActivity and shoots.
 * It then hands the camera's result back, and the server's AI check answer lands on the slot's
 * model. Results are read from the static TaskDetailActivity.excutingTaskModel, which the screens
 * share. tearDown turns the static AppConfig.angleCheckEnabled back on, because the elevator test
 * switches it off and the value would otherwise carry into later tests.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.model.ExcutingMainTaskModel;
import com.ralrarix.alpha.mediamap.tls.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import stubserver.StubServer;

/* Job 6: photos through TaskPhotoActivity and CameraActivity, rule check, angle check, AI check. */
@RunWith(RobolectricTestRunner.class)
public class TaskPhotoTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets a new server, and tearDown stops it.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        AppConfig.angleCheckEnabled = true;
        server.stop();
    }

    @Test
    public void shootsMainPhotoAndGroupSlot() throws Exception {
        // shot() shoots the main photo and one group slot, then passes the detail screen through
        // pause and resume before the checks.
        TaskDetailActivity detail = TaskScreens.shot(TaskScreens.task("TD1005")).get();
        ExcutingMainTaskModel main = TaskDetailActivity.excutingTaskModel.getMainTaskList().get(0);
        assertTrue(TaskDetailActivity.excutingTaskModel.isMainDone());
        // The message argument prints the whole metadata JSON if the width check fails.
        assertTrue(main.getTaskInfo().getPictureMetaData(), main.getTaskInfo().getPictureMetaData().contains("\"imageWidth\":960"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so the saved file's size is checked
        // without decoding its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(main.getUploadFile().getPath(), size);
        assertEquals(900, size.outHeight);    // 960x1280 shrunk to MAX_IMAGE_SIZE
        assertEquals(2, main.getValiState());    // the server's AI check accepted it
        // After the main photo is shot, the main task button shows the edit label.
        assertEquals("修改", ((TextView) detail.findViewById(R.id.taskdetail_maintask_tv)).getText().toString());
        assertTrue(TaskDetailActivity.excutingTaskModel.getGroupList().get(0).isDone());
        // The first child slot of the first group also carries valiState 2.
        assertEquals(2, TaskDetailActivity.excutingTaskModel.getGroupList().get(0).getChildList().get(0).getValiState());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)    // decodes a photo as a device does: bytes that are no image give null
    public void ruleCheckRefusesFarAwayAndAiCheckMarksRejectedPhoto() throws Exception {
        // detail() places the device at TD1005's GPS point, because task() was last called with
        // TD1005.
        TaskDetailActivity detail = TaskScreens.detail(TaskScreens.task("TD1005")).get();
        // This moves the static `here` to TD1006, so the next activity built gets TD1006's
        // coordinates as its last known location.
        TaskScreens.task("TD1006");    // standing some km away from TD1005
        detail.findViewById(R.id.taskdetail_maintask_ll).performClick();
        // The photo screen is built from the intent the detail screen started, with the far
        // location already in place.
        TaskPhotoActivity photo = TaskScreens.build(TaskPhotoActivity.class, TaskScreens.next(TaskPhotoActivity.class).intent).get();
        photo.verActionImage.performClick();    // the rule check runs first
        // The refusal arrives as a dialog message, and no camera is started.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("请前往目的地", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(TaskScreens.next(CameraActivity.class));

        // With the device back at TD1005, a new TaskPhotoActivity is built from the same intent,
        // so the rule check passes this time.
        TaskScreens.task("TD1005");
        photo = TaskScreens.build(TaskPhotoActivity.class, photo.getIntent()).get();
        ActivityController<CameraActivity> camera = TaskScreens.camera(photo);
        TaskScreens.shutter(camera);
        ByteArrayOutputStream small = new ByteArrayOutputStream();
        // A 200x150 JPEG is written into the static photoData after the shutter and before develop
        // hands the result back. The AI check then sets valiState 1 with a message about the size.
        Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, small);
        TaskPhotoActivity.photoData = small.toByteArray();
        TaskScreens.develop(photo, camera);
        ExcutingMainTaskModel main = TaskDetailActivity.excutingTaskModel.getMainTaskList().get(0);
        assertEquals(1, main.getValiState());
        assertTrue(main.getCheckMessage(), main.getCheckMessage().startsWith("图片尺寸过小"));
        // The check message appears in takephoto_ver_tv inside a visible takephoto_ver_rl.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.takephoto_ver_rl).getVisibility());
        assertEquals(main.getCheckMessage(), ((TextView) photo.findViewById(R.id.takephoto_ver_tv)).getText().toString());

        // a photo that does not decode leaves the screen able to shoot again
        camera = TaskScreens.camera(photo);
        TaskScreens.shutter(camera);
        // Three bytes that are not an image, which decode to null under native graphics.
        TaskPhotoActivity.photoData = new byte[]{1, 2, 3};
        // receiveResult is called directly instead of develop, because develop also waits for a
        // new check message. Here only canShoot is awaited.
        shadowOf(photo).receiveResult(camera.get().getIntent(), shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        camera.pause().stop().destroy();
        // canShoot is false just after the result arrives and becomes true later, read through the
        // static TaskPhotoActivity.instance.
        assertFalse(photo.canShoot);
        TestSupport.waitUntil(() -> TaskPhotoActivity.instance.canShoot);

        // a group that the cached task does not hold closes the screen
        Intent missingGroup = new Intent(photo.getIntent()).putExtra("isChild", true).putExtra("index", 9);
        assertTrue(TaskScreens.build(TaskPhotoActivity.class, missingGroup).get().isFinishing());
    }

    @Test
    public void elevatorPhotosNeedMainPhotoAndKeepTheirAngles() throws Exception {
        // TD1001 is the task whose group rows are elevator photos.
        TaskDetailActivity detail = TaskScreens.detail(TaskScreens.task("TD1001")).get();
        // chooseCount makes the group rows appear, so row 0 exists.
        TaskScreens.chooseCount(detail);
        View elevator = TaskScreens.row(detail, R.id.taskdetail_task_rv, 0).findViewById(R.id.taskdetailitem_taskitem_ll);
        // Until the main photo is shot, clicking the elevator row only shows a toast and starts no
        // photo screen.
        elevator.performClick();
        assertEquals("请先完成单元楼照片拍摄", ShadowToast.getTextOfLatestToast());
        assertNull(TaskScreens.next(TaskPhotoActivity.class));

        // shootAll shoots every main slot and then presses done.
        TaskScreens.shootAll(detail.findViewById(R.id.taskdetail_maintask_ll));
        elevator.performClick();
        TaskPhotoActivity photo = TaskScreens.build(TaskPhotoActivity.class, TaskScreens.next(TaskPhotoActivity.class).intent).get();
        // face(true) sends level readings with heading 0 before the camera opens.
        TaskScreens.face(true);
        ActivityController<CameraActivity> camera = TaskScreens.camera(photo);
        TaskScreens.shutter(camera);    // the first photo sets the direction
        TaskScreens.develop(photo, camera);
        // nextButton moves to the next slot on the same photo screen.
        photo.nextButton.performClick();

        camera = TaskScreens.camera(photo);
        TaskScreens.face(false);    // turned 90 degrees: the second photo must face the same way
        TaskScreens.shutter(camera);
        // With the phone turned, the shutter leaves the camera open. Facing north again lets the
        // next shot finish it.
        assertFalse(camera.get().isFinishing());
        TaskScreens.face(true);
        TaskScreens.shutter(camera);
        assertTrue(camera.get().isFinishing());
        TaskScreens.develop(photo, camera);
        photo.nextButton.performClick();

        camera = TaskScreens.camera(photo);    // the third must be turned 90 degrees
        TaskScreens.shutter(camera);
        assertFalse(camera.get().isFinishing());
        // With the angle check switched off, the same heading passes and the camera finishes;
        // tearDown switches the check back on.
        AppConfig.angleCheckEnabled = false;
        TaskScreens.shutter(camera);
        assertTrue(camera.get().isFinishing());
        // The controller is torn down without handing a result back, because nothing afterwards
        // reads it.
        camera.pause().stop().destroy();
    }
}
