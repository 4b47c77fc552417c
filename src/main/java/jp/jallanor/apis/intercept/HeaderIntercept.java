package jp.jallanor.apis.intercept;

import na.q_2;
import na.u_2;

import okhttp3.Response;

/**
 * Adds the same fixed header values to every request that passes through. The request is rebuilt
 * from the original and then passed on.
 */
public final class HeaderIntercept implements q_2 {

    @Override
    public Response intercept(q_2.a_2 chain) {
        u_2 original = chain.a();
        u_2.a_2 request = new u_2.a_2(original);
        request.a("Content-Type", "application/json");

        request.a("request-id", "");

        request.a("access-token", "token");

        return chain.b(new u_2(request));
    }
}
