// Stand-in for Google Play Games v2 (com.google.android.gms.games): only the members this SDK calls; not the vendor's code.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    public AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
