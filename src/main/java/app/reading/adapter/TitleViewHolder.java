/*
 * RecyclerView holder that finds and keeps a single title TextView from the row layout.
 */
package app.reading.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class TitleViewHolder extends RecyclerView.ViewHolder{

    public final TextView title;

    // 一个标题控件
    public TitleViewHolder(View view) {
        super(view);
        // Null if the layout has no title id.
        View child = view.findViewById(R.id.title);
        this.title = (TextView) child;
    }

}
