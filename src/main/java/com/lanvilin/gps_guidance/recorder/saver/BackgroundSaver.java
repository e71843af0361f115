/*
 * Supplies one shared RxJava scheduler backed by the looper of a background-priority
 * HandlerThread, so every task scheduled on it runs one at a time on that thread.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.os.HandlerThread;
import android.os.Process;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class BackgroundSaver {

    private static BackgroundSaver instance;

    private final Scheduler scheduler;

    private BackgroundSaver() {
        final HandlerThread thread = new HandlerThread(
            getClass().getSimpleName(),
            Process.THREAD_PRIORITY_BACKGROUND
        );
        thread.start();
        this.scheduler = AndroidSchedulers.from(thread.getLooper());
    }

    /**
     * Builds the instance on the first call; later calls return the same scheduler.
     */
    static Scheduler scheduler() {
        if (instance == null) {
            instance = new BackgroundSaver();
        }
        return instance.scheduler;
    }
}
