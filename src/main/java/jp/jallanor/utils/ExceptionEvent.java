/*
 * An Event that also carries a handler for Result.Error. peekAction returns the handler without
 * marking the event handled, so it stays readable after getContentIfNotHandled.
 */
package jp.jallanor.utils;

import jp.jallanor.apis.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ExceptionEvent<T> extends Event<T> {
    private final Function1<Result.Error, Unit> handler;

    @SuppressWarnings("unchecked")
    public ExceptionEvent(T t, Function1<? super Result.Error, Unit> itemClickListener) {
        super(t);
        this.handler = (Function1<Result.Error, Unit>) itemClickListener;
    }

    public final Function1<Result.Error, Unit> peekAction() {
        return this.handler;
    }

    // Default-argument constructor: bit 2 of the mask leaves the handler null.
    @SuppressWarnings("unchecked")
    public ExceptionEvent(Object obj, Function1 itemClickListener, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 2 or 3 drops the handler to null; mask 0 or 1 keeps the one passed in.
        this((T) obj, (i & 2) != 0 ? null : itemClickListener);
    }
}
