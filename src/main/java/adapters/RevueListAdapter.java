/*
 * Wraps the whole list of revue blocks in a single row whose nested RecyclerView lists them
 * through RevueMemberAdapter. The context and click callback given here are handed on unchanged to
 * that inner adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;

public final class RevueListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<ReadingMaterialDetailResponseModel.RevueBlock> tellafen;
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> onRevueClick;

    public RevueListAdapter(Context context,
                            List<ReadingMaterialDetailResponseModel.RevueBlock> tellafen,
                            kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onRevueClick) {
        this.context = context;
        this.tellafen = tellafen;
        // Same narrowing cast as in the other adapters: a function taking any supertype of String
        // accepts a String.
        this.onRevueClick = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) onRevueClick;
    }

    @Override
    public int getItemCount() {
        // Always one row; the number of blocks shows up only in the nested list.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_revue, parent, false);
        return new RevueListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RevueListViewHolder viewHolder = (RevueListViewHolder) holder;
        // A new layout manager and inner adapter are made on every bind, so the nested list is
        // rebuilt from the current block list each time the row is bound.
        viewHolder.list.setLayoutManager(new LinearLayoutManager(viewHolder.list.getContext()));
        viewHolder.list.setAdapter(new RevueMemberAdapter(context, tellafen, onRevueClick));
    }

    public static final class RevueListViewHolder extends RecyclerView.ViewHolder {
        public final RecyclerView list;

        public RevueListViewHolder(View view) {
            super(view);
            list = view.findViewById(R.id.list);
        }
    }

}
