/*
 * Reacts to each Unit emitted by the observed LiveData by having CollectionTransitionActivity show
 * its unauthorized dialog. The dialog gets a CheckWelcomeFlagAction bound to that same activity.
 */
package jp.jallanor.features.collection_transition;

import androidx.lifecycle.Observer;

import kotlin.Unit;

public final class CollectionTransitionObserver
implements Observer {
    public final CollectionTransitionActivity activity;

    public CollectionTransitionObserver(CollectionTransitionActivity collectionTransitionActivity) {
        this.activity = collectionTransitionActivity;
    }

    @Override
    public final void onChanged(Object object) {
        CollectionTransitionActivity collectionTransitionActivity = this.activity;
        // The emitted value is cast to Unit and then ignored.
        Unit loadStatus = (Unit)object;
        int zero = CollectionTransitionActivity.zeroValue;
        // The action runs for every emitted value, not only for a particular one.
        collectionTransitionActivity.showUnauthorizedDialog(new CheckWelcomeFlagAction(collectionTransitionActivity));
    }
}
