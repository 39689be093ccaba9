/*
 * Ordered list of JSON elements that stores a null add as the JSON null instance, iterates in
 * insertion order, and compares and hashes by its element list.
 */
package com.torrelia.login;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    private final List<JsonElement> items;

    public JsonArray() {
        this.items = new ArrayList();
    }

    public void add(JsonElement jsonElement) {
        // Null becomes JsonNull.INSTANCE, so the list never holds a Java null and iteration always
        // yields an element.
        if (jsonElement == null) {
            jsonElement = JsonNull.INSTANCE;
        }
        this.items.add(jsonElement);
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return this.items.iterator();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof JsonArray)) return false;
        if (!((JsonArray) other).items.equals(this.items)) return false;
        return true;
    }

    public int hashCode() {
        return this.items.hashCode();
    }
}
