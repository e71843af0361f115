/*
 * Walks a JSON string with a streaming handler and passes findings to two abstract callbacks for
 * subclasses. Outside an array named data, a primitive named date goes to setDate as a long;
 * inside it, each primitive except key goes to putLocale.
 */
package mobi.lanvilin.i18n.parser;

import com.maximchuk.json.exception.JsonException;
import com.maximchuk.json.stream.DefaultJSONStreamHandler;

import org.json.JSONException;

public abstract class LocalizationJsonParser {

    public void parse(final String json) throws JsonException {
        try {
            new JsonHandler(json).parse();
        } catch (Throwable t) {
            // Anything thrown, such as a NumberFormatException from a non-numeric date, propagates
            // unwrapped though undeclared.
            throw sneakyThrow(t);
        }
    }

    abstract protected void setDate(final Long date);

    abstract protected void putLocale(final String locale, final String key, final String value);

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class JsonHandler extends DefaultJSONStreamHandler {

        private String mKey;
        private boolean isData = false;

        public JsonHandler(final String json) throws JSONException {
            super(json);
        }

        @Override
        public void startArray(String arrayName) {
            isData |= "data".equalsIgnoreCase(arrayName);
        }

        @Override
        public void endArray() {
            if (isData) {
                // Any array end clears the flag, nested ones included.
                isData = false;
            }
        }

        @Override
        public void objectPrimitive(String key, String value) {
            if (isData) {
                if ("key".equalsIgnoreCase(key)) {
                    mKey = value;
                } else {
                    // Uses the field name as locale; without an earlier key field, the previous
                    // object's key or null is used.
                    putLocale(key, mKey, value);
                }
            } else {
                if ("date".equalsIgnoreCase(key)) {
                    setDate(Long.parseLong(value));
                }
            }
        }
    }
}
