package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.collection2.ClickHandler;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData;
import jp.jallanor.utils.DateUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Works performed so far, one row each. In the reading body (limited) only the first three rows
 * show; the "performed so far" screen shows them all. A tap passes the revue id to onSofarClick.
 */
public final class SofarListAdapter extends RecyclerView.Adapter<SofarListAdapter.SofarViewHolder> {
    public final List<SofarData> sofars;
    public final boolean limited;
    public final Function1<String, Unit> onSofarClick;

    public SofarListAdapter(List<SofarData> sofars, boolean limited, Function1<? super String, Unit> onSofarClick) {
        this.sofars = sofars;
        this.limited = limited;
        this.onSofarClick = (Function1<String, Unit>) onSofarClick;
    }

    @Override
    public int getItemCount() {
        return limited ? Math.min(sofars.size(), 3) : sofars.size();
    }

    @Override
    public SofarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SofarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_sofar, parent, false));
    }

    @Override
    public void onBindViewHolder(SofarViewHolder holder, int position) {
        SofarData model = sofars.get(position);
        Glide.with(holder.thumbnail).load(model.getImageUrl()).placeholder(R.drawable.common_placeholder).into(holder.thumbnail);
        holder.year.setText(model.getYear());
        holder.title.setText(model.getTitle());
        holder.roleName.setText(model.getRoleName());
        StringBuilder venue = new StringBuilder(model.getVenue() != null ? model.getVenue() : "");
        if (model.getRevueSchedule() != null && !model.getRevueSchedule().isEmpty()) {
            String start = model.getRevueSchedule().get(0).getPeriodStartDate();
            String end = model.getRevueSchedule().get(0).getPeriodEndDate();
            if (start != null && end != null) {
                venue.append("：").append(DateUtilsKt.toMonthAndDay(start)).append("〜").append(DateUtilsKt.toMonthAndDay(end));
            }
        }
        holder.venue.setText(venue);
        holder.itemView.setOnClickListener(new ClickHandler(this, model, 4));
    }

    public static final class SofarViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView year;
        public final TextView title;
        public final TextView roleName;
        public final TextView venue;

        public SofarViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            year = view.findViewById(R.id.year);
            title = view.findViewById(R.id.title);
            roleName = view.findViewById(R.id.role_name);
            venue = view.findViewById(R.id.revue_venue);
        }
    }
}
