/*
 * Builds a request holder from a FirebaseApp: a headers Bundle carrying the app's API key, plus a
 * nested and initially empty parameters Bundle that is also exposed as a field.
 */
package app.auth2;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;

public final class AuthRequest {
    public final FirebaseApp options;
    public final Bundle headers;
    public final Bundle parameters;

    public AuthRequest(FirebaseApp source) {
        this.options = source;
        this.headers = new Bundle();
        this.headers.putString("apiKey", source.getOptions().getApiKey());
        this.parameters = new Bundle();
        this.headers.putBundle("parameters", this.parameters);
    }
}
