package jp.quavalor.popinfo.sdk;

/**
 * The push SDK's result callback: an asynchronous SDK call hands its result (a Boolean, a String,
 * or null) to onResult on the main thread.
 */
public abstract class PopinfoCallback<T> {
    public abstract void onResult(T value);
}
