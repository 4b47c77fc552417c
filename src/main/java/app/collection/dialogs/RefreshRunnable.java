package app.collection.dialogs;

import jp.jallanor.features.collection_transition.CollectionTransitionActivity;

/**
 * When run, asks the activity's view model to hide the progress it kept shown for the move to main.
 */
public final class RefreshRunnable implements Runnable {

    public final CollectionTransitionActivity activity;

    public RefreshRunnable(CollectionTransitionActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        CollectionTransitionActivity activity = this.activity;
        activity.getViewModel().hideProgressEvent();
    }
}
