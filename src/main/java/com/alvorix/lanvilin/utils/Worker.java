/*
 * Runs messages on two loopers: a background HandlerThread created for each instance and the main
 * thread. Subclasses post to the worker or main handler and receive each message in runOnWorker or
 * runOnMain. The thread lives until quit or quitSafely ends its looper.
 */
package com.alvorix.lanvilin.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public abstract class Worker {

    /**
     * handler которая выполняется на главном потоке
     */
    protected Handler main = new Handler(Looper.getMainLooper(), (msg) -> {
        runOnMain(msg);
        return true;
    });
    /**
     * handler который выполняется на отдельном потоке
     */
    protected Handler worker;

    private HandlerThread workerThread;

    public Worker() {
        // The thread is named after the concrete subclass and must be started first, because
        // getLooper returns null for a thread that has not started.
        workerThread = new HandlerThread(getClass().getSimpleName(), Process.THREAD_PRIORITY_URGENT_DISPLAY);
        workerThread.start();
        worker = new Handler(workerThread.getLooper(), (msg) -> {
            runOnWorker(msg);
            return true;
        });
    }

    protected abstract void runOnWorker(Message msg);

    protected abstract void runOnMain(Message msg);

    public boolean quit(){
        return workerThread.quit();
    }

    public boolean quitSafely(){
        return workerThread.quitSafely();
    }
}
