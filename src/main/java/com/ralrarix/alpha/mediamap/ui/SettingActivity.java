package com.ralrarix.alpha.mediamap.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralrarix.alpha.mediamap.R;

/**
 * Hosts the login form and the sensor screens' entry (LoginFragment and MainFragment).
 */
public class SettingActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Restored fragments come back by themselves after a re-creation
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_login_fl, new LoginFragment())
                    .add(R.id.setting_main_fl, new MainFragment())
                    .commit();
        }
    }
}
