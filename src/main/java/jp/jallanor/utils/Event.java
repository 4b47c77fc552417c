/*
 * Wraps a value meant to be consumed once. getContentIfNotHandled returns it on the first call and
 * null after that, while peekContent returns it every time without consuming it.
 */
package jp.jallanor.utils;

public class Event<T> {
    private boolean hasBeenHandled;
    private final T content;

    public Event(T content) {
        this.content = content;
    }

    public static void getHasBeenHandled$annotations() {
    }

    public final T getContentIfNotHandled() {
        if (this.hasBeenHandled) {
            return null;
        }
        this.hasBeenHandled = true;
        return this.content;
    }

    public final boolean getHasBeenHandled() {
        return this.hasBeenHandled;
    }

    public final T peekContent() {
        return this.content;
    }
}
