package jp.jallanor.utils;

import androidx.lifecycle.Observer;

import status.LoadStatus;

import listeners.ItemClickListener;

import intrinsics.KotlinIntrinsics;

/**
 * Calls the listener only on the first delivery of each event. A null event, an already handled
 * event or null content is skipped, so a repeated delivery does not repeat the action.
 */
public final class EventObserver<T> implements Observer<Event<? extends T>> {
    private final ItemClickListener<T, LoadStatus> onEventUnhandledContent;

    @SuppressWarnings("unchecked")
    public EventObserver(ItemClickListener<? super T, LoadStatus> onEventUnhandledContent) {
        KotlinIntrinsics.checkNotNullParameter(onEventUnhandledContent, "onEventUnhandledContent");
        this.onEventUnhandledContent = (ItemClickListener<T, LoadStatus>) onEventUnhandledContent;
    }

    @Override
    public void onChanged(Event<? extends T> event) {
        T contentIfNotHandled;
        if (event == null || (contentIfNotHandled = event.getContentIfNotHandled()) == null) {
            return;
        }
        this.onEventUnhandledContent.invoke(contentIfNotHandled);
    }
}
