/*
 * A task posted to a card's image view that reads the view's laid-out width and starts a
 * bitmap-only Glide load of the revue's small image. The result goes to a RevueImageTarget, which
 * chooses the scale type and performs the load that is actually displayed.
 */
package app.ui.revue;

import com.bumptech.glide.Glide;

import jp.jallanor.models.TellafenResponseModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance is posted for each bind. A recycled holder can have an older task still pending.
 */
public final class ThumbnailLoader implements Runnable {

    public final RevueListAdapter.RevueViewHolder holder;

    public final TellafenResponseModel.Revue revue;

    public final RevueListAdapter adapter;

    public ThumbnailLoader(RevueListAdapter.RevueViewHolder revueViewHolder, TellafenResponseModel.Revue revue, RevueListAdapter revueListAdapter) {
        this.holder = revueViewHolder;
        this.revue = revue;
        this.adapter = revueListAdapter;
    }
  
    @Override
    public final void run() {
        RevueListAdapter.RevueViewHolder revueViewHolder = this.holder;
        TellafenResponseModel.Revue revue = this.revue;
        RevueListAdapter revueListAdapter = this.adapter;
        // Throws if any captured reference is null, before any view access happens.
        Intrinsics.checkNotNullParameter(revueViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(revue, "$data");
        Intrinsics.checkNotNullParameter(revueListAdapter, "this$0");
        // Read at run time, not during bind. A view that is still unmeasured reports 0.
        int width = revueViewHolder.imageView.getWidth(); // ImageView width

        // Glide.with on the view ties the request to that view's lifecycle.
        Glide.with(revueViewHolder.imageView).asBitmap().load(revue.getSmallUrl())
                .into(new RevueImageTarget(width, revueViewHolder, revue, revueListAdapter));
    }
}
