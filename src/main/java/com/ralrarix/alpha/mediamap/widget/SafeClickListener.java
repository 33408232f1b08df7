/*
 * Passes a click on to onSafeClick only if at least 1000 ms have passed since the last click it
 * accepted.
 */
package com.ralrarix.alpha.mediamap.widget;

import android.os.SystemClock;
import android.view.View;

/* 防重复点击：间隔内的再次点击被忽略 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting one interval in the past lets the first click through even when elapsedRealtime is
     * still small. Each listener instance keeps its own time.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSafeClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime unchanged, so the interval is measured from the last
        // accepted click.
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onSafeClick(view);
        }
    }
}
