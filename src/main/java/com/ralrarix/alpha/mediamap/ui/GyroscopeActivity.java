/*
 * Shows a gyroscope monitor on the GPS screen layout, which opens a popup once gyroscope values
 * are available and keeps refreshing it with accelerometer, magnetic field and gyroscope readings
 * plus an azimuth. A click builds the popup and starts a Timer. The Timer's background task
 * formats the inherited sensor fields into text and posts it to a main-thread Handler, which
 * writes it into the popup. The one timer field is shared by the click handler, the dismiss
 * listener and onDestroy, and each of them cancels it so at most one refresh task runs.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrarix.alpha.mediamap.R;

import java.util.Timer;
import java.util.TimerTask;

public class GyroscopeActivity extends SensorActivity {

    private Timer timer;

    private TextView gainButton;

    private TextView titleView;

    private TextView popupContent;

    private Handler handler;

    private boolean monitoring = false;

    private float rotationMatrix[] = new float[9];
    private float accelerometerReadings[] = null;
    private float magneticFieldReadings[] = null;
    private float inclinationMatrix[] = new float[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        initViews();
        bindListeners();
        // Created on the UI thread, so the Handler uses the main looper and handleMessage may
        // safely update views.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only messages with the code set by the refresh task are handled; others return
                // false and fall through to default handling.
                if (msg.what == 20086) {
                    popupContent.setText((String) msg.obj);
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        gainButton = (TextView) findViewById(R.id.gps_gain_btn);
        gainButton.setText("监控陀螺仪数据");
        titleView = (TextView) findViewById(R.id.gps_title);
    }

    private void bindListeners() {
        gainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float[] gyroValues = getGyroValues();


                // With fewer than three gyroscope values the click does nothing: no popup opens
                // and no timer starts.
                if (gyroValues != null && gyroValues.length >= 3) {
                    Log.i("GyroscopeInfo", gyroValues.toString());
                } else {
                    return;
                }
                LayoutInflater layoutInflater
                        = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.pop_gps_info, null, false);
                // Reassigned on every click so the Handler always writes into the most recently
                // opened popup.
                popupContent = (TextView) popupView.findViewById(R.id.gps_content);
                final PopupWindow popupWindow = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                TextView gainContent = (TextView) popupView.findViewById(R.id.gps_content);
                gainContent.setText("陀螺仪信息");
                // Centered in the window holding the title view, shifted 40 pixels down.
                popupWindow.showAtLocation(titleView, Gravity.CENTER, 0, 40);
                // Dismissing the popup stops the refresh, so the task stops posting text to a
                // closed popup.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                });
                // Any earlier timer is cancelled and replaced, so repeated clicks never leave two
                // refresh tasks running.
                if (timer == null) {
                    timer = new Timer();
                } else {
                    if (timer != null) {
                        timer.cancel();
                        timer = new Timer();
                    }
                }
                // Refresh the sensor summary in the popup every 3 seconds
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        String orientation = "加速度x:" + accelerometerValues[0] + "\r\n";
                        orientation += "加速度y:" + accelerometerValues[1] + "\r\n";
                        orientation += "加速度z:" + accelerometerValues[2] + "\r\n";

                        orientation += "磁场x:" + magneticFieldValues[0] + "\r\n";
                        orientation += "磁场y:" + magneticFieldValues[1] + "\r\n";
                        orientation += "磁场z:" + magneticFieldValues[2] + "\r\n";

                        // Each gyroscope component is converted from radians to degrees, so 1.0 is
                        // shown as about 57.3.
                        orientation += "陀螺仪x:" + Math.toDegrees(GyroscopeActivity.this.gyroValues[0]) + "\r\n";
                        orientation += "陀螺仪y:" + Math.toDegrees(GyroscopeActivity.this.gyroValues[1]) + "\r\n";
                        orientation += "陀螺仪z:" + Math.toDegrees(GyroscopeActivity.this.gyroValues[2]) + "\r\n";

                        orientation += "角度：" + getAzimuth() + "\r\n";
                        Log.i("GeoInfo",orientation);


                        Message msg = new Message();
                        msg.what = 20086;
                        msg.obj = orientation;
                        handler.sendMessage(msg);
                    }

                }, 0L, 3000);

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh task when the activity goes away while the popup is still open.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
