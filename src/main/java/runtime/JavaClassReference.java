/*
 * Wraps a Java Class as a class reference. Equality and the hash code depend only on that Class,
 * so two references to the same Class are equal whatever moduleName they were built with.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

public final class JavaClassReference
implements JavaClassProvider {
    public final Class<?> jClass;

    public JavaClassReference(Class<?> jClass, String moduleName) {
        this.jClass = jClass;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof JavaClassReference && Intrinsics.areEqual(this.jClass, ((JavaClassReference)object).jClass);
    }

    @Override
    public Class<?> getJavaClass() {
        return this.jClass;
    }

    @Override
    public int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public String toString() {
        // Produces the Class's toString plus a suffix, for example "class java.lang.String (Kotlin
        // reflection is not available)".
        StringBuilder stringBuilder = new StringBuilder();
        Class<?> clazz = this.jClass;
        StringBuilder stringBuilder2 = stringBuilder.append((Object)clazz);
        String string = " (Kotlin reflection is not available)";
        return stringBuilder2.append(string).toString();
    }
}
