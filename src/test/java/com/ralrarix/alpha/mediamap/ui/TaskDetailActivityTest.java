/*
 * Tests the task detail screen through the activities it starts, its popups and dialogs, and the
 * static TaskDetailActivity.excutingTaskModel, which the tests read and change in place after each
 * start. start builds the screen for a task from TaskScreens, keeps its controller and clears
 * whatever setup launched. That way, later getNextStartedActivity checks see only what a click
 * starts. afterPhotos pauses and resumes that controller around edits to the model, so the screen
 * recomputes its counts and prices as it would on return from the photo screen. Popup contents are
 * read from the latest popup the application shadow saw.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;
import com.ralrarix.alpha.mediamap.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stubserver.StubServer;

/* Jobs 4, 5 and 10 on the task detail screen, and the payment and photo-standard rules behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TaskDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and used by afterPhotos, so afterPhotos always acts on the screen started last.
     */
    private ActivityController<TaskDetailActivity> controller;
    /**
     * The tests only put this bitmap into slots to mark them as photographed.
     */
    private final Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

    @Before
    public void grant() {
        // Robolectric gives each test a new application, so the permissions are granted again
        // before every one.
        grantAll();
    }

    /* the permissions SensorActivity asks for, granted before the screen starts */
    static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    /* the intent a task row starts */
    static TaskDetailActivity open(POITaskModel task) {
        // Unlike start, this keeps no controller and leaves started activities in place.
        return Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("TaskModel", task)).setup().get();
    }

    private TaskDetailActivity start(String id) throws Exception {
        return start(TaskScreens.task(id));
    }

    private TaskDetailActivity start(POITaskModel task) {
        controller = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent(app, TaskDetailActivity.class).putExtra("TaskModel", task)).setup();
        // Setup may launch the photo standard page, and clearing it keeps that launch from being
        // taken for one that a click starts.
        shadowOf(app).clearNextStartedActivities();
        return controller.get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches from the decor view, so any view in the activity's window is found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static PopupWindow popup() {
        // Every click that shows a popup replaces this value, so it is read straight after the
        // click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /* back from the photo screen after it filled the model */
    private void afterPhotos(Consumer<ExcutingTaskModel> fill) {
        // Pausing first makes the changes land while the screen is in the background, and resume
        // is where the screen reads them back.
        controller.pause();
        fill.accept(TaskDetailActivity.excutingTaskModel);
        controller.resume();
    }

    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /* drags the wheel of the number popup down the list by the given number of items, then confirms */
    private static void pickCount(int steps) {
        View content = popup().getContentView();
        View wheel = content.findViewById(R.id.numselector_wv);
        // One item is taken as twice 18dp in pixels. The finger goes down at y 500 and moves up by
        // steps items, so pickCount(2) moves the wheel two items on from its start value.
        float item = 2 * Tools.dp2px(content.getContext(), 18f);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 500 - steps * item, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 - steps * item, 0));
        // The done button applies the value the wheel settled on and closes the popup.
        content.findViewById(R.id.numselector_done_tv).performClick();
    }

    @Test
    public void rowOpensDetailWithTaskInfoPopupsAndStandardOncePerDay() {
        StubServer server = TestSupport.startServer();
        try {
            TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class,
                    new Intent().putExtra("openID", "u1")).setup().get();
            RecyclerView rows = list.findViewById(R.id.tasklist_rv);
            // Waits for more than one row and for row 0's view holder, which exists only once that
            // row is laid out.
            TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() > 1 && rows.findViewHolderForAdapterPosition(0) != null);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent row = shadowOf(list).getNextStartedActivity();
            // The detail screen is built from the exact intent the row started, so the header
            // values come from the list's task.
            TaskDetailActivity a = Robolectric.buildActivity(TaskDetailActivity.class, row).setup().get();

            assertEquals("西溪花园 3幢", text(a, R.id.itemTitle));
            assertEquals("杭州市西湖区文二西路 518 号", text(a, R.id.locationTv));
            assertEquals("850m", text(a, R.id.taskdetail_distance_tv));
            assertEquals("3", text(a, R.id.taskdetail_deadline_tv));
            assertEquals("12+", text(a, R.id.paymentTv));
            // the photo standard page opens on the first visit of the day, not on the second
            Intent standard = shadowOf(a).getNextStartedActivity();
            assertEquals(WebBrowserActivity.class.getName(), standard.getComponent().getClassName());
            assertEquals("/#/photo-standard", standard.getStringExtra("Url"));
            Robolectric.buildActivity(TaskDetailActivity.class, row).setup();
            assertNull(shadowOf(a).getNextStartedActivity());

            // For this elevator task, the payment popup shows the elevator section, the base price
            // 8 and zero main photos before anything is shot.
            a.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
            View payment = popup().getContentView();
            assertTrue(popup().isShowing());
            assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_elevator_ll).getVisibility());
            assertEquals("8", text(payment, R.id.payment_main_init_price));
            assertEquals("单元楼照片0张", text(payment, R.id.payment_main_count));

            a.findViewById(R.id.taskdetail_guidedirection_iv).performClick();
            View guidance = popup().getContentView();
            // Each row holds the package to install, the name shown in the toast, and the URI
            // scheme of the intent started once the package exists.
            String[][] apps = {{"com.baidu.BaiduMap", "百度", "baidumap"}, {"com.autonavi.minimap", "高德", "amapuri"},
                    {"com.tencent.map", "腾讯", "qqmap"}};
            int[] ids = {R.id.guidance_bmap, R.id.guidance_gmap, R.id.guidance_tmap};
            for (int i = 0; i < 3; i++) {
                guidance.findViewById(ids[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("请先安装" + apps[i][1] + "地图客户端", ShadowToast.getTextOfLatestToast());
                // Without the package, the click only shows a toast and starts nothing.
                assertNull(shadowOf(a).getNextStartedActivity());
                PackageInfo info = new PackageInfo();
                info.packageName = apps[i][0];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = apps[i][0];
                // Installing the package in the package manager shadow makes the same click start
                // the map app.
                shadowOf(a.getPackageManager()).installPackage(info);
                guidance.findViewById(ids[i]).performClick();
                Intent map = shadowOf(a).getNextStartedActivity();
                assertEquals(apps[i][2], map.getData().getScheme());
                // The action is checked only for the second and third apps.
                if (i > 0) assertEquals(Intent.ACTION_VIEW, map.getAction());
                if (i == 1) {    // Amap goes to the task's point in GCJ-02
                    assertEquals(30.278043, Double.parseDouble(map.getData().getQueryParameter("lat")), 1e-6);
                    assertEquals(120.103462, Double.parseDouble(map.getData().getQueryParameter("lon")), 1e-6);
                }
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void layoutFollowsComponentTypeAndChannel() throws Exception {
        TaskDetailActivity gate = start("TD1003");    // type 5, channel 4
        assertEquals("街道号", text(gate, R.id.mainTitleTv));
        assertEquals("2.3Km", text(gate, R.id.taskdetail_distance_tv));
        // For a gate task, the cannot-find button, the main intro and both count selectors,
        // vehicle and pedestrian, are all shown.
        for (int id : new int[]{R.id.taskdetail_cannotfind_tv1, R.id.taskdetail_mainintro_ll,
                R.id.taskdetail_main_selectgroupnum_ll, R.id.taskdetail_pedestrain_selectnum_ll}) {
            assertEquals(View.VISIBLE, gate.findViewById(id).getVisibility());
        }
        POITaskModel entrance = TaskScreens.task("TD1004");
        entrance.setTaskChannelCode(4);               // type 6, channel 4: the template filled with the name
        assertTrue(text(start(entrance), R.id.taskdetail_desc_tv).contains("到达地铁1号线 龙翔桥站 B口，"));
        TaskDetailActivity tunnel = start("TD1005");  // type 7, channel 2
        assertEquals("地铁隧道", text(tunnel, R.id.mainTitleTv));
        // A tunnel hides the group list but keeps the count selector.
        assertEquals(View.GONE, tunnel.findViewById(R.id.taskdetail_task_rv).getVisibility());
        assertEquals(View.VISIBLE, tunnel.findViewById(R.id.taskdetail_main_selectgroupnum_ll).getVisibility());
        tunnel.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
        View payment = popup().getContentView();
        // Its payment popup swaps the basic section for the tunnel section.
        assertEquals(View.GONE, payment.findViewById(R.id.basicPaymentLl).getVisibility());
        assertEquals(View.VISIBLE, payment.findViewById(R.id.tunnelLl).getVisibility());
        TaskDetailActivity bus = start("TD1002");     // type 4, channel 3: no popup, no "+"
        assertEquals("6.5", text(bus, R.id.paymentTv));
        assertEquals(View.GONE, bus.findViewById(R.id.taskdetail_main_selectgroupnum_ll).getVisibility());
        assertEquals(View.VISIBLE, bus.findViewById(R.id.taskdetail_task_rv).getVisibility());
        // Dismissing the tunnel's popup first means that a showing popup after the click could
        // only be a new one.
        popup().dismiss();
        bus.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void paymentPricesPerChannelAndType() throws Exception {
        // channel 3 (photo count): the main part counts once, a done group its photos: 5 + 3 x 1.5
        TaskDetailActivity bus = start("TD1002");
        // Main done counts one photo and the done group's two filled slots count two more; these
        // are the 3 photos priced at 1.5 on top of 5, giving 9.5.
        afterPhotos(m -> {
            m.setMainDone(true);
            m.getGroupList().get(0).setDone(true);
            m.getGroupList().get(0).getChildList().get(0).setBitmap(photo);
            m.getGroupList().get(0).getChildList().get(1).setBitmap(photo);
        });
        assertEquals("9.5", text(bus, R.id.task_taskdetail_prepayment_tv));

        // channel 2 elevators: 2 main photos, a done group counts 5 photos: 8 + 7 x 2
        TaskDetailActivity elevator = start("TD1001");
        // addTaskGroup(1) creates the group whose done flag is then set. The popup then shows 2
        // main photos at 4 and 1 front photo at 2, and the total 8 + 7 × 2 = 22 appears both in
        // the popup and on the screen.
        afterPhotos(m -> {
            m.setMainDone(true);
            m.addTaskGroup(1);
            m.getGroupList().get(0).setDone(true);
        });
        elevator.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
        View p = popup().getContentView();
        assertEquals("单元楼照片2张", text(p, R.id.payment_main_count));
        assertEquals("4", text(p, R.id.payment_main_price));
        assertEquals("电梯外正面照片1张", text(p, R.id.payment_item1_count));
        assertEquals("2", text(p, R.id.payment_item1_price));
        assertEquals("22", text(p, R.id.payment_prepayment_tv));
        assertEquals("22", text(elevator, R.id.task_taskdetail_prepayment_tv));

        // channel 4 gates: each slot with a photo counts: 6 + 4 x 1.5
        TaskDetailActivity gate = start("TD1003");
        // The four photos are the street number from main done, vehicle barrier 0's front, and
        // group 0's first two slots. The vehicle barrier's back has no photo, so it shows 0 at a
        // price of 0.
        afterPhotos(m -> {
            m.setMainDone(true);
            m.getDriverWayList().get(0).getChildList().get(0).setBitmap(photo);
            m.getGroupList().get(0).getChildList().get(0).setBitmap(photo);
            m.getGroupList().get(0).getChildList().get(1).setBitmap(photo);
        });
        gate.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
        p = popup().getContentView();
        assertEquals("门口街道号照片1张", text(p, R.id.payment_maindriver_count));
        assertEquals("1.5", text(p, R.id.payment_maindriver_price));
        assertEquals("车辆道闸正面照片1张", text(p, R.id.payment_dri_item1_count));
        assertEquals("车辆道闸背面照片0张", text(p, R.id.payment_dri_item2_count));
        assertEquals("0", text(p, R.id.payment_dri_item2_price));
        assertEquals("行人道闸背面照片1张", text(p, R.id.payment_dri_item4_count));
        assertEquals("12", text(p, R.id.payment_prepayment_tv));

        // channel 2 bus stop: the board and its far view are one photo each, beside 2 main photos
        POITaskModel busstop = TaskScreens.task("TD1008");
        // Switching TD1008 to channel 2 gives the bus stop layout, where main done alone fills the
        // board and far-view counts.
        busstop.setTaskChannelCode(2);
        TaskDetailActivity stop = start(busstop);
        afterPhotos(m -> m.setMainDone(true));
        stop.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
        p = popup().getContentView();
        assertEquals("公交站远景1张", text(p, R.id.busstopEnvCount));
        assertEquals("1.5", text(p, R.id.payment_mainbusstop_price));
        assertEquals("1.5", text(p, R.id.busstopEnvPrice));

        // channel 5 ads only (offline): metro types show the photos' price without the base
        POITaskModel entrance = TaskScreens.task("TD1004");
        // Setting isOnlyAdv to 1 gives the ads-only case. Main done and one done group give one
        // entrance photo and one ad photo, and the total of 2 carries no base price.
        entrance.setIsOnlyAdv(1);
        TaskDetailActivity metro = start(entrance);
        afterPhotos(m -> {
            m.setMainDone(true);
            m.getGroupList().get(0).setDone(true);
        });
        metro.findViewById(R.id.taskdetail_taskpayment_ll).performClick();
        p = popup().getContentView();
        assertEquals("地铁入口照1张", text(p, R.id.entranceNumTv));
        assertEquals("广告位照1张", text(p, R.id.entranceAdvNumTv));
        assertEquals("2", text(p, R.id.payment_prepayment_tv));
    }

    @Test
    public void wheelPicksElevatorCountAndPlusMinusKeepOne() throws Exception {
        TaskDetailActivity a = start("TD1001");
        // The count selector opens the wheel popup titled for buildings.
        a.findViewById(R.id.taskdetail_main_selectgroupnum_ll).performClick();
        assertTrue(popup().isShowing());
        assertEquals(a.getString(R.string.selectnum_building_title), text(popup().getContentView(), R.id.numselector_title_tv));
        // The wheel starts at 1, so two steps give 3 groups, and the selector row is then swapped
        // for the plus and minus row.
        pickCount(2);
        assertFalse(popup().isShowing());
        ExcutingTaskModel m = TaskDetailActivity.excutingTaskModel;
        assertEquals(3, m.getGroupList().size());
        assertEquals("3", text(a, R.id.taskdetail_main_groupnum_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.taskdetail_main_opergroupnum_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.taskdetail_main_selectgroupnum_ll).getVisibility());
        // The list adapter catches up only after the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView groups = a.findViewById(R.id.taskdetail_task_rv);
        assertEquals(3, groups.getAdapter().getItemCount());

        a.findViewById(R.id.taskdetail_main_add_iv).performClick();
        assertEquals("4", text(a, R.id.taskdetail_main_groupnum_tv));
        // Four presses from 4 would give 0, but the count stops at 1.
        for (int i = 0; i < 4; i++) a.findViewById(R.id.taskdetail_main_delete_iv).performClick();
        assertEquals(1, m.getGroupList().size());
        assertEquals("1", text(a, R.id.taskdetail_main_groupnum_tv));
    }

    @Test
    public void gateCountsAndCannotFindDialogs() throws Exception {
        TaskDetailActivity a = start("TD1003");
        ExcutingTaskModel m = TaskDetailActivity.excutingTaskModel;
        // vehicle barriers: wheel, then plus
        a.findViewById(R.id.taskdetail_main_selectgroupnum_ll).performClick();
        assertEquals(a.getString(R.string.selectnum_driverway_title), text(popup().getContentView(), R.id.numselector_title_tv));
        // One step gives 2 vehicle barriers and the plus makes 3. The pedestrian list in
        // getGroupList stays at 1, so each counter changes only its own list.
        pickCount(1);
        a.findViewById(R.id.taskdetail_main_add_iv).performClick();
        assertEquals(3, m.getDriverWayList().size());
        assertEquals("3", text(a, R.id.taskdetail_main_groupnum_tv));
        assertEquals(1, m.getGroupList().size());
        // pedestrian gates: the wheel stops at 10, minus removes one
        a.findViewById(R.id.taskdetail_pedestrain_selectnum_ll).performClick();
        assertEquals(a.getString(R.string.selectnum_pedestrain_title), text(popup().getContentView(), R.id.numselector_title_tv));
        // Fifteen steps would reach 16, but the wheel stops at 10.
        pickCount(15);
        assertEquals(10, m.getGroupList().size());
        a.findViewById(R.id.taskdetail_pedestrain_delete_iv).performClick();
        assertEquals(9, m.getGroupList().size());
        assertEquals("9", text(a, R.id.taskdetail_pedestrain_groupnum_tv));
        // Changing the pedestrian count leaves the vehicle barriers as they were.
        assertEquals(3, m.getDriverWayList().size());

        a.findViewById(R.id.taskdetail_cannotfind_tv1).performClick();
        // Confirming the dialog marks the main task as not found and shows the second block, whose
        // own button then asks about the barrier.
        confirm("是否找不到此街道");
        assertTrue(m.getMainTaskList().get(0).isCantFind());
        assertEquals(View.VISIBLE, a.findViewById(R.id.building_ll2).getVisibility());
        a.findViewById(R.id.taskdetail_cannotfind_tv2).performClick();
        confirm("是否找不到此道闸");
        assertTrue(m.getDriverWayList().get(0).isUnfind());

        // channel 3: each group row has its own "cannot find"
        TaskDetailActivity bus = start("TD1002");
        // Idling lets the group list bind its rows before row 0 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = bus.findViewById(R.id.taskdetail_task_rv);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_cannotfind_tv1).performClick();
        confirm("是否找不到此广告牌");
        // The model is read from the static field again, since the bus screen was started after m
        // was taken.
        assertTrue(TaskDetailActivity.excutingTaskModel.getGroupList().get(0).isUnfind());
    }

    @Test
    public void backLeavesAtOnceWithoutPhotosAndAsksWithPhotos() throws Exception {
        TaskDetailActivity a = start("TD1001");
        // With no photo in the model, back finishes the screen at once.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = start("TD1001");
        // One bitmap in any slot is enough to make back ask first, and the positive button then
        // finishes the screen.
        TaskDetailActivity.excutingTaskModel.getGroupList().get(0).getChildList().get(2).setBitmap(photo);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("返回将清空所有照片是否继续", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
