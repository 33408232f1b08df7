/*
 * WorkManager worker whose stop callback logs a message under the GPS tag.
 */
package com.ralrarix.alpha.mediamap.backgroudwork;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kotlin.NotImplementedError;

public final class LocationWorker extends Worker {
    public LocationWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    public void onStopped() {
        // The Worker base runs its stop handling before the log line.
        super.onStopped();
        Log.i("GPS","Location Worker Stopped!");
    }
}
