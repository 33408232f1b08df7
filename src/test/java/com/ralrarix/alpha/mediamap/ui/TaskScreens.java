/*
 * Shared helpers for the detail-screen tests, built on static state. task() loads a task from
 * /stubserver/tasks.json and remembers it in here, and every later build() puts the device's last
 * known GPS fix at that task, so call order decides where the device stands. camera() stores the
 * intent that opened CameraActivity in cameraRequest, and develop() returns the camera result
 * under that same intent, so each develop must follow its own camera call. shootAll repeats
 * camera, shutter, develop and next until the operate bar hides. shot() runs shootAll for the main
 * photo and then for one group.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.model.ExcutingModel;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;
import com.ralrarix.alpha.mediamap.tls.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Shared by the detail-screen tests: tasks from the stub data, a device standing at the task, screens the app
 * starts, and photos shot through TaskPhotoActivity and CameraActivity.
 */
final class TaskScreens {
    /* where the device stands: the task looked up last */
    private static POITaskModel here;
    /* what the last camera was started with */
    private static Intent cameraRequest;

    /**
     * Parses the whole stub file with fastjson on every call and returns the match. An unknown id
     * fails with an AssertionError that carries the id.
     */
    static POITaskModel task(String id) throws Exception {
        try (InputStream in = TaskScreens.class.getResourceAsStream("/stubserver/tasks.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (POITaskModel t : JSON.parseObject(text).getJSONArray("tasks").toJavaList(POITaskModel.class)) {
                // Assigns here as a side effect, so only the last lookup decides the location.
                if (t.getTaskDetailID().equals(id)) return here = t;
            }
        }
        throw new AssertionError(id);
    }

    /* builds and starts an activity on a device with camera and location granted, sensors and a fix at `here` */
    static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        // FileProvider keeps the paths of the first test's files dir; each Robolectric test has its own
        try {
            // sCache is FileProvider's private static cache of path setups per authority. Clearing
            // it through reflection makes the current test's files directory take effect, and a
            // missing field surfaces as the AssertionError below.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The permissions are granted before the activity is built, so its permission checks pass
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // Both sensors are registered because face() later asks for the default accelerometer and
        // magnetic field sensors.
        SensorManager sensors = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // The fix is stamped with the current time. here must have been set by task() first, or
        // reading its coordinates throws a NullPointerException.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(here.getComponentGPSLat());
        fix.setLongitude(here.getComponentGPSLng());
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // setup() runs create through visible only after the sensors and the fix are in place.
        return c.setup();
    }

    static ActivityController<TaskDetailActivity> detail(POITaskModel task) {
        return build(TaskDetailActivity.class, new Intent().putExtra("TaskModel", task));
    }

    /* picks a group count of 1 on the wheel popup, which shows the group rows */
    static void chooseCount(TaskDetailActivity detail) {
        detail.findViewById(R.id.taskdetail_main_selectgroupnum_ll).performClick();
        // The wheel popup is reached as the application's latest popup window, and its done button
        // accepts the selection.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.numselector_done_tv).performClick();
    }

    /* a row of a list, laid out */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView lays out only the rows that fit. Measuring 1080 wide and up to 4000 high
        // puts the wanted row in place, since findViewByPosition returns null for rows that are
        // not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /* the next activity the app started with that class or action (skipping others) */
    static ShadowActivity.IntentForResult next(Class<?> cls) {
        return next(cls.getName());
    }

    static ShadowActivity.IntentForResult next(String what) {
        ShadowActivity.IntentForResult r;
        // Drains the queue of started activities. Intents that don't match are used up and lost,
        // and null comes back once the queue is empty.
        while ((r = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            // An intent matches by its action, or by its component's class name when it has one;
            // && binds tighter than ||.
            if (what.equals(r.intent.getAction())
                    || r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(what)) return r;
        }
        return null;
    }

    /* lays the phone flat, magnetic north along its y axis (heading 0) or along its x axis (turned 90 degrees) */
    static void face(boolean north) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer reading of (0, 0, 9.8) puts gravity straight through the screen, so the
        // phone lies flat. The magnetic vector lies along +y for north or along +x when turned,
        // with the same -40 z component.
        float[][] values = {{0f, 0f, 9.8f}, north ? new float[]{0f, 30f, -40f} : new float[]{30f, 0f, -40f}};
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD};
        for (int i = 0; i < 2; i++) {
            // Each event reaches only the listeners registered on the application's SensorManager
            // at the moment of the call.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(types[i])).setValues(values[i]).setTimestamp(1).build());
        }
    }

    /* taps the slot's picture (rule check first) and opens the camera it starts */
    static ActivityController<CameraActivity> camera(TaskPhotoActivity photo) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));    // past SafeClickListener's interval
        View ver = photo.findViewById(R.id.takephoto_ver_ll);
        (ver.getVisibility() == View.VISIBLE ? photo.verActionImage : photo.horActionImage).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Polls until the photo screen has started CameraActivity. The one-element array carries
        // the match out of the lambda, which can capture only effectively final locals.
        TestSupport.waitUntil(() -> (started[0] = next(CameraActivity.class)) != null);
        // The intent is kept in cameraRequest so that develop can return the result under it.
        return build(CameraActivity.class, cameraRequest = started[0].intent);
    }

    static void shutter(ActivityController<CameraActivity> camera) {
        camera.get().findViewById(R.id.takephoto_tp_iv).performClick();
        // Idling runs the work the shutter posted, so isFinishing then shows whether the shot was
        // accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* hands the camera's result back to TaskPhotoActivity and waits for the photo and its AI check answer */
    static void develop(TaskPhotoActivity photo, ActivityController<CameraActivity> camera) {
        // The slot is the child slot in group mode and the main slot otherwise, in both cases at
        // currentIndex.
        ExcutingModel slot = photo.isChildMode ? photo.childTaskList.get(photo.currentIndex)
                : photo.mainTaskModel.getMainTaskList().get(photo.currentIndex);
        slot.setCheckMessage(null);    // every AI check answer (pass, fail, error) sets it again
        ShadowActivity shot = shadowOf(camera.get());
        // Passes the camera's result code and intent to the photo screen's result handling, then
        // destroys the camera.
        shadowOf(photo).receiveResult(cameraRequest, shot.getResultCode(), shot.getResultIntent());
        camera.pause().stop().destroy();
        // Waits until the screen can shoot again and the cleared check message has been set again.
        TestSupport.waitUntil(() -> photo.canShoot && slot.getCheckMessage() != null);
    }

    /* clicks a photo row and shoots every slot of the TaskPhotoActivity it opens, then presses done */
    static void shootAll(View row) {
        row.performClick();
        TaskPhotoActivity photo = build(TaskPhotoActivity.class, next(TaskPhotoActivity.class).intent).get();
        while (true) {
            ActivityController<CameraActivity> camera = camera(photo);
            shutter(camera);
            develop(photo, camera);
            // The operate bar hides on the last slot, which ends the loop; otherwise next moves on
            // to the following slot.
            if (photo.findViewById(R.id.takephoto_operate_ll).getVisibility() != View.VISIBLE) break;
            photo.nextButton.performClick();
        }
        photo.doneButton.performClick();
    }

    /* a detail screen of a subway task with its main photo and one group shot */
    static ActivityController<TaskDetailActivity> shot(POITaskModel task) {
        ActivityController<TaskDetailActivity> c = detail(task);
        shootAll(c.get().findViewById(R.id.taskdetail_maintask_ll));
        chooseCount(c.get());
        shootAll(row(c.get(), R.id.taskdetail_task_rv, 0).findViewById(R.id.taskdetailitem_taskitem_ll));
        // Takes the detail screen through onPause and onResume before handing the controller back.
        return c.pause().resume();
    }

    /* ticks the integrity rules, presses submit and confirms the dialog (when one shows) */
    static void submit(TaskDetailActivity detail) {
        ((CheckBox) detail.findViewById(R.id.trustCb)).setChecked(true);
        // Keeps the latest dialog so a new one can be told apart from it. If submitting opens no
        // dialog, nothing is confirmed.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.taskdetail_submit_tv).performClick();
        if (ShadowDialog.getLatestDialog() != before) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work the positive button posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /* a JSON POST straight to the stub server, answering the raw body */
    static String post(String path, String json) throws Exception {
        // The URL is built from AppConfig.baseUrl. The status code is not checked, so the body
        // text comes back even for an error response.
        Request request = new Request.Builder().url(AppConfig.baseUrl + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
