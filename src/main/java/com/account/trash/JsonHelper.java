/*
 * Reads and writes Gson JSON trees through Gson's built-in JsonElement adapter, and adapts any
 * Appendable into a Writer. The parse method turns stream exceptions into Gson's unchecked
 * exceptions and reads an empty input as JsonNull.
 */
package com.account.trash;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonHelper {

    public static JsonElement parse(JsonReader reader) {

        boolean isEmpty;

        isEmpty = true;
        try {
            // Peeking first forces the reader to find a token. If it hits end of input here,
            // isEmpty is still true, so the document counts as empty rather than malformed.
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // An empty document reads as JsonNull; EOF after the first token is a syntax error.
            if (isEmpty) return JsonNull.INSTANCE;
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            // Malformed text and unparsable numbers both surface as JsonSyntaxException, while
            // other I/O failures become JsonIOException.
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public static void write(JsonElement tree, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, tree);
    }

    public static Writer asWriter(Appendable appendable) {
        // Returns the argument itself when it is already a Writer, so no extra wrapper is added.
        return appendable instanceof Writer ? (Writer) appendable : new AppendableWriter(appendable);
    }

    /**
     * Adapts an {@link Appendable} to a {@link Writer}.
     */
    private static final class AppendableWriter extends Writer {
        private final Appendable appendable;
        /**
         * One reusable CharSequence view per writer, so each array write hands its chars to the
         * Appendable without copying; calls on one instance must therefore not overlap.
         */
        private final CurrentWrite currentWrite = new CurrentWrite();

        AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            currentWrite.chars = chars;
            // Appendable.append takes start and end indices, so offset and length become offset
            // and offset+length; for example, offset 2 and length 3 append chars 2 to 5 exclusive.
            appendable.append(currentWrite, offset, offset + length);
        }

        @Override
        public void write(int i) throws IOException {
            // Casting to char keeps only the low 16 bits of the int, as the Writer contract
            // expects.
            appendable.append((char) i);
        }

        /**
         * Does nothing; the wrapped Appendable is never flushed or closed through this writer.
         */
        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        /**
         * A mutable char sequence.
         */
        static class CurrentWrite implements CharSequence {
            char[] chars;

            @Override
            public int length() {
                // Reports the whole array's length, not the written slice; the slice is selected
                // by the bounds passed to append.
                return chars.length;
            }

            @Override
            public char charAt(int i) {
                return chars[i];
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}
