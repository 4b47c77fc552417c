/*
 * Single-row RecyclerView adapter for the home screen's collection section: a "show all" button, a
 * nested list of CollectionModel entries drawn by CollectionListAdapter, and an empty-state layout
 * shown in place of the list when there are no entries. Click handling is held as Kotlin function
 * fields. ClickDispatcher and the four HomeCollection click-listener objects are each built with
 * this adapter, giving them access to those fields.
 */
package jp.jallanor.features.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.home.collection.adapter.CollectionListAdapter;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.NewsResponseModel;

import app.clicks.ClickDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HomeCollectionAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final List<CollectionModel> collectionList;
    public final boolean showAllEnabled;
    /**
     * The constructor casts the wildcard-typed callbacks to these exact types; each one is only
     * passed along to the listener objects.
     */
    public final Function0<Unit> onShowAllClick;
    public final Function1<String, Unit> onTitleClick;
    public final Function1<String, Unit> onCollectionClick;
    public final Function1<NewsResponseModel.News, Unit> onNewsClick;
    public final Function1<String, Unit> onReadingClick;

    public static final class HomeCollectionViewHolder extends RecyclerView.ViewHolder {

        public final TextView showAll;
        public final RecyclerView list;
        public final LinearLayout emptyLayout;

        public HomeCollectionViewHolder(View view) {
            super(view);
            View showAllView = view.findViewById(R.id.show_all);
            Intrinsics.checkNotNullExpressionValue(showAllView, "view.findViewById(R.id.show_all)");
            this.showAll = (TextView) showAllView;
            View listView = view.findViewById(R.id.list);
            Intrinsics.checkNotNullExpressionValue(listView, "view.findViewById(R.id.list)");
            this.list = (RecyclerView) listView;
            View emptyView = view.findViewById(R.id.collection_empty_layout);
            Intrinsics.checkNotNullExpressionValue(emptyView, "view.findViewById(R.id.collection_empty_layout)");
            this.emptyLayout = (LinearLayout) emptyView;
        }
    }

    @Override
    public final int getItemCount() {
        // Always one row holding the whole section; an empty collection is handled inside that row
        // rather than by returning 0.
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HomeCollectionViewHolder holder = (HomeCollectionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.showAll.setEnabled(this.showAllEnabled);
        // 8 is View.GONE and 0 is View.VISIBLE: the empty layout starts hidden and becomes visible
        // only when the list is empty, the reverse of the list's own visibility set below.
        int visibility = 8;
        holder.list.setVisibility(!this.collectionList.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayout linearLayout = holder.emptyLayout;
        if (this.collectionList.isEmpty()) {
            visibility = 0;
        }
        linearLayout.setVisibility(visibility);
        holder.showAll.setOnClickListener(new ClickDispatcher(this, 3));
        // The layout manager and the nested adapter are rebuilt on every bind, so the nested list
        // always reflects collectionList at bind time.
        holder.list.setLayoutManager(new HomeCollectionLayoutManager());
        // Each listener object wraps this adapter, so clicks in the nested list reach the
        // callbacks stored here.
        CollectionListAdapter collectionListAdapter = new CollectionListAdapter(this.context, true, new HomeCollectionTitleClickListener(this), new HomeCollectionCollectionClickListener(this), new HomeCollectionNewsClickListener(this), new HomeCollectionReadingClickListener(this));
        collectionListAdapter.setItems(this.collectionList);
        holder.list.setAdapter(collectionListAdapter);
        // Lets the nested list keep up to 5 off-screen rows bound before recycling them.
        holder.list.setItemViewCacheSize(5);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_collection, parent, false);
        return new HomeCollectionViewHolder(view);
    }

    public HomeCollectionAdapter(Context context, List<CollectionModel> collectionList, boolean showAllEnabled, Function0<Unit> onShowAllClick, Function1<? super String, Unit> onTitleClick, Function1<? super String, Unit> onCollectionClick, Function1<? super NewsResponseModel.News, Unit> onNewsClick, Function1<? super String, Unit> onReadingClick) {
        Intrinsics.checkNotNullParameter(collectionList, "collectionList");
        this.context = context;
        this.collectionList = collectionList;
        this.showAllEnabled = showAllEnabled;
        this.onShowAllClick = onShowAllClick;
        this.onTitleClick = (Function1<String, Unit>) onTitleClick;
        this.onCollectionClick = (Function1<String, Unit>) onCollectionClick;
        this.onNewsClick = (Function1<NewsResponseModel.News, Unit>) onNewsClick;
        this.onReadingClick = (Function1<String, Unit>) onReadingClick;
    }
}
