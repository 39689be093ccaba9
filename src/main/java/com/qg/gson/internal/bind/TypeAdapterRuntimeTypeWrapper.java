package com.qg.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * 按值的运行时类型选择Adapter，实现多态序列化。
 */
final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;

    TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type declaredType) {
        this.context = context;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    /**
     * 如果type是Object、TypeVariable或Class且value不为空，则实际类型采用value的class。
     * @param type 声明类型
     * @param value 值
     * @return 增强的实际类型
     */
    private Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        // A null value keeps the declared type, so null is always written by the delegate. Any
        // Class declared type is swapped for the value's class, not only Object. For example,
        // declared Number with value 5 gives Integer.
        return value != null && (type == Object.class || type instanceof TypeVariable
                || type instanceof Class) ? value.getClass() : type;
    }

    @Override public T read(JsonReader in) throws IOException {
        // Reading has no value to inspect, so it always uses the adapter built for the declared
        // type.
        return delegate.read(in);
    }

    /**
     * 如果实际类型与声明类型不相等，优先使用为实际类型注册的adapter，其次为声明类型注册的adapter。
     * @param out 输出
     * @param value 值
     */
    @Override public void write(JsonWriter out, T value) throws IOException {
        // Order of preference for choosing type adapters
        // First preference: a type adapter registered for the runtime type
        // Second preference: a type adapter registered for the declared type
        // Third preference: reflective type adapter for the runtime type (if it is a
        // sub class of the declared type)
        // Fourth preference: reflective type adapter for the declared type

        TypeAdapter chosen = delegate;
        // This is a reference comparison. When the value's class is exactly the declared class,
        // getClass returns that same Class object and no second lookup is made.
        Type type = getRuntimeTypeIfMoreSpecific(declaredType, value);

        //避免使用预设的declaredType的adapter来读写，实现多态的序列化
        if (type != declaredType) {
            TypeAdapter runtimeTypeAdapter = context.getAdapter(TypeToken.get(type));
            // A non-reflective adapter for the runtime type wins even over a non-reflective
            // adapter for the declared type.
            if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                // The user registered a type adapter for the runtime type, so we will use that
                chosen = runtimeTypeAdapter;
            } else if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                // The user registered a type adapter for Base class, so we prefer it over the
                // reflective type adapter for the runtime type
                chosen = delegate;
            } else {
                // Use the type adapter for runtime type
                chosen = runtimeTypeAdapter;
            }
        }
        // chosen is a raw TypeAdapter, so the value is passed on without a generic type check.
        chosen.write(out, value);
    }
}
