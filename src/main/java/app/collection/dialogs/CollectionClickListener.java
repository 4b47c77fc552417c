/*
 * Click handler that, when its view is clicked, asks the held activity's view model to post the
 * collection to the server.
 */
package app.collection.dialogs;

import android.view.View;

import jp.jallanor.features.collection_transition.CollectionTransitionActivity;

public final class CollectionClickListener implements View.OnClickListener{

    public final CollectionTransitionActivity activity;

    public CollectionClickListener(CollectionTransitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CollectionTransitionActivity activity = this.activity;
        // The activity is passed back into its own view model call as the argument.
        activity.getViewModel().postCollectionToServer(activity);
    }
}
