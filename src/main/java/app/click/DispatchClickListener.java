/*
 * Routes a view click to one of several callbacks, chosen by an integer code fixed at
 * construction. The target field holds the adapter, fragment, callback or wrapped listener to act
 * on, and data holds the item, view holder or view that the click belongs to. Each case casts
 * target and data to the types it expects, so a listener must be built with a matching pair or
 * onClick throws ClassCastException. Most cases take an id, URL or item from data and invoke a
 * callback reached through target, sending "" where the model value is null. Case 7 navigates
 * instead, and the default case forwards the click to a wrapped listener and briefly disables the
 * clicked view.
 */
package app.click;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import adapters.CastVoiceAdapter;
import adapters.MovieBlockAdapter;
import adapters.RelatedArticlesPagerAdapter;

import app.collection2.ClickConstantsHolder;
import app.search.StarAdapter;
import app.ui.revue.RevueListAdapter;

import java.util.HashMap;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTabWorkerView;
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopFragment;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.GroupsResponseModel;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.models.RevueResponseModel;
import jp.jallanor.models.TellafenResponseModel;
import jp.jallanor.models.StarResponseModel;
import jp.jallanor.utils.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import news.ui.NewsAdapter;

/** Shared click listener; actionType selects which captured handler runs. */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 11 each select a case, and any other value runs the default branch, which
     * requires target to be a View.OnClickListener and data to be a View.
     */
    public final int actionType;
    /**
     * Typed as Object so one class serves every case, but its runtime type must match the cast in
     * the case picked by actionType.
     */
    public final Object target;
    public final Object data;

    /**
     * Arguments come in the order target, data, code, which differs from the field order; for
     * example, TopBannerPagerAdapter builds new DispatchClickListener(this, readingMaterial, 0).
     */
    public DispatchClickListener(Object target, Object data, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Starts as "" and becomes the value sent whenever an id, category, profile id or URL read
        // below is null.
        String str = "";
        switch (this.actionType) {
            case 10:
                RelatedArticlesPagerAdapter relatedArticlesPagerAdapter = (RelatedArticlesPagerAdapter) this.target;
                ReadingMaterialResponseModel.ReadingMaterial readingMaterial = (ReadingMaterialResponseModel.ReadingMaterial) this.data;
                // The Integer id is converted only when non-null, so a missing id is sent as ""
                // rather than the text "null".
                relatedArticlesPagerAdapter.onArticleClick.invoke(readingMaterial.getReadingMaterialId() != null ? String.valueOf(readingMaterial.getReadingMaterialId()) : str);
                break;
            case 11:
                StarAdapter starAdapter = (StarAdapter) this.target;
                StarResponseModel.StarGroup starGroup = (StarResponseModel.StarGroup) this.data;
                Function1<String, Unit> itemClickListener = starAdapter.onItemClick;
                String id = starGroup.getId();
                if (id != null) {
                    str = id;
                }
                itemClickListener.invoke(str);
                break;
            case 1:
                // In cases 1, 2 and 5 the target is the callback itself rather than an adapter
                // that holds one.
                Function1 itemClickListener2 = (Function1) this.target;
                CollectionInnerModel.CollectionRevue collectionRevue = (CollectionInnerModel.CollectionRevue) this.data;
                int i = ClickConstantsHolder.DEFAULT_VALUE;
                // Unlike most cases, the id is passed on as returned, with no "" substitution for
                // null.
                itemClickListener2.invoke(collectionRevue.getId());
                break;
            case 2:
                Function1 itemClickListener3 = (Function1) this.target;
                CollectionInnerModel.CollectionReading collectionReading = (CollectionInnerModel.CollectionReading) this.data;
                int i2 = ClickConstantsHolder.DEFAULT_VALUE;
                itemClickListener3.invoke(collectionReading.getId());
                break;
            case 3:
                NewsAdapter newsAdapter = (NewsAdapter) this.target;
                NewsResponseModel.News news = (NewsResponseModel.News) this.data;
                newsAdapter.onItemClick.invoke(news);
                break;
            case 4:
                RevueListAdapter revueListAdapter = (RevueListAdapter) this.target;
                TellafenResponseModel.Revue revue = (TellafenResponseModel.Revue) this.data;
                revueListAdapter.listener.invoke(revue.getId());
                break;
            case 5:
                Function1 itemClickListener4 = (Function1) this.target;
                RevueResponseModel revueResponseModel = (RevueResponseModel) this.data;
                int i3 = PerformanceInformationTabWorkerView.DEFAULT_SCROLL_Y;
                itemClickListener4.invoke(revueResponseModel.getStaffImageUrl());
                break;
            case 6:
                app.click2.NewsAdapter itemListAdapter = (app.click2.NewsAdapter) this.target;
                app.click2.NewsAdapter.NewsViewHolder itemViewHolder = (app.click2.NewsAdapter.NewsViewHolder) this.data;
                // Case 6 looks the item up by the holder's adapter position at click time, so the
                // item sent is the one bound there when the tap happens.
                itemListAdapter.onItemClick.invoke(itemListAdapter.newsList.get(itemViewHolder.getAdapterPosition()));
                break;
            case 7:
                PerformanceGroupListTopFragment performanceGroupListTopFragment = (PerformanceGroupListTopFragment) this.target;
                GroupsResponseModel.Group group = (GroupsResponseModel.Group) this.data;
                // NavHostFragment.findNavController throws IllegalStateException if the fragment
                // is not inside a navigation host.
                NavController navControllerFindNavController = NavHostFragment.findNavController(performanceGroupListTopFragment);
                String groupCategory = group.getGroupCategory();
                if (groupCategory != null) {
                    str = groupCategory;
                }
                HashMap map = new HashMap();
                // The bundle key is "groupCategory", the argument the star list reads
                // (StarListArgs). A missing category is sent as "".
                map.put("groupCategory", str);
                Bundle bundle = new Bundle();
                if (map.containsKey("groupCategory")) {
                    bundle.putString("groupCategory", (String) map.get("groupCategory"));
                }
                // Navigates with the bundle as arguments and no NavOptions, so the graph's default
                // transition is used.
                navControllerFindNavController.navigate(R.id.action_nav_star_to_performanceStarList, bundle, null);
                break;
            case 8:
                CastVoiceAdapter castVoiceAdapter = (CastVoiceAdapter) this.target;
                ReadingMaterialDetailResponseModel.CastVoiceBlock castVoiceBlock = (ReadingMaterialDetailResponseModel.CastVoiceBlock) this.data;
                Function1<String, Unit> itemClickListener5 = castVoiceAdapter.onItemClick;
                // The profile id falls back to "" both when the block has no data and when the
                // data has no profile id.
                ReadingMaterialDetailResponseModel.CastVoiceBlock.Data data = castVoiceBlock.getData();
                if (data != null) {
                    str = data.getProfileId();
                    if (str == null) {
                        str = "";
                    }
                }
                itemClickListener5.invoke(str);
                break;
            case 9:
                MovieBlockAdapter movieBlockAdapter = (MovieBlockAdapter) this.target;
                MovieBlockAdapter.MovieBlockHolder movieBlockHolder = (MovieBlockAdapter.MovieBlockHolder) this.data;
                // The block is read from the adapter's own list at the holder's current position;
                // data2 may be null, in which case the URL sent is "".
                ReadingMaterialDetailResponseModel.MovieBlock.Data data2 = movieBlockAdapter.movieBlocks.get(movieBlockHolder.getAdapterPosition()).getData();
                Function1<String, Unit> itemClickListener6 = movieBlockAdapter.onMovieClick;
                if (data2 != null) {
                    str = data2.getMovieUrl();
                    if (str == null) {
                        str = "";
                    }
                }
                itemClickListener6.invoke(str);
                break;
            case 0:
                TopBannerPagerAdapter topBannerPagerAdapter = (TopBannerPagerAdapter) this.target;
                ReadingMaterialResponseModel.ReadingMaterial readingMaterial2 = (ReadingMaterialResponseModel.ReadingMaterial) this.data;
                Function1<String, Unit> itemClickListener7 = topBannerPagerAdapter.onImageClick;
                // An id of 42 is sent as "42", and a null id is sent as "".
                Integer readingMaterialId = readingMaterial2.getReadingMaterialId();
                if (readingMaterialId != null) {
                    String string = readingMaterialId.toString();
                    if (string != null) {
                        str = string;
                    }
                }
                itemClickListener7.invoke(str);
                break;
            default:
                // Fallback for listeners built with a code outside 0 to 11. Here v is the view
                // actually clicked, and data is the view captured at creation.
                // (The body of Utils.fastClickChecked's listener: data is clickable again after 500 ms.)
                ((View.OnClickListener) this.target).onClick(v);
                // The wrapped listener runs before the view is made unclickable, so the current
                // tap is always delivered; taps that arrive while v is unclickable are not turned
                // into clicks.
                v.setClickable(false);
                View view = (View) this.data;
                view.postDelayed(() -> view.setClickable(true), 500L);
                break;
        }
    }
}
