/*
 * Home screen with two buttons that start the GPS screen and the gyroscope screen.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrarix.alpha.mediamap.R;

public class MainFragment extends BasicFragment {
    private TextView gpsButton;
    private TextView gyroscopeButton;

    private void initViews() {
        gpsButton = (TextView) findView(R.id.main_gps);
        gyroscopeButton = (TextView) findView(R.id.main_gyroscope);
    }

    private void bindListeners() {

        gpsButton.setOnClickListener(view -> openGps(view));
        gyroscopeButton.setOnClickListener(view -> openGyroscope(view));
    }

    /**
     * Starts the screen from the host activity; both click handlers ignore the clicked view.
     */
    private void openGps(View view) {
        getActivity().startActivity(new Intent(getActivity(),GPSActivity.class));
    }

    private void openGyroscope(View view) {
        getActivity().startActivity(new Intent(getActivity(),GyroscopeActivity.class));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the context in the inherited field, as the login screen does.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_main, container, false);
    }

    @Override
    public void onStart() {
        // Views are looked up here, after onCreateView has inflated content_main, and listeners
        // are set again on each start, replacing the earlier ones.
        super.onStart();
        initViews();
        bindListeners();
    }

}
