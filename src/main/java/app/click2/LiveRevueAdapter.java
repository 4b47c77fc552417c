/*
 * Lists live revues, with each row showing an optional title above a nested list of label and
 * value rows. On every bind, the nested RecyclerView gets a new LinearLayoutManager and a new
 * PerformanceInfoAdapter. That adapter is built from the revue's publication date and live price,
 * each labelled with a string resource, and any entry without a value is dropped.
 */
package app.click2;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;

import kotlin.Pair;

public final class LiveRevueAdapter extends RecyclerView.Adapter<LiveRevueAdapter.LiveRevueHolder> {
    public final Context context;
    public final List<RevueResponseModel.Live.Revue> tellafen;

    public final class LiveRevueHolder extends RecyclerView.ViewHolder {
        public final RecyclerView innerList;
        public final TextView titleText;

        public LiveRevueHolder(View view) {
            super(view);
            View titleView = view.findViewById(R.id.revue_title);
            this.titleText = (TextView) titleView;
            View innerListView = view.findViewById(R.id.inner_live_list);
            this.innerList = (RecyclerView) innerListView;
        }
    }

    public LiveRevueAdapter(Context context, List<RevueResponseModel.Live.Revue> list) {
        this.context = context;
        this.tellafen = list;
    }

    @Override
    public int getItemCount() {
        return this.tellafen.size();
    }

    @Override
    public void onBindViewHolder(LiveRevueHolder holder, int position) {
        holder.titleText.setText(this.tellafen.get(position).getTitle());
        // The title text is set even when it is empty, but the view is collapsed with GONE when
        // the title is null or has no characters.
        holder.titleText.setVisibility(this.tellafen.get(position).getTitle() != null && this.tellafen.get(position).getTitle().length() > 0 ? View.VISIBLE : View.GONE);
        holder.innerList.setLayoutManager(new LinearLayoutManager(this.context));
        ArrayList arrayList = new ArrayList();
        // The order of these adds is the display order: publication date first, then price.
        arrayList.add(new Pair(this.context.getString(R.string.performance_publication), this.tellafen.get(position).getDate()));
        arrayList.add(new Pair(this.context.getString(R.string.performance_live_price), this.tellafen.get(position).getPrice()));
        RecyclerView recyclerView = holder.innerList;
        Context context = this.context;
        ArrayList arrayList2 = new ArrayList();
        // keep only rows that have a value
        for (Object obj : arrayList) {
            // The second element is cast to CharSequence, so the date and price getters must
            // return text.
            CharSequence second = (CharSequence) ((Pair) obj).getSecond();
            // For example, a revue with a date but a null or empty price ends up with a single
            // publication row. A revue with neither passes an empty list to the nested adapter.
            if (!(second == null || second.length() == 0)) {
                arrayList2.add(obj);
            }
        }
        recyclerView.setAdapter(new PerformanceInfoAdapter(context, arrayList2));
    }

    @Override
    public LiveRevueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_live_inner_item, parent, false);
        return new LiveRevueHolder(inflate);
    }
}
