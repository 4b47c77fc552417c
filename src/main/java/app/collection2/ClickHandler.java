/*
 * Routes a click to one of eleven actions chosen by type: ten numbered cases and a default branch
 * that catches every other value. Each action reads target and payload as the pair of types that
 * case expects, checks both for null through Kotlin's Intrinsics, then calls a callback, navigates
 * or updates views. Most branches turn a missing id, URL or list into an empty value before
 * calling their callback, so the callbacks never receive null from those fields. A mismatched pair
 * is not caught when the handler is built; it fails with a ClassCastException only when the view
 * is clicked.
 */
package app.collection2;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import adapters.GalleryImageAdapter;
import adapters.MovieBlockAdapter;
import adapters.RevueMemberAdapter;
import adapters.SofarListAdapter;

import app.performance.adapters.RevuePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.R$id;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopFragment;
import jp.jallanor.features.reading.viewholders.ReadingBodyCharacterViewHolder;
import jp.jallanor.features.ticket.TicketFragment;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.GroupsResponseModel;
import jp.jallanor.models.ReadingMaterialDetailResponseModel;
import jp.jallanor.models.TellafenResponseModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

// One click listener shared by several screens; type selects the action.
public final class ClickHandler implements View.OnClickListener {
   /**
    * Values 0 to 9 pick a case; any other value, negative ones included, runs the default branch.
    */
   public final int type;
   /**
    * The callback, adapter, fragment or model that the chosen case acts on; its required type
    * depends on type.
    */
   public final Object target;
   public final Object payload;

   public ClickHandler(Object target, Object payload, int type) {
      this.type = type;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0: {
            Function1 onStarClick = (Function1) this.target;
            CollectionInnerModel.CollectionStar starData = (CollectionInnerModel.CollectionStar) this.payload;
            // checkNotNullParameter throws NullPointerException on null, so a wrongly built
            // handler fails before any callback runs.
            Intrinsics.checkNotNullParameter(onStarClick, "$onStarClick");
            Intrinsics.checkNotNullParameter(starData, "");
            onStarClick.invoke(starData.getId());
            return;
         }
         case 1: {
            Function0 retryAction = (Function0) this.target;
            LoginWebViewActivity activity = (LoginWebViewActivity) this.payload;
            Intrinsics.checkNotNullParameter(retryAction, "$retryAction");
            Intrinsics.checkNotNullParameter(activity, "");
            // The retry callback runs first and the progress indicator is made visible only after
            // it returns.
            retryAction.invoke();
            ((LinearProgressIndicator) activity.findViewById(R$id.web_view_progress)).setVisibility(View.VISIBLE);
            return;
         }
         case 2: {
            PerformanceGroupListTopFragment fragment = (PerformanceGroupListTopFragment) this.target;
            GroupsResponseModel.Group group = (GroupsResponseModel.Group) this.payload;
            Intrinsics.checkNotNullParameter(fragment, "");
            Intrinsics.checkNotNullParameter(group, "");
            NavController navController = NavHostFragment.findNavController(fragment);
            // Needs a star list with at least two entries, since it reads index 1; a null id at
            // that index is sent as an empty string.
            String id = group.getStar().get(1).getId();
            if (id == null) {
               id = "";
            }
            // The map always holds starId, so the containsKey check always passes and the bundle
            // always carries the id.
            HashMap hashMap = new HashMap();
            hashMap.put("starId", id);
            Bundle bundle = new Bundle();
            if (hashMap.containsKey("starId")) {
               bundle.putString("starId", (String) hashMap.get("starId"));
            }
            navController.navigate(R.id.action_nav_star_to_performanceStarDetail, bundle, null);
            return;
         }
         case 3: {
            RevuePagerAdapter adapter = (RevuePagerAdapter) this.target;
            TellafenResponseModel.Revue model = (TellafenResponseModel.Revue) this.payload;
            Intrinsics.checkNotNullParameter(adapter, "");
            Intrinsics.checkNotNullParameter(model, "$model");
            adapter.onRelatedArticlesClick.invoke(model.getId());
            return;
         }
         case 4: {
            SofarListAdapter this_loadMoreHolder = (SofarListAdapter) this.target;
            ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData model2 = (ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData) this.payload;
            Intrinsics.checkNotNullParameter(this_loadMoreHolder, "");
            Intrinsics.checkNotNullParameter(model2, "$model");
            Function1<String, Unit> itemClickListener = this_loadMoreHolder.onSofarClick;
            // A null SofarData id is passed to the callback as "".
            String id2 = model2.getId();
            if (id2 == null) {
               id2 = "";
            }
            itemClickListener.invoke(id2);
            return;
         }
         case 5: {
            GalleryImageAdapter this_apply = (GalleryImageAdapter) this.target;
            GalleryImageAdapter.GalleryImageHolder holder = (GalleryImageAdapter.GalleryImageHolder) this.payload;
            Intrinsics.checkNotNullParameter(this_apply, "");
            Intrinsics.checkNotNullParameter(holder, "$holder");
            Function2<Integer, List<String>, Unit> itemClickListener2 = this_apply.onGalleryClick;
            // The position is read at click time; it can be RecyclerView.NO_POSITION (-1) if the
            // holder is no longer bound.
            Integer position = holder.getAbsoluteAdapterPosition();
            List<ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image> list = this_apply.images;
            // Builds one URL per image in the same order, so the clicked position indexes the list
            // directly; for images with URLs a, null and c the list is a, "" and c.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (ReadingMaterialDetailResponseModel.GalleryBlock.Data.Image image : list) {
               String url = image.getUrl();
               if (url == null) {
                  url = "";
               }
               arrayList.add(url);
            }
            itemClickListener2.invoke(position, arrayList);
            return;
         }
         case 6: {
            MovieBlockAdapter this_loadMoreHolder2 = (MovieBlockAdapter) this.target;
            MovieBlockAdapter.MovieBlockHolder holder2 = (MovieBlockAdapter.MovieBlockHolder) this.payload;
            Intrinsics.checkNotNullParameter(this_loadMoreHolder2, "");
            Intrinsics.checkNotNullParameter(holder2, "$holder");
            // Uses the holder's current position to pick the block; an out-of-range position
            // throws from the list lookup.
            ReadingMaterialDetailResponseModel.MovieBlock movieBlock = this_loadMoreHolder2.movieBlocks.get(holder2.getAbsoluteAdapterPosition());
            Function1<String, Unit> itemClickListener3 = this_loadMoreHolder2.onMovieClick;
            ReadingMaterialDetailResponseModel.MovieBlock.Data data = movieBlock.getData();
            // Missing block data and a null movie URL both reach the callback as "".
            String movieUrl = data != null ? data.getMovieUrl() : null;
            itemClickListener3.invoke(movieUrl != null ? movieUrl : "");
            return;
         }
         case 7: {
            ReadingMaterialDetailResponseModel.RevueBlock.Data data2 = (ReadingMaterialDetailResponseModel.RevueBlock.Data) this.target;
            RevueMemberAdapter this_apply2 = (RevueMemberAdapter) this.payload;
            Intrinsics.checkNotNullParameter(this_apply2, "");
            // Acts only when the star status equals "active" and the profile id is non-empty;
            // every other case, including null data, does nothing.
            if (Intrinsics.areEqual(data2 != null ? data2.getStarStatus() : null, "active")) {
               String profileId = data2.getProfileId();
               if (profileId != null && profileId.length() > 0) {
                  this_apply2.onStarDetailClick.invoke(data2.getProfileId());
                  return;
               }
               return;
            }
            return;
         }
         case 8: {
            ReadingBodyCharacterViewHolder viewHolder = (ReadingBodyCharacterViewHolder) this.target;
            ReadingMaterialDetailResponseModel.TextBlock.Data textData = (ReadingMaterialDetailResponseModel.TextBlock.Data) this.payload;
            int unused2 = ReadingBodyCharacterViewHolder.DEFAULT_VALUE;
            Intrinsics.checkNotNullParameter(viewHolder, "");
            Intrinsics.checkNotNullParameter(textData, "$model");
            // Hides the show-more control, records on the model that it was used, then replaces
            // the shown text with the character body name.
            viewHolder.showMore.setVisibility(View.GONE);
            textData.setHasShowMore(true);
            viewHolder.content.setText(textData.getCharacterBodyName());
            return;
         }
         case 9: {
            Function1 itemClickListener4 = (Function1) this.target;
            ReadingMaterialDetailResponseModel.TextBlock.Data data3 = (ReadingMaterialDetailResponseModel.TextBlock.Data) this.payload;
            Intrinsics.checkNotNullParameter(itemClickListener4, "$onShowAllClick");
            List<ReadingMaterialDetailResponseModel.TextBlock.Data.SofarData> sofars = data3.getSofars();
            // A null sofar list is sent to the callback as an empty list.
            itemClickListener4.invoke(sofars != null ? sofars : EmptyList.INSTANCE);
            return;
         }
         default: {
            Function0 retryAction2 = (Function0) this.target;
            TicketFragment fragment2 = (TicketFragment) this.payload;
            Intrinsics.checkNotNullParameter(retryAction2, "$retryAction");
            Intrinsics.checkNotNullParameter(fragment2, "");
            // Same order as case 1, but the view is found through requireView, which throws
            // IllegalStateException if the fragment has no view.
            retryAction2.invoke();
            ((LinearProgressIndicator) fragment2.requireView().findViewById(R$id.web_view_progress)).setVisibility(View.VISIBLE);
            return;
         }
      }
   }
}
