package lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.click2.ItemClickListener;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One cell per performer of a group, shown in the group's two-column grid. Like the cast rows,
 * only performers whose status is "active" can be clicked through to their profile.
 */
public final class PerformerAdapter extends RecyclerView.Adapter<PerformerAdapter.PerformerHolder> {
    public final Context context;
    public final List<RevueResponseModel.Performer.PerformerMember> profiles;
    public final Function1<String, Unit> onProfileClick;

    @SuppressWarnings("unchecked")
    public PerformerAdapter(Context context, List<RevueResponseModel.Performer.PerformerMember> list, Function1<? super String, Unit> onProfileClick) {
        this.context = context;
        this.profiles = list;
        this.onProfileClick = (Function1<String, Unit>) onProfileClick;
    }

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    @Override
    public void onBindViewHolder(PerformerHolder holder, int position) {
        holder.nameText.setText(this.profiles.get(position).getName());
        holder.itemView.setEnabled(Intrinsics.areEqual(this.profiles.get(position).getStatus(), "active"));
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));
    }

    @Override
    public PerformerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PerformerHolder(LayoutInflater.from(this.context).inflate(R.layout.item_performer, parent, false));
    }

    public final class PerformerHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public PerformerHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.performer_name);
        }
    }
}
