/*
 * LiveData observer that delivers an ExceptionEvent's content once and hands the callback the
 * event's error handler alongside it.
 */
package jp.jallanor.utils;

import androidx.lifecycle.Observer;

import jp.jallanor.apis.Result;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ExceptionEventObserver<T> implements Observer<ExceptionEvent<? extends T>> {
    private final Function2<T, Function1<? super Result.Error, Unit>, Unit> onEventUnhandledContent;

    @SuppressWarnings("unchecked")
    public ExceptionEventObserver(Function2<? super T, ? super Function1<? super Result.Error, Unit>, Unit> onEventUnhandledContent) {
        Intrinsics.checkNotNullParameter(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (Function2<T, Function1<? super Result.Error, Unit>, Unit>) onEventUnhandledContent;
    }

    @Override
    public void onChanged(ExceptionEvent<? extends T> exceptionEvent) {
        T contentIfNotHandled;
        // This check consumes the event, so a null event, an already handled event or null content
        // skips the callback and later observers get nothing.
        if (exceptionEvent == null || (contentIfNotHandled = exceptionEvent.getContentIfNotHandled()) == null) {
            return;
        }
        // peekAction does not consume anything and can return null when the event was built
        // through the default-argument constructor, so the callback must accept a null handler.
        this.onEventUnhandledContent.invoke(contentIfNotHandled, exceptionEvent.peekAction());
    }
}
