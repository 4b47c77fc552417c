package jp.jallanor.features.reading.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.utils.TextUtils;

import x1.b_2;

/**
 * Holder for a character entry in a reading body: thumbnail, title, content that can be cut with a
 * "show more" label, link button and divider.
 */
public final class ReadingBodyCharacterViewHolder extends RecyclerView.ViewHolder {
    public final TextView content;
    public final ConstraintLayout linkButton;
    public final TextView linkText;
    public final TextView showMore;
    public final TextView title;
    public final View view;
    public static final int DEFAULT_VALUE = 0;
    public final ImageView thumbnail;
    public final View divider;

    public ReadingBodyCharacterViewHolder(View view) {
        super(view);
        this.view = view;
        View findViewById = view.findViewById(R.id.thumbnail);
        b_2.p(findViewById, "view.findViewById(R.id.thumbnail)");
        this.thumbnail = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.title);
        b_2.p(findViewById2, "view.findViewById(R.id.title)");
        this.title = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.content);
        b_2.p(findViewById3, "view.findViewById(R.id.content)");
        this.content = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.show_more);
        b_2.p(findViewById4, "view.findViewById(R.id.show_more)");
        this.showMore = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.link_button);
        b_2.p(findViewById5, "view.findViewById(R.id.link_button)");
        this.linkButton = (ConstraintLayout) findViewById5;
        View findViewById6 = view.findViewById(R.id.link_text);
        b_2.p(findViewById6, "view.findViewById(R.id.link_text)");
        this.linkText = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.divider);
        b_2.p(findViewById7, "view.findViewById(R.id.divider)");
        this.divider = findViewById7;
    }

    /**
     * This cuts the content to three lines and reveals showMore. It returns early when the model
     * already has show-more set or when the text fits in three lines.
     */
    public static void bindData$lambda$1(ReadingMaterialDetailResponseModel.TextBlock.Data data, ReadingBodyCharacterViewHolder readingBodyCharacterViewHolder) {
        b_2.q(data, "$model");
        b_2.q(readingBodyCharacterViewHolder, "this$0");
        // getLineCount() reports 0 until the text has been laid out, so a call before layout
        // always takes the early return.
        if (data.getHasShowMore() || readingBodyCharacterViewHolder.content.getLineCount() <= 3) {
            return;
        }
        // Both 3s must agree. Content with 4 or more lines is cut to 3, and content with 3 or
        // fewer stays whole.
        TextUtils.INSTANCE.makeTextShowMoreEnd(readingBodyCharacterViewHolder.content, 3, "", ReadingBodyCharacterViewHolder$bindData$1$1.INSTANCE);
        readingBodyCharacterViewHolder.showMore.setVisibility(0);
    }
}
