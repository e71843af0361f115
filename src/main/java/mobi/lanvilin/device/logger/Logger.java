/*
 * Sink for log events carried as Bundles; SOURCE and EXCEPTION are reserved keys.
 */
package mobi.lanvilin.device.logger;

import android.os.Bundle;

public interface Logger {

    String SOURCE = "source";
    String EXCEPTION = "exception";

    void init(Bundle data);

    void logEvent(LogLevel level, Bundle data);
}
