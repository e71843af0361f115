// Stand-in for the com.maximchuk.json mapper (no coordinates on Maven Central): walks a JSON text
// in document order and reports it to the callbacks a subclass overrides: startArray with the key
// of the array (null inside an array or at the top), endArray when it closes, and objectPrimitive
// for each string, number, boolean or null member of an object, its value as text (null for null).
package com.maximchuk.json.stream;

import android.util.JsonReader;
import android.util.JsonToken;

import org.json.JSONException;

import java.io.IOException;
import java.io.StringReader;

public class DefaultJSONStreamHandler {

    private final String json;

    public DefaultJSONStreamHandler(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("json is null");
        }
        this.json = json;
    }

    public void parse() throws JSONException {
        try (JsonReader reader = new JsonReader(new StringReader(json))) {
            reader.setLenient(true);
            value(reader, null);
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            JSONException failure = new JSONException(e.getMessage());
            failure.initCause(e);
            throw failure;
        }
    }

    private void value(JsonReader reader, String key) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_ARRAY:
                startArray(key);
                reader.beginArray();
                while (reader.hasNext()) {
                    value(reader, null);
                }
                reader.endArray();
                endArray();
                break;
            case BEGIN_OBJECT:
                reader.beginObject();
                while (reader.hasNext()) {
                    value(reader, reader.nextName());
                }
                reader.endObject();
                break;
            case BOOLEAN:
                primitive(key, String.valueOf(reader.nextBoolean()));
                break;
            case NULL:
                reader.nextNull();
                primitive(key, null);
                break;
            default:
                primitive(key, reader.nextString());
                break;
        }
    }

    private void primitive(String key, String value) {
        if (key != null) {
            objectPrimitive(key, value);
        }
    }

    public void startArray(String arrayName) {
    }

    public void endArray() {
    }

    public void objectPrimitive(String key, String value) {
    }
}
