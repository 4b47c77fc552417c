/*
 * Handles a tap on a row of one of three adapters, chosen by the type number, by reading the row's
 * item from the owning adapter and handing it to that adapter's callback. The adapter and position
 * are fixed when the listener is built during binding. The item itself is read from the adapter's
 * list only at tap time.
 */
package app.click2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchRecordsAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lists.PerformerAdapter;

public final class ItemClickListener implements View.OnClickListener {
    // selects which kind of adapter owns the clicked row
    public final int type;
    /**
     * Held as Object and cast in onClick, so an adapter whose class does not match type throws
     * ClassCastException on the first tap.
     */
    public final Object owner;
    public final int position;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 expects a CastAdapter and type 1 a PerformerAdapter. Any other value expects a
        // SearchRecordsAdapter.
        switch (this.type) {
            case 0: {
                CastAdapter castAdapter = (CastAdapter) this.owner;
                int castPosition = this.position;
                Function1<String, Unit> onCastClick = castAdapter.onCastClick;
                String profileId = castAdapter.casts.get(castPosition).getProfileId();
                // A missing profile id is sent to the callback as an empty string instead of null.
                if (profileId == null) {
                    profileId = "";
                }
                onCastClick.invoke(profileId);
                return;
            }
            case 1: {
                PerformerAdapter profileListAdapter = (PerformerAdapter) this.owner;
                int profilePosition = this.position;
                Function1<String, Unit> onProfileClick = profileListAdapter.onProfileClick;
                String profileId = profileListAdapter.profiles.get(profilePosition).getProfileId();
                if (profileId == null) {
                    profileId = "";
                }
                onProfileClick.invoke(profileId);
                return;
            }
            default: {
                SearchRecordsAdapter searchRecordsAdapter = (SearchRecordsAdapter) this.owner;
                int recordPosition = this.position;
                // Unlike the other cases, this passes the whole record as stored rather than an
                // id, with no null replacement.
                searchRecordsAdapter.onItemClick.invoke(searchRecordsAdapter.items.get(recordPosition));
                return;
            }
        }
    }
}
