package reflection;

import com.google.gson.internal.e_2;

import java.lang.reflect.AccessibleObject;

/**
 * Makes reflective members accessible; the implementation is chosen by a version check.
 */
public abstract class ReflectionAccessor {

    /**
     * Chosen once at class initialisation: the legacy accessor when e_2.a is below 9, otherwise
     * the modern one. It never changes afterwards.
     */
    public static final ReflectionAccessor INSTANCE =
            e_2.a < 9 ? new LegacyReflectionAccessor() : new ModernReflectionAccessor();

    public abstract void makeAccessible(AccessibleObject ao);
}
