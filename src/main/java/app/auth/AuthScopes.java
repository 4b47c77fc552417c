/*
 * Holds a static sign-in API constant; the static block creates profile and email scopes without
 * keeping them.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

public final class AuthScopes {
    public static final d3.a_2.a_3<e4.a_2, SignInOptions> SIGN_IN_API = new SignInClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
