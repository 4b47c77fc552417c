/*
 * Sign-in options with no fields, plus a shared DEFAULT instance. hashCode hashes a fixed array of
 * FALSE and null values, so every instance returns the same hash. equals accepts any
 * SignInOptions, and its result comes only from g_2.a calls on null arguments, never from the
 * other object's state.
 */
package app.auth;

import g3.g_2;

import java.util.Arrays;
import java.util.Objects;

public final class SignInOptions implements d3.a_2.d_2 {
    public static final SignInOptions DEFAULT = new SignInOptions();

    @Override
    public final int hashCode() {
        Boolean bl2 = Boolean.FALSE;
        return Arrays.hashCode(new Object[]{bl2, bl2, null, bl2, bl2, null, null, null, null});
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SignInOptions)) {
            return false;
        }
        // The instanceof check above already rules out null, so this call never throws.
        Objects.requireNonNull((SignInOptions) object);
        return g_2.a(null, null) && g_2.a(null, null) && g_2.a(null, null) && g_2.a(null, null) && g_2.a(null, null);
    }
}
