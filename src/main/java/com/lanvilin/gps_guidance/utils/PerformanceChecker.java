/*
 * Measures how capable a device is and how it behaves at runtime. Static methods read the heap
 * class from ActivityManager and the CPU core count, maximum CPU frequency and battery temperature
 * from sysfs files, then compare them with fixed minimums or report them through AppboyHelper. An
 * instance runs a repeating check on its own HandlerThread that counts high-temperature and
 * low-heap readings and keeps the worst values. It can also hook the Choreographer to track the
 * longest gap between frames, and logDynamicPerformance reports these extremes.
 */
package com.lanvilin.gps_guidance.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Choreographer;

import com.lanvilin.gps_guidance.lanviLinApplication;
import com.alvorix.lanvilin.core.AppboyHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.regex.Pattern;

import kotlin.Pair;

public class PerformanceChecker {

    private static final int REQUIRED_CORES = 2; // minimum number of cpu cores
    private static final float REQUIRED_FREQUENCY = 1.3f; // minimum cpu max frequency in GHz
    private static final int REQUIRED_HEAP_MB = 128; // minimum max heap size in Mb

    private static final int LOG_MIN_TEMP = 45; // log to firebase if device have temp > 45c
    private static final int LOG_MIN_MEMORY = 100; // log to firebase if device have free memory < 100Mb
    private static final int LOG_MIN_LAG = 3000; // log to firebase if ui frame lag > 3s

    /**
     * Only the first line of the file is used. A missing or unreadable file, or an empty first
     * line, yields defaultValue, and the reader is closed in every case.
     */
    private static String readFromFile(String path, String defaultValue) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return TextUtils.isEmpty(line) ? defaultValue : line;
        } catch (IOException e) {
            return defaultValue;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns if device performance is good enough.
     */
    public static boolean isPerformant() {
        return isMemoryPerformant() && isCpuPerformant();
    }

    public static boolean isMemoryPerformant() {
        return getMemoryClass() >= REQUIRED_HEAP_MB;
    }

    public static boolean isCpuPerformant() {
        return getCpuCores() >= REQUIRED_CORES && getCpuFrequency() >= REQUIRED_FREQUENCY;
    }

    public static int getMemoryClass() {
        return ((ActivityManager) lanviLinApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
    }

    public static int getCpuCores() {
        // Counts entries named cpu followed by digits, such as cpu0 to cpu7 for eight cores, and
        // skips siblings like cpufreq.
        return new File("/sys/devices/system/cpu/").listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return Pattern.matches("cpu[\\d]+", name);
            }
        }).length;
    }

    public static float getCpuFrequency() {
        // The file holds kHz, so dividing by 1,000,000 gives GHz: 1800000 becomes 1.8. A missing
        // file reads as 0 and fails the CPU check.
        return Integer.parseInt(readFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "0")) / 1000000f;
    }

    /**
     * Returns Battery temperature in ℃.
     */
    public static float getBatteryTemp() {
        // The file holds tenths of a degree, so 352 becomes 35.2. A missing file gives 0.
        return Integer.parseInt(readFromFile("/sys/class/power_supply/battery/temp", "0")) / 10f;
    }

    /**
     * Returns Maximum free space in heap in Mb.
     */
    public static float getFreeHeap() {
        // Returns heap the runtime can still grow into, ignoring free space inside the part
        // already reserved. With a 256 MB maximum and 100 MB reserved this returns 156.
        return (Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()) / (1024f * 1024);
    }

    /**
     * Logs memory class, cpu cores and frequency.
     */
    public static void logStaticPerformance(Context context) {
        AppboyHelper.logParamEventsWithFirebase(context, "Performance",
                new Pair<>("Memory class", getMemoryClass()),
                new Pair<>("Cpu cores", getCpuCores()),
                new Pair<>("Cpu freq", getCpuFrequency()));
    }

    /**
     * Runs on the checker's HandlerThread and reschedules itself every checkPeriod milliseconds
     * until stop removes it. Each run bumps one counter per threshold crossed and updates the
     * running extremes.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            float temp = getBatteryTemp();
            float freeHeap = getFreeHeap();
            if (temp > LOG_MIN_TEMP) {
                // Log to firebase as hardware issue.
                AppboyHelper.incrementAction(lanviLinApplication.getInstance(), "HW high temp count");
            }
            if (freeHeap < LOG_MIN_MEMORY) {
                // Log to firebase as software issue.
                AppboyHelper.incrementAction(lanviLinApplication.getInstance(), "SW low memory count");
            }
            if (temp > maxBatteryTemp) {
                maxBatteryTemp = temp;
            }
            if (freeHeap < minFreeHeap) {
                minFreeHeap = freeHeap;
            }
            handler.postDelayed(this, checkPeriod);
        }
    };

    private long checkPeriod;
    private Handler handler;
    private boolean looperQuit;

    private Choreographer.FrameCallback frameCallback;

    private float maxBatteryTemp;
    /**
     * Seeded with a real reading so the minimum starts from actual data. maxBatteryTemp starts at
     * 0, so the first positive reading replaces it.
     */
    private float minFreeHeap = getFreeHeap();
    private long maxFrameLag;
    private long prevFrameTimeNanos;

    public PerformanceChecker(long checkPeriod) {
        this.checkPeriod = checkPeriod;
        HandlerThread thread = new HandlerThread("PerformanceChecker", 10);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void start() {
        // A Looper that has quit accepts no more posts, so a start after stop needs a fresh thread
        // and Handler.
        if (looperQuit) {
            HandlerThread thread = new HandlerThread("PerformanceChecker", 10);
            thread.start();
            handler = new Handler(thread.getLooper());
            looperQuit = false;
        }
        handler.post(checkRunnable);
    }

    public void stop() {
        handler.removeCallbacks(checkRunnable);
        handler.getLooper().quit();
        looperQuit = true;
    }

    /**
     * Choreographer.getInstance is per thread, so this must be called on a thread with a Looper,
     * normally the UI thread; the callbacks then run on that thread.
     */
    public void registerFrameLagDetector() {
        if (frameCallback == null) {
            // Resetting to 0 makes the first frame after registering only set the baseline, so
            // time spent unregistered is not counted as lag.
            prevFrameTimeNanos = 0;
            frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (prevFrameTimeNanos != 0) {
                        // Converts nanoseconds to milliseconds. Frames at 1,000,000,000 and
                        // 4,500,000,000 ns give 3500 ms, which is above LOG_MIN_LAG, so the lag
                        // counter is bumped.
                        long lag = (frameTimeNanos - prevFrameTimeNanos) / 1000000;
                        if (lag > LOG_MIN_LAG) {
                            // Log to firebase as software issue.
                            AppboyHelper.incrementAction(lanviLinApplication.getInstance(), "SW lag count");
                        }
                        if (lag > maxFrameLag) {
                            maxFrameLag = lag;
                        }
                    }
                    prevFrameTimeNanos = frameTimeNanos;
                    // A frame callback fires once, so it re-posts itself to keep measuring every
                    // frame.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            };
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    public void unregisterFrameLagDetector() {
        if (frameCallback != null) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            // Clearing the field lets a later register build a new callback with a fresh baseline.
            // maxFrameLag keeps its value.
            frameCallback = null;
        }
    }

    /**
     * Logs max battery temparature, min free memory and max ui frame lag.
     */
    public void logDynamicPerformance(Context context) {
        // Reports the extremes gathered so far by the check loop and the frame callback. They are
        // not reset afterwards.
        AppboyHelper.logParamEventsWithFirebase(context, "Performance",
                new Pair<>("HW max temp", maxBatteryTemp),
                new Pair<>("SW min memory", minFreeHeap),
                new Pair<>("SW max lag", maxFrameLag),
                new Pair<>("Model FW", Build.DISPLAY + "(" + Build.VERSION.INCREMENTAL + ")"));
    }

    public float getMaxBatteryTemp() {
        return maxBatteryTemp;
    }

    public float getMinFreeHeap() {
        return minFreeHeap;
    }

    public long getMaxFrameLag() {
        return maxFrameLag;
    }

}
