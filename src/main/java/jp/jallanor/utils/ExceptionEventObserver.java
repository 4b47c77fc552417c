package jp.jallanor.utils;

import androidx.lifecycle.Observer;

import jp.jallanor.apis.Result;

import status.LoadStatus;

import listeners.BiListener;
import listeners.ItemClickListener;

import intrinsics.KotlinIntrinsics;

/**
 * Like EventObserver, but passes the event's handler along with the content. The handler is null
 * when the default-argument constructor was used with bit 2 set.
 */
public final class ExceptionEventObserver<T> implements Observer<ExceptionEvent<? extends T>> {
    private final BiListener<T, ItemClickListener<? super Result.Error, LoadStatus>, LoadStatus> onEventUnhandledContent;

    @SuppressWarnings("unchecked")
    public ExceptionEventObserver(BiListener<? super T, ? super ItemClickListener<? super Result.Error, LoadStatus>, LoadStatus> onEventUnhandledContent) {
        KotlinIntrinsics.checkNotNullParameter(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (BiListener<T, ItemClickListener<? super Result.Error, LoadStatus>, LoadStatus>) onEventUnhandledContent;
    }

    @Override
    public void onChanged(ExceptionEvent<? extends T> exceptionEvent) {
        T contentIfNotHandled;
        if (exceptionEvent == null || (contentIfNotHandled = exceptionEvent.getContentIfNotHandled()) == null) {
            return;
        }
        this.onEventUnhandledContent.invoke(contentIfNotHandled, exceptionEvent.peekAction());
    }
}
