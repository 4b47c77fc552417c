package jp.jallanor.utils;

import jp.jallanor.apis.Result;

import status.LoadStatus;

import listeners.ItemClickListener;

import x9.DefaultConstructorMarker;

/**
 * An event that also carries an error handler. peekAction returns the handler on every call,
 * whether or not the content has been consumed.
 */
public class ExceptionEvent<T> extends Event<T> {
    private final ItemClickListener<Result.Error, LoadStatus> handler;

    @SuppressWarnings("unchecked")
    public ExceptionEvent(T t, ItemClickListener<? super Result.Error, LoadStatus> itemClickListener) {
        super(t);
        this.handler = (ItemClickListener<Result.Error, LoadStatus>) itemClickListener;
    }

    public final ItemClickListener<Result.Error, LoadStatus> peekAction() {
        return this.handler;
    }

    // Default-argument constructor: bit 2 of the mask leaves the handler null.
    @SuppressWarnings("unchecked")
    public ExceptionEvent(Object obj, ItemClickListener itemClickListener, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((T) obj, (i & 2) != 0 ? null : itemClickListener);
    }
}
