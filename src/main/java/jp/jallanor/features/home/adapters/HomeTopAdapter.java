/*
 * Single-row adapter for the top of the home screen: a list of important news and a banner pager
 * built from reading materials. Each bind creates a fresh ImportantNewsAdapter and
 * TopBannerPagerAdapter. The pager adapter is also registered as the pager's page-change listener,
 * so the previous one is removed before the new one is added, keeping one such listener across
 * rebinds. Paging settings depend on the banner count: one banner gets no page margin and no
 * swiping, while more than one gets a negative margin and swiping.
 */
package jp.jallanor.features.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ImportantNewsAdapter;
import app.click.TopBannerPagerAdapter;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.utils.DimensUtilKt;
import jp.jallanor.views.WrapContentHeightViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HomeTopAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final List<NewsResponseModel.News> newsData;
    public final List<ReadingMaterialResponseModel.ReadingMaterial> dataList;
    public final Function1<NewsResponseModel.News, Unit> onNewsClick;
    public final Function1<String, Unit> onBannerClick;

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter.
     */
    public final class HomeTopViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerView importantNews;
        public final WrapContentHeightViewPager imageViewPager;

        public HomeTopViewHolder(View view) {
            super(view);
            View newsView = view.findViewById(R.id.important_news);
            Intrinsics.checkNotNullExpressionValue(newsView, "itemView.findViewById(R.id.important_news)");
            this.importantNews = (RecyclerView) newsView;
            View pagerView = view.findViewById(R.id.image_view_pager);
            Intrinsics.checkNotNullExpressionValue(pagerView, "itemView.findViewById(R.id.image_view_pager)");
            this.imageViewPager = (WrapContentHeightViewPager) pagerView;
        }
    }

    @Override
    public final int getItemCount() {
        // Always one row; each part inside hides itself when its data list is empty.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeTopViewHolder holder = (HomeTopViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        boolean scrollable = false;
        holder.importantNews.setVisibility(!this.newsData.isEmpty() ? View.VISIBLE : View.GONE);
        holder.importantNews.setLayoutManager(new HomeTopLayoutManager(this.context));
        holder.importantNews.setAdapter(new ImportantNewsAdapter(this.context, this.newsData, this.onNewsClick));
        TopBannerPagerAdapter topBannerPagerAdapter = new TopBannerPagerAdapter(this.context, this.dataList, this.onBannerClick, new HomeTopPageChangeListener(holder));
        holder.imageViewPager.setVisibility(!this.dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // On a rebind the pager still has the old TopBannerPagerAdapter registered as a listener.
        // Without this removal, each bind would add one more listener.
        if (holder.imageViewPager.getAdapter() instanceof TopBannerPagerAdapter) {
            holder.imageViewPager.removeOnPageChangeListener((TopBannerPagerAdapter) holder.imageViewPager.getAdapter());
        }
        holder.imageViewPager.setAdapter(topBannerPagerAdapter);
        // One banner gets no margin. With more banners, the margin is minus 28 dp, which lays
        // pages out closer than their width so neighbouring pages overlap.
        if (this.dataList.size() == 1) {
            holder.imageViewPager.setPageMargin(0);
        } else {
            holder.imageViewPager.setPageMargin(-((int) DimensUtilKt.dpToPx(28.0f, this.context)));
        }
        // Uses the adapter's own page count, so every page it reports stays created instead of
        // being destroyed off screen.
        holder.imageViewPager.setOffscreenPageLimit(topBannerPagerAdapter.getCount());
        WrapContentHeightViewPager wrapContentHeightViewPager = holder.imageViewPager;
        // Swiping is enabled only when there is more than one banner.
        if (this.dataList.size() > 1) {
            scrollable = true;
        }
        wrapContentHeightViewPager.setScrollable(scrollable);
        holder.imageViewPager.addOnPageChangeListener(topBannerPagerAdapter);
        // Jumps to page index 1 without animation; ViewPager clamps the index to the last page
        // when there are fewer pages.
        holder.imageViewPager.setCurrentItem(1, false);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with the adapter's stored context rather than the parent's.
        return new HomeTopViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_home_top, parent, false));
    }

    public HomeTopAdapter(Context context, List<NewsResponseModel.News> newsData, List<ReadingMaterialResponseModel.ReadingMaterial> dataList, Function1<? super NewsResponseModel.News, Unit> onNewsClick, Function1<? super String, Unit> onBannerClick) {
        Intrinsics.checkNotNullParameter(newsData, "newsData");
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        this.context = context;
        this.newsData = newsData;
        this.dataList = dataList;
        this.onNewsClick = (Function1<NewsResponseModel.News, Unit>) onNewsClick;
        this.onBannerClick = (Function1<String, Unit>) onBannerClick;
    }
}
