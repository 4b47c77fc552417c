/*
 * Pager adapter for the related-articles carousel. Each page shows one article's thumbnail, title
 * and category labels, and tapping the card goes through a DispatchClickListener built from the
 * adapter and that article. The inflated view itself serves as the page key that isViewFromObject
 * and destroyItem work with.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.click.DispatchClickListener;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

/**
 * Each page is inflated on demand in instantiateItem and removed again in destroyItem. Every page uses the same fixed
 * width.
 */
public final class RelatedArticlesPagerAdapter extends PagerAdapter {
    public final float pageWidth;
    public final List<ReadingMaterialResponseModel.ReadingMaterial> articles;
    public final kotlin.jvm.functions.Function1<String, kotlin.Unit> onArticleClick;

    public RelatedArticlesPagerAdapter(float pw, List<ReadingMaterialResponseModel.ReadingMaterial> list,
                                kotlin.jvm.functions.Function1<? super String, kotlin.Unit> onRelatedArticlesClick) {
        super();
        pageWidth = pw;
        articles = list;
        onArticleClick = (kotlin.jvm.functions.Function1<String, kotlin.Unit>) onRelatedArticlesClick;
    }

    // 表示する記事は最大5件
    @Override
    public int getCount() {
        // For 8 articles this yields 5 pages and for 3 it yields 3; positions past the cap are
        // never requested, so articles.get stays in range.
        return Math.min(articles.size(), 5);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so a page matches only its own view.
        return kotlin.jvm.internal.Intrinsics.areEqual(view, object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Not attached on inflate, because it is added to the container just before returning.
        // destroyItem later removes this same returned view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_reading_related_articles_inner, container, false);
        ShapeableImageView thumbnail = view.findViewById(R.id.thumbnail);
        TextView title = view.findViewById(R.id.title);
        RecyclerView categoryList = view.findViewById(R.id.category_list);
        CardView card = view.findViewById(R.id.card_inner);

        ReadingMaterialResponseModel.ReadingMaterial article = articles.get(position);
        // Sizing is queued with post rather than done now, so it runs later on the UI thread,
        // after this page has been added to the container.
        thumbnail.post(new ThumbnailSizeRunnable(thumbnail, this, position, article));
        title.setText(article.getTitle());
        card.setOnClickListener(new DispatchClickListener(this, article, 10));
        boolean isVisible = (article.getGroupCategory() != null && !article.getGroupCategory().isEmpty());
        // The list is hidden when the article has no categories, so a NEW label alone is then not
        // shown even though it is still built below.
        categoryList.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // カテゴリーラベル
        FlexBoxWithMaxLinesLayoutManager layoutManager = new FlexBoxWithMaxLinesLayoutManager(categoryList.getContext());
        layoutManager.setMaxLines(2);
        categoryList.setLayoutManager(layoutManager);
        ArrayList<String> labels = new ArrayList<>();

        // NEW
        if (DateUtilsKt.isNewsNew(article.getPost_date())) {
            labels.add("NEW");
        }

        // カテゴリー
        if (article.getGroupCategory() != null) {
            // Each folder name is matched against every StarGroupType by category, taking the
            // first match; a name with no match, or whose group has an empty name, adds no label,
            // and the NEW label, when added, always comes first.
            for (String folderName : article.getGroupCategory()) {
                StarGroupType starGroup = null;
                for (StarGroupType group : StarGroupType.values()) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(group.getCategory(), folderName)) {
                        starGroup = group;
                        break;
                    }
                }
                String label = starGroup != null ? starGroup.getGroupName() : null;
                if (label != null && label.length() > 0) {
                    labels.add(label);
                }
            }
        }

        categoryList.setAdapter(new CategoryAdapter(Constants.INSTANCE.convertToAll(labels)));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // ViewPager reads this as a fraction of its own width, so a value below 1 lets
        // neighbouring pages show at the edges.
        return pageWidth;
    }
}
