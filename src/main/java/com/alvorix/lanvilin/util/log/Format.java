/*
 * Builds one log line by filling a String.format pattern with values picked for each entry of the
 * order list, in list order. For example, the pattern "%s;%s\n" with TIMESTAMP then MESSAGE and
 * the message "hello" yields "<time>;hello\n".
 */
package com.alvorix.lanvilin.util.log;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Format {

    private String format;
    /**
     * The position in this list sets the argument position. The EntitySource is read only for
     * TIMESTAMP, so other entries may carry null.
     */
    private List<Pair<Entity, EntitySource>> order;

    public Format(String format, List<Pair<Entity, EntitySource>> order) {
        super();
        this.format = format;
        this.order = order;
    }

    String format(String who, String message, Logger.LoggerLevel level, Throwable t) {
        List<Object> orderTmp = new ArrayList<>();
        for (Pair<Entity, EntitySource> pair : order) {
            switch (pair.first) {
                case WHO:
                    orderTmp.add(who);
                    break;
                case MESSAGE:
                    orderTmp.add(message);
                    break;
                case LEVEL:
                    orderTmp.add(level.name());
                    break;
                case THROWABLE:
                    orderTmp.add(t.getLocalizedMessage());
                    break;
                case TIMESTAMP:
                    orderTmp.add(pair.second.getValue());
                    break;
            }
        }
        // The list is passed as varargs; String.format ignores extra arguments and throws
        // MissingFormatArgumentException if the pattern has more placeholders than values.
        return String.format(format, orderTmp.toArray());
    }

    enum Entity {WHO, MESSAGE, LEVEL, THROWABLE, TIMESTAMP}

    /**
     * Asked for its value on every format call, so a timestamp reflects the moment of logging.
     */
    interface EntitySource {
        String getValue();
    }
}
