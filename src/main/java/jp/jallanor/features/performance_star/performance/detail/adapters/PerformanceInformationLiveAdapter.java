/*
 * Feeds a RecyclerView with Live entries, in list order. Each entry's liveKind code is turned into
 * a display label through the LiveKind enum. A nested vertical list is then filled with a
 * LiveRevueAdapter over that entry's revue items. The adapter reads items by position and never
 * modifies them.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;
import app.click2.LiveRevueAdapter;

import kotlin.collections.EmptyList;

/**
 * One row per Live entry: a venue label, then a nested list of that entry's tellafen.
 */
public final class PerformanceInformationLiveAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<RevueResponseModel.Live> items;

    public final class LiveViewHolder extends RecyclerView.ViewHolder {
        public final TextView venueText;
        public final RecyclerView liveList;

        public LiveViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.live_venue);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.live_venue)");
            this.venueText = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.live_list);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.live_list)");
            this.liveList = (RecyclerView) findViewById2;
        }
    }

    public PerformanceInformationLiveAdapter(Context context, List<RevueResponseModel.Live> list) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        this.context = context;
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new LiveViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_live, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String str;
        List<RevueResponseModel.Live.Revue> revue;
        LiveKind liveKind;
        LiveViewHolder liveViewHolder = (LiveViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(liveViewHolder, "holder");
        TextView venueText = liveViewHolder.venueText;
        // Scans LiveKind in declaration order for the constant whose kind equals the entry's
        // liveKind by exact String equality. For example, "stream" finds STREAM, while "Stream" or
        // null finds nothing.
        LiveKind[] kinds = LiveKind.values();
        int length = kinds.length;
        int i2 = 0;
        while (true) {
            str = null;
            if (i2 >= length) {
                liveKind = null;
                break;
            }
            liveKind = kinds[i2];
            if (Intrinsics.areEqual(liveKind.getKind(), this.items.get(i).getLiveKind())) {
                break;
            }
            i2++;
        }
        if (liveKind != null) {
            str = liveKind.getStringName();
        }
        // An unmatched code leaves liveKind null, so str stays null and the label is set to empty
        // text. This keeps a recycled row from showing its old label.
        if (str == null) {
            str = "";
        }
        venueText.setText(str);
        // A fresh layout manager and adapter are set on every bind, so a recycled holder never
        // keeps the previous row's tellafen.
        liveViewHolder.liveList.setLayoutManager(new LinearLayoutManager(this.context));
        RecyclerView liveList = liveViewHolder.liveList;
        Context context = this.context;
        RevueResponseModel.Live live = this.items.get(i);
        List<RevueResponseModel.Live.Revue> revue2 = live.getRevue();
        // A null revue list is replaced by Kotlin's shared empty list, so LiveRevueAdapter gets a
        // non-null list and the nested list shows no rows.
        if (revue2 == null) {
            revue = EmptyList.INSTANCE;
        } else {
            revue = revue2;
        }
        liveList.setAdapter(new LiveRevueAdapter(context, revue));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the row count follows it. A change to the list shows
        // only after a notify call on this adapter.
        return this.items.size();
    }

    /**
     * Maps the code stored in Live data (kind) to the label shown in venueText (stringName).
     * Adding a constant here is enough for a new code to get a label, with no change in
     * onBindViewHolder.
     */
    public enum LiveKind {
        THEATER("theater", "ライブ中継(映画館)"),
        STREAM("stream", "ライブ配信");

        private final String kind;
        private final String stringName;

        LiveKind(String kind, String stringName) {
            this.kind = kind;
            this.stringName = stringName;
        }

        public final String getKind() {
            return this.kind;
        }

        public final String getStringName() {
            return this.stringName;
        }
    }
}
