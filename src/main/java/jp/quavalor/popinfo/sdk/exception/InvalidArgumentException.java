package jp.quavalor.popinfo.sdk.exception;

/**
 * An argument the SDK cannot act on, such as a null URL or a negative message id.
 */
public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
