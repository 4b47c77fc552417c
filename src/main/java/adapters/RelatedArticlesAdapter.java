/*
 * Shows one row holding a horizontal pager of related articles, a divider that can be hidden, and
 * a show-all link. The pager adapter gets the article list, or an empty list when the model has
 * none, along with the per-article click callback. Swiping is enabled only when the pages do not
 * all fit, and the show-all link appears only when there are more than five articles.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.views.ScrollableViewPager;
import jp.jallanor.views.WrapContentHeightViewPager;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RelatedArticlesAdapter extends RecyclerView.Adapter {
    public final Function0<Unit> onRelatedAllClick;
    public final Function1<String, Unit> onRelatedArticlesClick;
    public final ReadingMaterialResponseModel relatedModel;
    public final boolean showDivider;

    public RelatedArticlesAdapter(ReadingMaterialResponseModel readingMaterialResponseModel,
                                  boolean showDivider,
                                  Function1<? super String, Unit> itemClickListener,
                                  Function0<Unit> action) {
        relatedModel = readingMaterialResponseModel;
        this.showDivider = showDivider;

        onRelatedArticlesClick = (Function1<String, Unit>) itemClickListener;

        onRelatedAllClick = action;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedArticlesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_related_articles, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RelatedArticlesHolder holder = (RelatedArticlesHolder) viewHolder;
        List<ReadingMaterialResponseModel.ReadingMaterial> readingMaterial = relatedModel.getReadingMaterial();
        // 0.5f is passed as the page width fraction. A null article list becomes an empty list, so
        // the pager is never given null.
        RelatedArticlesPagerAdapter relatedArticlesPagerAdapter = new RelatedArticlesPagerAdapter(0.5f, readingMaterial == null ? EmptyList.INSTANCE : readingMaterial, this.onRelatedArticlesClick);
        holder.pager.setAdapter(relatedArticlesPagerAdapter);
        ScrollableViewPager pager = holder.pager;
        // Each page takes half the width, so scrolling is needed beyond two items
        pager.setScrollable((((float) relatedArticlesPagerAdapter.getCount()) * 0.5f) > 1.0f);
        // Keeps up to five pages on each side of the current one alive, so up to eleven pages can
        // exist at once.
        holder.pager.setOffscreenPageLimit(5);
        holder.line.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        List<ReadingMaterialResponseModel.ReadingMaterial> readingMaterial1 = relatedModel.getReadingMaterial();
        // The link counts the model's list directly. For example, 5 articles hide it and 6 show
        // it, and a null list counts as 0.
        holder.showAll.setVisibility((readingMaterial1 != null ? readingMaterial1.size() : 0) <= 5 ? View.GONE : View.VISIBLE);
        holder.showAll.setOnClickListener(view -> onRelatedAllClick.invoke());
    }

    @Override
    public int getItemCount() {
        // The related-articles section is always one row.
        return 1;
    }

    public static final class RelatedArticlesHolder extends RecyclerView.ViewHolder {
        public final View line;
        public final WrapContentHeightViewPager pager;
        public final TextView showAll;

        public RelatedArticlesHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.show_all);
            showAll = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.list);

            pager = (WrapContentHeightViewPager) findViewById2;
            View findViewById3 = view.findViewById(R.id.line);
            line = findViewById3;
        }
    }
}
