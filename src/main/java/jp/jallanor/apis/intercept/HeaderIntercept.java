/*
 * OkHttp interceptor that copies each outgoing request, adds fixed Content-Type, request-id and
 * access-token headers, and passes the copy on down the chain.
 */
package jp.jallanor.apis.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderIntercept implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder request = original.newBuilder();
        request.addHeader("Content-Type", "application/json");

        request.addHeader("request-id", "");

        request.addHeader("access-token", "token");

        return chain.proceed(request.build());
    }
}
