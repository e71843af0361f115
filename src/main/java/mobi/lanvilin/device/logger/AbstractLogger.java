/*
 * Base for Logger implementations that turns Bundle-based events into calls to the abstract
 * methods d, e and i. init and logEvent take the tag from the SOURCE entry and build the message
 * text with formatData. ERROR events that carry an EXCEPTION entry use the three-argument e.
 */
package mobi.lanvilin.device.logger;

import android.os.Bundle;

public abstract class AbstractLogger implements Logger {

    @Override
    public void init(Bundle data) {
        // init always goes through i, with the source prefixed by "Init ".
        i("Init " + data.getString(Logger.SOURCE), formatData(data));
    }

    @Override
    public void logEvent(LogLevel level, Bundle data) {
        switch (level) {
            case ERROR:
                if(data.containsKey(Logger.EXCEPTION)) {
                    // The EXCEPTION value is cast without a check, so it must hold a Throwable.
                    Throwable throwable = (Throwable) data.get(Logger.EXCEPTION);
                    e(data.getString(Logger.SOURCE), formatData(data), throwable);
                } else {
                    e(data.getString(Logger.SOURCE), formatData(data));
                }
                break;
            case DEBUG:
                d(data.getString(Logger.SOURCE), formatData(data));
                break;
            case INFO:
                i(data.getString(Logger.SOURCE), formatData(data));
                break;
        }
    }

    /**
     * The null-keyed entry, as added by SourceLogger's string methods, leads the text; all other
     * entries except SOURCE and EXCEPTION follow in brackets, in keySet order. E.g. {null:
     * "Connected", source: "Bt", port: 3} gives "Connected [port = 3]", and a bundle with nothing
     * extra gives "[]".
     */
    protected String formatData(Bundle data) {
        StringBuilder sb = new StringBuilder();
        int extraCount = 0;

        if(data.containsKey(null)) {
            sb.append(data.get(null)).append(" ");
        }

        sb.append("[");
        for(String key : data.keySet()) {
            if(key != null
                && !SOURCE.equals(key)
                && !EXCEPTION.equals(key)) {
                sb.append(key)
                        .append(" = ")
                        .append(data.get(key))
                        .append(", ");
                ++extraCount;
            }
        }
        if(extraCount > 0) {
            // Removes the trailing ", " left after the last entry.
            sb.setLength(sb.length() - 2);
        }
        sb.append("]");
        return sb.toString();
    }

    public abstract void d(String source, String message);

    public abstract void e(String source, String message);

    public abstract void e(String source, String message, Throwable throwable);

    public abstract void i(String source, String message);
}
