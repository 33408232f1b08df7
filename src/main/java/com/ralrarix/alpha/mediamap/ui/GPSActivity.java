/*
 * Screen that, when its button is pressed, asks for permissions and then shows a popup. The popup
 * lists getBestLocation's provider, longitude and latitude next to the Baidu longitude, latitude
 * and direction.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralrarix.alpha.mediamap.R;

public class GPSActivity extends SensorActivity {
    private TextView gainButton;
    private TextView titleView;

    private void initViews() {
        gainButton = findViewById(R.id.gps_gain_btn);
        titleView = findViewById(R.id.gps_title);
    }


    // Shows the current GPS and Baidu location in a popup when the button is clicked
    private void bindListeners() {
        gainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // requestAllPermissions comes from SensorActivity; a null best location ends the
                // click without any message.
                requestAllPermissions();
                Location location = getBestLocation();
                if (location == null) {
                    return;
                }
                BDLocation bdLocation = getCurrentLocation();
                // Each value goes on its own label line ending in CRLF, with a blank line between
                // the raw section and the Baidu section.
                String text = "来源:" + location.getProvider() + "\r\n";
                text += "经度:" + location.getLongitude() + "\r\n";
                text += "纬度:" + location.getLatitude() + "\r\n";
                text += "\r\n";
                text += "百度" + "\r\n";
                text += "百度经度:" + bdLocation.getLongitude() + "\r\n";
                text += "百度纬度:" + bdLocation.getLatitude() + "\r\n";
                text += "百度方向:" + bdLocation.getDirection() + "\r\n";

                Log.i("txt", text);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View popView = inflater.inflate(R.layout.pop_gps_info, null, false);
                TextView cv = popView.findViewById(R.id.gps_content);
                cv.setText(text);
                // The last argument makes the popup focusable; it is centred in the title view's
                // window and offset 40 px downward.
                PopupWindow popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                popWindow.showAtLocation(titleView, Gravity.CENTER, 0, 40);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, so that findViewById finds the button and the
        // title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps);
        initViews();
        bindListeners();
    }

}
