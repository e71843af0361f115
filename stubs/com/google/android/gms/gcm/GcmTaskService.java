// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): a
// service that runs onRunTask on its own worker thread for each task GcmNetworkManager starts it
// for, and hands RESULT_RESCHEDULE back to the manager.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmTaskService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String tag = intent != null ? intent.getStringExtra(GcmNetworkManager.EXTRA_TAG) : null;
        if (tag == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = onRunTask(new TaskParams(tag));
                    if (result == GcmNetworkManager.RESULT_RESCHEDULE) {
                        GcmNetworkManager.getInstance(GcmTaskService.this)
                                .reschedule(GcmTaskService.this.getClass().getName(), tag);
                    }
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
