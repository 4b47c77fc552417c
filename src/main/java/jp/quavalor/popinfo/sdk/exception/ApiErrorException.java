package jp.quavalor.popinfo.sdk.exception;

import java.io.IOException;

/**
 * An error answer from the server, {"error":{"code":"E22049","message":"..."}}, with its code.
 */
public class ApiErrorException extends IOException {
    public final String errorCode;

    public ApiErrorException(String errorCode, String message) {
        super(errorCode + ": " + message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
