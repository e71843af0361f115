/*
 * Keeps the latest reading of each sensor in one 15-value row. After any update, it writes the
 * whole row as a semicolon-separated CSV line, prefixed with elapsed microseconds, straight to
 * every sink. init() writes the header line once the sinks are open.
 */
package com.alvorix.lanvilin.util.log;

import android.location.Location;

public class LoggerSensorLocation extends Logger {

    /**
     * Each group holds three values: acc 0–2, gyro 3–5, magnetometer 6–8, location 9–11,
     * gravity-based acc 12–14, in the same order as the header.
     */
    private static final int OFFSET_ACC_GRAV = 12;
    private static final int OFFSET_LOC = 9;
    private static final int OFFSET_MAG = 6;
    private static final int OFFSET_GYRO = 3;
    private static final int OFFSET_ACC = 0;
    /**
     * Groups not yet updated stay 0.0, so every row still has 15 values.
     */
    private double[] values = new double[15];

    public LoggerSensorLocation(String key, LoggerOut... loggers) {
        super(key, loggers);
    }

    @Override
    public Logger init() {
        super.init();
        for (LoggerOut loggerOut : loggers) {
            // Written straight to the sinks after super.init() opened them, so the header comes
            // right after the init marker.
            loggerOut.log(null,
                    "Time(us);Xacc(m/s^2);Yacc(m/s^2);Zacc(m/s^2);" +
                    "Xgyro(rad/sec);Ygyro(rad/sec);Zgyro(rad/sec);" +
                    "Xmagn(uT);Ymagn(uT);Zmagn(uT);" +
                    "Lat(deg);Lon(deg);Alt(m);" +
                    "Xaccg(m/s^2);Yaccg(m/s^2);Zaccg(m/s^2)",
                    LoggerLevel.INFO, null);
        }
        return this;
    }

    public void updateAcc(float[] values) {
        update(OFFSET_ACC, toDoubleArr(values));
    }

    public void updateGyro(float[] values) {
        update(OFFSET_GYRO, toDoubleArr(values));
    }

    public void updateMag(float[] values) {
        update(OFFSET_MAG, toDoubleArr(values));
    }

    public void updateAccGrav(float[] values) {
        update(OFFSET_ACC_GRAV, toDoubleArr(values));
    }

    public void updateLoc(Location location) {
        update(OFFSET_LOC, location.getLatitude(), location.getLongitude(), location.getAltitude());
    }

    private void update(int offset, double... values) {
        // Overwrites only this group; for example, updateGyro with {0.1, 0.2, 0.3} fills indices 3
        // to 5 and keeps the rest.
        System.arraycopy(values, 0, this.values, offset, values.length);
        StringBuilder sb = new StringBuilder();
        // Each value is followed by ';', so the line ends with ';'; the "%s\n" format of the file
        // sink adds the newline.
        sb.append(Logger.elapsedRealtime()).append(';');
        for (double value : this.values) {
            sb.append(value).append(';');
        }
        for (LoggerOut loggerOut : loggers) {
            // Calls the sink directly, skipping the level check and the preMessage and postMessage
            // hooks.
            loggerOut.log(null, sb.toString(), LoggerLevel.INFO, null);
        }
    }

    private double[] toDoubleArr(float[] values) {
        double[] dblValues = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            dblValues[i] = values[i];
        }
        return dblValues;
    }
}
