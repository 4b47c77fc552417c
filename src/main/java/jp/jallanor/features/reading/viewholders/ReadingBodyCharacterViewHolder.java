/*
 * Holds the views of one reading body item, and applyShowMore shortens the laid-out content text
 * to three lines with a show-more ending, then makes the showMore view visible. It skips this when
 * the model already has hasShowMore set or when the text has three lines or fewer. Because
 * getLineCount is 0 until the TextView has a layout, applyShowMore does nothing unless it runs
 * after the content has been laid out.
 */
package jp.jallanor.features.reading.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.utils.TextUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each view is looked up by id in the constructor; a missing id fails through Intrinsics' null
 * check rather than leaving a null field.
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
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.thumbnail)");
        this.thumbnail = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.title)");
        this.title = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.content)");
        this.content = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.show_more);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.show_more)");
        this.showMore = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.link_button);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.link_button)");
        this.linkButton = (ConstraintLayout) findViewById5;
        View findViewById6 = view.findViewById(R.id.link_text);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.link_text)");
        this.linkText = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.divider);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.divider)");
        this.divider = findViewById7;
    }

    /**
     * Static, so the model and holder come in as arguments; both are null-checked before use.
     */
    public static void applyShowMore(ReadingMaterialDetailResponseModel.TextBlock.Data data, ReadingBodyCharacterViewHolder readingBodyCharacterViewHolder) {
        Intrinsics.checkNotNullParameter(data, "$model");
        Intrinsics.checkNotNullParameter(readingBodyCharacterViewHolder, "this$0");
        // Example: hasShowMore false with 5 laid-out lines truncates to 3 and shows showMore; 2
        // lines, or hasShowMore true, returns without change.
        if (data.getHasShowMore() || readingBodyCharacterViewHolder.content.getLineCount() <= 3) {
            return;
        }
        // The 3 here matches the line threshold tested above, so only text longer than the
        // truncated length is shortened.
        TextUtils.INSTANCE.makeTextShowMoreEnd(readingBodyCharacterViewHolder.content, 3, "", ReadingBodyCharacterAction.INSTANCE);
        readingBodyCharacterViewHolder.showMore.setVisibility(View.VISIBLE);
    }
}
