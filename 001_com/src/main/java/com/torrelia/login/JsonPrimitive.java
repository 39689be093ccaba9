/*
 * Holds a single boolean, number or string value and converts it on demand: the to-methods read
 * numbers and booleans directly and otherwise parse the string form. Equality and hashing compare
 * numbers by value rather than by boxed type, with integral types compared as long and other
 * numbers as double.
 */
package com.torrelia.login;

import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
    private final Object value;
    public JsonPrimitive(Boolean b) {
        value = JsonValues.wrap(b);
    }
    public JsonPrimitive(Number number) {
        value = JsonValues.wrap(number);
    }
    public JsonPrimitive(String s) {
        value = JsonValues.wrap(s);
    }
    /**
     * Only the boxed integral types count, so a Double or Float holding 3.0 is not integral and
     * falls through to the double comparison path in equals and hashCode.
     */
    private static boolean isIntegral(JsonPrimitive p) {
        if (p.value instanceof Number) {
            Number number = (Number) p.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }
    public boolean isBoolean() {
        return value instanceof Boolean;
    }
    /**
     * A string or number value is parsed from its text, so "TRUE" gives true and "1" or "yes" give
     * false.
     */
    public boolean toBoolean() {
        return isBoolean() ? (Boolean) value : Boolean.parseBoolean(stringValue());
    }
    public boolean isNumber() {
        return value instanceof Number;
    }
    public Number numberValue() {
        return value instanceof String ? new LazyNumber((String) value) : (Number) value;
    }
    public boolean isString() {
        return value instanceof String;
    }
    public String stringValue() {
        if (isNumber()) {
            return numberValue().toString();
        }
        if (isBoolean()) {
            return ((Boolean) value).toString();
        }
        return (String) value;
    }
    public double toDouble() { return isNumber() ? numberValue().doubleValue() : Double.parseDouble(stringValue()); }
    public long toLong() { return isNumber() ? numberValue().longValue() : Long.parseLong(stringValue()); }
    public int toInt() {
        return isNumber() ? numberValue().intValue() : Integer.parseInt(stringValue());
    }

    /**
     * Folds the 64-bit long or double bits into an int by XOR-ing the high and low halves.
     */
    @Override public int hashCode() {
        if (value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            long value = numberValue().longValue();
            return (int)(value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            long value = Double.doubleToLongBits(numberValue().doubleValue());
            return (int)(value ^ (value >>> 32));
        }
        return value.hashCode();
    }
    /**
     * Integer 5 and Long 5 are both integral, so they compare as 5L == 5L and are equal; two NaN
     * values are also made equal here even though NaN == NaN is false.
     */
    @Override public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive other = (JsonPrimitive) obj;
        if (value == null) {
            return other.value == null;
        }
        if (isIntegral(this) && isIntegral(other)) {
            return numberValue().longValue() == other.numberValue().longValue();
        }
        if (value instanceof Number && other.value instanceof Number) {
            double a = numberValue().doubleValue();
            double b = other.numberValue().doubleValue();
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }
}
