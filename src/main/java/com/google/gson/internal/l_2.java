package com.google.gson.internal;

/**
 * The push SDK's result callback: an asynchronous SDK call hands its result (a Boolean, a String,
 * or null) to o on the main thread. The SDK's own type under this name; it has nothing to do with
 * Gson.
 */
public abstract class l_2<T> {
    public abstract void o(T value);
}
