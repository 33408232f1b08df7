/*
 * Base activity that registers each instance with the application object when it is created and
 * passes ChannelUtil's channel to a subclass hook on every start. It also offers a toast helper
 * that any thread can call.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.ralrarix.alpha.mediamap.MyApplication;
import com.ralrarix.alpha.mediamap.utils.ChannelUtil;

public class BaseActivity extends Activity {
    private void makeToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void showToastOnUiThread(final String s) {
        // Null messages are dropped; the toast is posted through runOnUiThread so background
        // threads can call this.
        if (s == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeToast(s);
            }
        });
    }

    protected void onChannelResolved(String channel) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        onChannelResolved(ChannelUtil.getChannel(this));
    }
}
