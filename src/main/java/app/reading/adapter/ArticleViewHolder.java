/*
 * RecyclerView holder for an article row. It looks up the thumbnail, title, content, link button
 * and link text once in the constructor, so binding code reuses these views instead of searching
 * the layout on each bind.
 */
package app.reading.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class ArticleViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnail;

    public final TextView title;

    public final TextView content;

    public final ConstraintLayout linkButton;

    public final TextView linkText;

    public ArticleViewHolder(View view) {
        super(view);
        // Each cast assumes the layout gives that id the matching widget type. A mismatch throws
        // ClassCastException here, and a missing id leaves the field null.
        View child = view.findViewById(R.id.thumbnail);
        this.thumbnail = (ImageView) child;
        child = view.findViewById(R.id.title);
        this.title = (TextView) child;
        child = view.findViewById(R.id.content);
        this.content = (TextView) child;
        child = view.findViewById(R.id.link_button);
        this.linkButton = (ConstraintLayout) child;
        child = view.findViewById(R.id.link_text);
        this.linkText = (TextView) child;
    }
}
