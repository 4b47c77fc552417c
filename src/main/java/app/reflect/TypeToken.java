/*
 * Captures a generic type at runtime, either from an anonymous subclass's type argument or from a
 * given Type. It normalizes the type with Gson's canonicalize and records its raw class and hash.
 * Equality compares the canonical types, so tokens for the same type built either way are equal.
 */
package app.reflect;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {

    /** 泛型类型的泛型参数 */
    public final Type type;

    /** type 擦除泛型参数后的原始类型 */
    public final Class<? super T> rawType;

    /** 缓存它的hashCode */
    public final int hashCode;

    /**
     * Must be called through a subclass such as new TypeToken<List<String>>(){}. A direct new
     * TypeToken() has Object.class, a Class, as its generic superclass, so it throws.
     */
    public TypeToken() {
        Class<?> klass = getClass();
        // 获取TypeToken的超类, 扩展了TypeToken的子类的超类, 不是Class类型, 而是ParameterizedType
        Type superclass = klass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // 获取超类的泛型参数
        ParameterizedType parameterized = (ParameterizedType) superclass;
        Type[] actualTypeArguments = parameterized.getActualTypeArguments();
        Type arg0 = actualTypeArguments[0];
        type = $Gson$Types.canonicalize(arg0);
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is computed once here from the canonical type and returned by hashCode.
        hashCode = type.hashCode();
    }

    /**
     * A null type throws NullPointerException. Passing String.class gives String as the rawType.
     */
    public TypeToken(Type type) {
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hashCode = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
