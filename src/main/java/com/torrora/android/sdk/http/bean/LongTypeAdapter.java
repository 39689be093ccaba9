/*
 * Gson adapter for Longs that also accepts numbers sent as strings. Any token other than a number
 * or string, JSON null included, reads as 0. Writing emits the number, or null for a null value.
 */
package com.torrora.android.sdk.http.bean;

import com.google.gson.TypeAdapter;
import com.torrora.android.sdk.utils.log.QGLog;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class LongTypeAdapter extends TypeAdapter<Long> {
    public LongTypeAdapter() {
    }

    public void write(JsonWriter out, Long value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value);
        }

    }

    public Long read(JsonReader reader) throws IOException {
        switch(reader.peek()) {
            case NUMBER:
                return reader.nextLong();
            case STRING:
                return toLong(reader.nextString());
            default:
                return Long.valueOf(0L);
        }
    }

    /**
     * Any parse failure, including a null string, is logged as a warning and gives 0. For example,
     * "42" gives 42, but "4.2" or " 42" give 0.
     */
    public static long toLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            QGLog.w("StringToLong", "parseLong " + e.getMessage());
            return 0L;
        }
    }
}
