/*
 * Fluent wrapper that fills one JSONObject. Each put swallows JSONException so a chain never
 * throws, and build hands out that same object.
 */
package com.alvorix.lanvilin.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectBuilder {

	private JSONObject jsonObject;

	public JSONObjectBuilder() {
		jsonObject = new JSONObject();
	}

    public JSONObjectBuilder put(String key, boolean value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
        return this;
    }

    /**
     * A NaN or infinite value makes org.json throw; the exception is dropped and the key stays
     * unset, so chaining continues.
     */
    public JSONObjectBuilder put(String key, double value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
        return this;
    }

    public JSONObjectBuilder put(String key, int value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
        return this;
    }

    public JSONObjectBuilder put(String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {

        }
        return this;
    }

    /**
     * With org.json, a null value removes the key instead of storing it.
     */
    public JSONObjectBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException ignored) {

        }
        return this;
    }

    /**
     * Returns the value that was mapped to the key, or null if there was none.
     */
    public Object remove(String key) {
        return jsonObject.remove(key);
    }

    /**
     * Returns the live object, not a copy; later puts through this builder change what callers
     * already hold.
     */
    public JSONObject build() {
        return jsonObject;
    }

}
