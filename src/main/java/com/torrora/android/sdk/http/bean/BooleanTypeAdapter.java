/*
 * Gson adapter for Booleans sent loosely. A JSON boolean is read as is. The number 1 and the
 * strings "1" or "true" (any case) read as true. JSON null and any other token read as false.
 * Writing emits a JSON boolean, or null for a null value.
 */
package com.torrora.android.sdk.http.bean;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanTypeAdapter extends TypeAdapter<Boolean> {
    public BooleanTypeAdapter() {
    }

    public void write(JsonWriter out, Boolean value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }

    }

    public Boolean read(JsonReader reader) throws IOException {
        switch(reader.peek()) {
            case NULL:
                reader.nextNull();
                return false;
            case BOOLEAN:
                return reader.nextBoolean();
            case NUMBER:
                // Only exactly 1 counts as true, so 0 or 2 read as false.
                return reader.nextInt() == 1;
            case STRING:
                return toBoolean(reader.nextString());
            default:
                return false;
        }
    }

    public static boolean toBoolean(String value) {
        if (!TextUtils.isEmpty(value)) {
            return value.equalsIgnoreCase("true") || value.equals("1");
        } else {
            return false;
        }
    }
}
