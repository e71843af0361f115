// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): keeps
// the scheduled tasks of this process and, when a task is due, starts its GcmTaskService with the
// task's tag, as the Play services scheduler would. Due times are counted on the main looper; no
// network or charging conditions are applied.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    static final String EXTRA_TAG = "com.google.android.gms.gcm.standin.TAG";
    private static final long RESCHEDULE_DELAY_SECONDS = 30;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context);
        }
        return instance;
    }

    public synchronized void schedule(final Task task) {
        post(task.getServiceName(), task.getTag(), task.firstDelaySeconds(), task.periodSeconds());
    }

    /** Called by GcmTaskService when a run asked to be rescheduled. */
    synchronized void reschedule(String serviceName, String tag) {
        String key = serviceName + '/' + tag;
        if (!pending.containsKey(key)) {
            post(serviceName, tag, RESCHEDULE_DELAY_SECONDS, 0);
        }
    }

    private void post(final String serviceName, final String tag, long delaySeconds, final long periodSeconds) {
        final String key = serviceName + '/' + tag;
        Runnable old = pending.remove(key);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (GcmNetworkManager.this) {
                    if (pending.get(key) != this) {
                        return;
                    }
                    if (periodSeconds > 0) {
                        handler.postDelayed(this, TimeUnit.SECONDS.toMillis(periodSeconds));
                    } else {
                        pending.remove(key);
                    }
                }
                context.startService(new Intent()
                        .setClassName(context, serviceName)
                        .putExtra(EXTRA_TAG, tag));
            }
        };
        pending.put(key, run);
        handler.postDelayed(run, TimeUnit.SECONDS.toMillis(Math.max(0, delaySeconds)));
    }
}
