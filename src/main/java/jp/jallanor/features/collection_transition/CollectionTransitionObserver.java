package jp.jallanor.features.collection_transition;

import androidx.lifecycle.Observer;

import status.LoadStatus;

public final class CollectionTransitionObserver
implements Observer {
    public final CollectionTransitionActivity activity;

    public CollectionTransitionObserver(CollectionTransitionActivity collectionTransitionActivity) {
        this.activity = collectionTransitionActivity;
    }

    @Override
    public final void onChanged(Object object) {
        CollectionTransitionActivity collectionTransitionActivity = this.activity;
        LoadStatus loadStatus = (LoadStatus)object;
        int zero = CollectionTransitionActivity.zeroValue;
        // The action runs for every emitted loading status, not only for a particular one.
        collectionTransitionActivity.runAction(new CollectionTransitionActivity$addObserver$5$1(collectionTransitionActivity));
    }
}
