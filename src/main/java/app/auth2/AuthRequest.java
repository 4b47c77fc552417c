package app.auth2;

import android.os.Bundle;

import j6.e_2;

public final class AuthRequest {
    public final e_2 options;
    public final Bundle headers;
    public final Bundle parameters;

    public AuthRequest(e_2 source) {
        this.options = source;
        this.headers = new Bundle();
        o5.d_2 container = source.c;
        container.a();
        this.headers.putString("apiKey", container.c.a);
        this.parameters = new Bundle();
        // The same parameters bundle is kept as a field and stored under "parameters" in headers.
        this.headers.putBundle("parameters", this.parameters);
    }
}
