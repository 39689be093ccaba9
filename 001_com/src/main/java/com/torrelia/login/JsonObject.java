/*
 * A JSON object node that keeps its properties in insertion order in an OrderedMap keyed by name.
 * put stores or replaces an entry, entries exposes the map's entry set, and equality and hashing
 * depend only on that member map.
 */
package com.torrelia.login;

import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement{
    private final OrderedMap<String, JsonElement> members = new OrderedMap<>();

    public void put(String property, JsonElement value) {
        // A null argument is stored as the JsonNull singleton, so it stays an explicit JSON null
        // rather than a Java null.
        this.members.put(property, value == null ? JsonNull.INSTANCE : value);
    }

    public Set<Map.Entry<String, JsonElement>> entries() {
        return this.members.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof JsonObject && ((JsonObject)o).members.equals(this.members);
    }

    @Override
    public int hashCode() {
        return this.members.hashCode();
    }
}
