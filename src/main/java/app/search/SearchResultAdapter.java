/*
 * Single-row adapter that renders a heading with a result count for one search category. The type
 * picks both the string template and the list whose size is counted. Star, news and revue counts
 * fall back to 0 when their list is null, and the constructor can force that through mask bits.
 * The reading heading always shows 0, and types outside the four cases leave the title untouched.
 */
package app.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.search.adapters.SearchResultType;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.models.StarResponseModel;

public final class SearchResultAdapter extends RecyclerView.Adapter {
    public final SearchResultType type;
    public final List<StarResponseModel.StarGroup> starGroups;
    public final List<NewsResponseModel.News> newsItems;
    public final List<TellafenResponseModel.Revue> revueItems;
    public final Context context;

    @Override
    public int getItemCount() {
        // One heading row only; the lists are counted here, never displayed.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultTitleViewHolder titleHolder = (SearchResultTitleViewHolder) holder;
        SearchResultType type = this.type;
        TextView titleView;
        String format;
        // Switching on a null type throws NullPointerException.
        switch (type) {
            case STAR: {
                titleView = titleHolder.titleView;
                String template = this.context.getString(R.string.search_result_star);
                Object[] args = new Object[1];
                List<StarResponseModel.StarGroup> starGroups = this.starGroups;
                // Example: five star groups format the template with 5, and a null list formats it
                // with 0.
                args[0] = starGroups != null ? starGroups.size() : 0;
                format = String.format(template, Arrays.copyOf(args, 1));
                break;
            }
            case NEWS: {
                titleView = titleHolder.titleView;
                String template = this.context.getString(R.string.search_result_news);
                Object[] args = new Object[1];
                List<NewsResponseModel.News> newsItems = this.newsItems;
                args[0] = newsItems != null ? newsItems.size() : 0;
                format = String.format(template, Arrays.copyOf(args, 1));
                break;
            }
            case REVUE: {
                titleView = titleHolder.titleView;
                String template = this.context.getString(R.string.search_result_revue);
                Object[] args = new Object[1];
                List<TellafenResponseModel.Revue> revueItems = this.revueItems;
                args[0] = revueItems != null ? revueItems.size() : 0;
                format = String.format(template, Arrays.copyOf(args, 1));
                break;
            }
            case READING: {
                titleView = titleHolder.titleView;
                String template = this.context.getString(R.string.search_result_reading);
                // No reading list is held, so this heading is built with a fixed count of 0.
                format = String.format(template, Arrays.copyOf(new Object[]{Integer.valueOf(0)}, 1));
                break;
            }
            default:
                // Any other type returns before setText, so the title keeps whatever text the
                // inflated or recycled view already had.
                return;
        }
        // Each handled case reaches this single setText with its own formatted string.
        titleView.setText(format);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder uses the title layout; viewType is ignored.
        return new SearchResultTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_title, parent, false));
    }

    // Bits 4, 8 and 16 of the mask leave the star, news and revue lists empty (null)
    public SearchResultAdapter(Context context, SearchResultType type, List starGroups, List newsItems, List revueItems, int mask) {
        // Example: mask 12 (4 | 8) nulls stars and news but keeps tellafen; the nulls then render as
        // a count of 0.
        List groups = (mask & 4) != 0 ? null : starGroups;
        List news = (mask & 8) != 0 ? null : newsItems;
        List tellafen = (mask & 0x10) != 0 ? null : revueItems;
        // Fields are assigned from the masked locals, so a set bit wins over a non-null argument.
        this.context = context;
        this.type = type;
        this.starGroups = groups;
        this.newsItems = news;
        this.revueItems = tellafen;
    }

    /**
     * Holds the title TextView, looked up once when the holder is created.
     */
    public static final class SearchResultTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SearchResultTitleViewHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.search_result_title);
            this.titleView = (TextView) child;
        }
    }
}
