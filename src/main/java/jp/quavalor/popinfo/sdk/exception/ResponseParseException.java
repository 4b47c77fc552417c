package jp.quavalor.popinfo.sdk.exception;

import java.io.IOException;

/**
 * A server response that could not be read: not JSON, or without a key the request needs.
 */
public class ResponseParseException extends IOException {
    public ResponseParseException(String message) {
        super(message);
    }

    public ResponseParseException(Throwable cause) {
        super(cause);
    }
}
