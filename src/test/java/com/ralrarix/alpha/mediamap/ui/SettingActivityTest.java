/*
 * Tests SettingActivity's login form and its buttons that open the GPS and gyroscope screens, then
 * drives those screens through Robolectric's location and sensor shadows. clickInSetting builds a
 * fresh SettingActivity for every click, so a saved account shows only as prefilled text in a
 * later instance. The sensor screens show their readings in a popup, and the tests search its
 * gps_content text.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.tls.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/* Jobs 13 and 14: the login form and the sensor screens' entry hosted by SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /* clicks a view of a new SettingActivity and returns the screen it starts */
    private Intent clickInSetting(int id, String account) {
        // Returns the intent of the next started activity, or null when the click started none, as
        // with an empty account.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        if (account != null) ((EditText) setting.findViewById(R.id.login_et)).setText(account);
        setting.findViewById(id).performClick();
        return shadowOf(setting).getNextStartedActivity();
    }

    private String popupText() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        return ((TextView) popup.getContentView().findViewById(R.id.gps_content)).getText().toString();
    }

    @Test
    public void loginSavesAccountAndOpensTaskList() {
        assertNull(clickInSetting(R.id.login_btn, null));
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());

        // With an account, the click starts the task list instead, and the same intent is reused
        // below to build that screen.
        Intent list = clickInSetting(R.id.login_btn, "u7");
        assertEquals(TaskListActivity.class.getName(), list.getComponent().getClassName());
        // A new screen shows the account typed before, so the login kept it.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("u7", ((EditText) again.findViewById(R.id.login_et)).getText().toString());

        StubServer server = TestSupport.startServer();
        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, list).setup().get();
        // The list screen stores the account it was started with under ERP_ID.
        assertEquals("u7", PrefsHelper.getString(tasks, "ERP_ID", ""));
        SwipeRefreshLayout srl = tasks.findViewById(R.id.tasklist_srl);
        // Waiting for the refresh to end lets the list's request finish before this test stops its
        // own server.
        TestSupport.waitUntil(() -> !srl.isRefreshing());
        server.stop();
    }

    @Test
    public void gpsPopupShowsBothCoordinates() {
        // Both location permissions are granted first, so the GPS screen can listen for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = clickInSetting(R.id.main_gps, null);
        assertEquals(GPSActivity.class.getName(), intent.getComponent().getClassName());
        GPSActivity gps = Robolectric.buildActivity(GPSActivity.class, intent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543096);
        fix.setLongitude(114.057865);
        fix.setTime(System.currentTimeMillis());
        // The fix is sent through the location manager's shadow, and the test waits until the
        // screen holds it before pressing the button.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        TestSupport.waitUntil(() -> gps.getCurrentLocation() != null);
        gps.findViewById(R.id.gps_gain_btn).performClick();
        String text = popupText();
        // Baidu's lines in BD-09
        assertTrue(text, text.contains("来源:gps") && text.contains("经度:114.057865") && text.contains("百度经度:114.06952")
                && text.contains("百度纬度:22.54603"));
    }

    @Test
    public void gyroscopePopupRefreshesAndReopens() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow gyroscope is registered so the screen finds a sensor; before any event arrives,
        // the popup shows zero.
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyro);
        Intent intent = clickInSetting(R.id.main_gyroscope, null);
        assertEquals(GyroscopeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<GyroscopeActivity> controller = Robolectric.buildActivity(GyroscopeActivity.class, intent).setup();
        controller.get().findViewById(R.id.gps_gain_btn).performClick();
        TestSupport.waitUntil(() -> popupText().contains("陀螺仪x:0.0"));

        // the next refresh (3 s later) shows the new reading, in degrees
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyro).setValues(new float[]{1f, 0f, 0f}).setTimestamp(1).build());
        // An x rate of 1 shows as about 57.29, which is 1 × 180 / π. It appears only once the
        // timed refresh rebuilds the text, hence the wait.
        TestSupport.waitUntil(() -> popupText().contains("陀螺仪x:57.29"));

        // clicking again while the timer runs opens a new popup that is refreshed too
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        controller.get().findViewById(R.id.gps_gain_btn).performClick();
        // The second click creates a new popup instance rather than reusing the first, and the
        // wait shows that the refresh reaches it as well.
        assertNotSame(first, shadowOf(app).getLatestPopupWindow());
        TestSupport.waitUntil(() -> popupText().contains("陀螺仪x:57.29"));
        controller.destroy();
    }
}
