/*
 * RecyclerView holder for a row holding a nested list and a show-all label. It keeps the root view
 * plus both children, found once at construction.
 */
package app.reading.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class ListViewHolder extends RecyclerView.ViewHolder {


    public final View root;

    public final RecyclerView list;

    public final TextView showAll;

    public ListViewHolder(View view) {
        super(view);
       this.root = view;
       View child = view.findViewById(R.id.list);
       this.list = (RecyclerView) child;
       child = view.findViewById(R.id.show_all);
       this.showAll = (TextView) child;
    }
}
