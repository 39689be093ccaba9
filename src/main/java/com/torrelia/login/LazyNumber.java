/*
 * Number that keeps its original decimal text and parses it only when a numeric value is
 * requested. The int and long conversions try narrow parsers first and fall back to wider ones,
 * ending in BigDecimal, so fractional or oversized text still yields a value. Equality and hashing
 * use the raw text alone.
 */
package com.torrelia.login;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.math.BigDecimal;

public final class LazyNumber extends Number {
    private final String rawValue;

    public LazyNumber(String rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Java serialization writes a BigDecimal in its place, so a deserialized copy comes back as
     * BigDecimal, not LazyNumber.
     */
    private Object writeReplace() {
        return new BigDecimal(rawValue);
    }

    private void readObject(ObjectInputStream in) throws InvalidObjectException {
        // Works with writeReplace: any stream holding a LazyNumber directly is refused.
        throw new InvalidObjectException("Deserialization is unsupported");
    }

    @Override
    public int intValue() {
        try {
            return Integer.parseInt(rawValue);
        } catch (final NumberFormatException nfe) {
            try {
                // Example: "3000000000" overflows int, parses as long, and the cast keeps the low
                // 32 bits, giving -1294967296; "1.5" fails both parsers and BigDecimal truncates
                // it to 1.
                return (int) Long.parseLong(rawValue);
            } catch (final NumberFormatException nfe2) {
                return new BigDecimal(rawValue).intValue();
            }
        }
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(rawValue);
        } catch (NumberFormatException e) {
            return new BigDecimal(rawValue).longValue();
        }
    }

    @Override
    public float floatValue() {
        return Float.parseFloat(rawValue);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(rawValue);
    }

    @Override
    public String toString() {
        return rawValue;
    }

    @Override
    public int hashCode() {
        return rawValue.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof LazyNumber) {
            LazyNumber other = (LazyNumber) obj;
            // Compares text, so "1.0" and "1" are unequal although numerically the same.
            return rawValue == other.rawValue || rawValue.equals(other.rawValue);
        }

        return false;
    }
}
