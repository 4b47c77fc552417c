package jp.jallanor.features.home.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.e_2;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.Action;
import callbacks.ItemClickListener;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.home.collection.adapter.CollectionListAdapter;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.NewsResponseModel;

import kotlinsupport.KotlinIntrinsics;

import listeners.AdapterClickListener;

import status.LoadStatus;

/**
 * Always exactly one row: the whole collection section, whose nested list holds the actual
 * entries.
 */
public final class HomeCollectionAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final List<CollectionModel> collectionList;
    public final boolean showAllEnabled;
    public final Action<LoadStatus> onShowAllClick;
    public final ItemClickListener<String, LoadStatus> onItemClick;
    public final ItemClickListener<String, LoadStatus> onItemRemove;
    public final ItemClickListener<NewsResponseModel.News, LoadStatus> onNewsClick;
    public final ItemClickListener<String, LoadStatus> onLinkClick;

    public static final class HomeCollectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView showAll;
        public final RecyclerView list;
        public final LinearLayout emptyLayout;

        /**
         * The layout must contain show_all, list and collection_empty_layout. Each lookup result
         * is checked as soon as the holder is built.
         */
        public HomeCollectionViewHolder(View view) {
            super(view);
            View showAllView = view.findViewById(R.id.show_all);
            KotlinIntrinsics.checkNotNullExpressionValue(showAllView, "view.findViewById(R.id.show_all)");
            this.showAll = (TextView) showAllView;
            View listView = view.findViewById(R.id.list);
            KotlinIntrinsics.checkNotNullExpressionValue(listView, "view.findViewById(R.id.list)");
            this.list = (RecyclerView) listView;
            View emptyView = view.findViewById(R.id.collection_empty_layout);
            KotlinIntrinsics.checkNotNullExpressionValue(emptyView, "view.findViewById(R.id.collection_empty_layout)");
            this.emptyLayout = (LinearLayout) emptyView;
        }
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeCollectionViewHolder holder = (HomeCollectionViewHolder) viewHolder;
        KotlinIntrinsics.checkNotNullParameter(holder, "holder");
        holder.showAll.setEnabled(this.showAllEnabled);
        // 8 is View.GONE and 0 is View.VISIBLE. The list and the empty layout are set to opposite
        // values, so exactly one of them shows.
        int visibility = 8;
        holder.list.setVisibility(!this.collectionList.isEmpty() ? 0 : 8);
        LinearLayout linearLayout = holder.emptyLayout;
        if (this.collectionList.isEmpty()) {
            visibility = 0;
        }
        linearLayout.setVisibility(visibility);
        holder.showAll.setOnClickListener(new AdapterClickListener(this, 3));
        // Every bind replaces the layout manager and the nested adapter, so rebinding this single
        // row rebuilds the nested list from collectionList.
        holder.list.setLayoutManager(new HomeCollectionAdapter$onBindViewHolder$2());
        CollectionListAdapter collectionListAdapter = new CollectionListAdapter(this.context, true, new HomeCollectionAdapter$onBindViewHolder$adapter$1(this), new HomeCollectionAdapter$onBindViewHolder$adapter$2(this), new HomeCollectionAdapter$onBindViewHolder$adapter$3(this), new HomeCollectionAdapter$onBindViewHolder$adapter$4(this));
        collectionListAdapter.setItems(this.collectionList);
        holder.list.setAdapter(collectionListAdapter);
        // Keeps up to five off-screen nested rows bound instead of sending them to the recycled
        // pool.
        holder.list.setItemViewCacheSize(5);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KotlinIntrinsics.checkNotNullParameter(parent, "parent");
        View view = e_2.e(parent, R.layout.item_home_collection, parent, false, "from(parent.context)\n   …ollection, parent, false)");
        return new HomeCollectionViewHolder(view);
    }

    public HomeCollectionAdapter(Context context, List<CollectionModel> collectionList, boolean showAllEnabled, Action<LoadStatus> onShowAllClick, ItemClickListener<? super String, LoadStatus> onItemClick, ItemClickListener<? super String, LoadStatus> onItemRemove, ItemClickListener<? super NewsResponseModel.News, LoadStatus> onNewsClick, ItemClickListener<? super String, LoadStatus> onLinkClick) {
        // Only collectionList is checked. Context and the callbacks are stored as given, with no
        // null check.
        KotlinIntrinsics.checkNotNullParameter(collectionList, "collectionList");
        this.context = context;
        this.collectionList = collectionList;
        this.showAllEnabled = showAllEnabled;
        this.onShowAllClick = onShowAllClick;
        // The wildcard listener types are narrowed by an unchecked cast. Because of erasure, the
        // cast does nothing at runtime.
        this.onItemClick = (ItemClickListener<String, LoadStatus>) onItemClick;
        this.onItemRemove = (ItemClickListener<String, LoadStatus>) onItemRemove;
        this.onNewsClick = (ItemClickListener<NewsResponseModel.News, LoadStatus>) onNewsClick;
        this.onLinkClick = (ItemClickListener<String, LoadStatus>) onLinkClick;
    }
}
