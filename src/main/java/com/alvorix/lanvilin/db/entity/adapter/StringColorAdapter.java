package com.alvorix.lanvilin.db.entity.adapter;

import android.graphics.Color;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter for a color held as an int and sent as a "#RRGGBB" / "#AARRGGBB" string. A null,
 * empty or unparsable string reads as 0.
 */
public class StringColorAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(String.format("#%08X", value));
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (in.peek() == JsonToken.NUMBER) {
            return in.nextInt();
        }
        String value = in.nextString();
        if (value == null || value.isEmpty()) {
            return 0;
        }
        try {
            return Color.parseColor(value.startsWith("#") ? value : "#" + value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
