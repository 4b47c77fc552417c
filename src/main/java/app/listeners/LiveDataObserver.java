/*
 * One LiveData observer shared by many screens: kind tells which screen target is and how the
 * emitted value updates it. Kind 0 passes a fragment's loading flag to DataRepository, while kinds
 * 1, 5 and 6 show or hide an activity's loading_progress overlay. Kinds 2 and 8 enable the next
 * button only while some category is selected, and the remaining kinds update a single view or
 * hand the value to the screen. The caller must pair kind with a target and value of matching
 * types, since each case casts both.
 */
package app.listeners;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseFragment;
import jp.jallanor.features.account.AccountActivity;
import jp.jallanor.features.account.interest.InterestSetting2Fragment;
import jp.jallanor.features.account.top.AccountTopFragment;
import jp.jallanor.features.home.HomeFragment;
import jp.jallanor.features.home.collection.CollectionFragment;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import jp.jallanor.features.recommend.RecommendSetting2Fragment;
import jp.jallanor.features.terms.UsingTermsActivity;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.views.CommonToolbar;
import recommend.CategoryItem;
import recommend.InterestGroup;
import kotlin.Unit;

public final class LiveDataObserver implements Observer {
    /**
     * Screen this observer updates. Its runtime type must match kind, or the cast in onChanged
     * throws ClassCastException.
     */
    public final Object target;

    public LiveDataObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Selects the case in onChanged: 0 any BaseFragment, 1 AccountActivity, 2
     * InterestSetting2Fragment, 3 AccountTopFragment, 4 CollectionFragment, 5 NewsDetailActivity,
     * 6 MainActivity, 7 PerformanceStarDetailFragment, 8 RecommendSetting2Fragment, and any other
     * value UsingTermsActivity.
     */
    public final int kind;

    @Override
    public final void onChanged(Object obj) {
        // Kinds 2 and 8 store the first selected category here. It stays null when no item is
        // selected, and that null is what turns the next button off.
        Object obj_1 = null;
        switch (kind) {
            case 0:
                BaseFragment this$ = (BaseFragment) target;
                Boolean isLoading = (Boolean) obj;
                int i = BaseFragment.NONE;
                Intrinsics.checkNotNullParameter(this$, "this$0");
                // HomeFragment is skipped, so its loading flag never reaches DataRepository. Other
                // fragments mark loading start on true and loading end on false.
                if (!(this$ instanceof HomeFragment)) {
                    // A null Boolean fails this check and throws before either mark call runs.
                    Intrinsics.checkNotNullExpressionValue(isLoading, "it");
                    if (isLoading) {
                        DataRepository.INSTANCE.markLoadingStart();
                        break;
                    } else {
                        DataRepository.INSTANCE.markLoadingEnd();
                        break;
                    }
                }
                break;
            case 1:
                AccountActivity this$_1 = (AccountActivity) target;
                DataRepository.LoadingType loadingType = (DataRepository.LoadingType) obj;
                int i_1 = AccountActivity.zeroValue;
                Intrinsics.checkNotNullParameter(this$_1, "this$0");
                // START (1) shows the overlay and END (2) hides it. null (mapped to -1)
                // leaves its visibility as it was.
                switch (loadingType == null ? -1 : loadingType.ordinal() + 1) {
                    case 1:
                        FrameLayout loadingProgress = (FrameLayout) this$_1.findViewById(R.id.loading_progress);
                        loadingProgress.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        FrameLayout loadingProgress_1 = (FrameLayout) this$_1.findViewById(R.id.loading_progress);
                        loadingProgress_1.setVisibility(View.GONE);
                        break;
                }
                break;
            case 2:
                InterestSetting2Fragment this$_2 = (InterestSetting2Fragment) target;
                List<CategoryItem> it = (List<CategoryItem>) obj;
                int i_2 = InterestSetting2Fragment.ZERO;
                Intrinsics.checkNotNullParameter(this$_2, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                boolean enabled = false;
                // Stops at the first selected item. For example, in a list [a unselected, b
                // selected, c selected], obj_1 becomes b, and an empty list leaves it null.
                for (Object item_1 : it) {
                    CategoryItem it_1 = (CategoryItem) item_1;
                    if (it_1.selected) {
                        obj_1 = item_1;
                        break;
                    }
                }
                int id = R.id.next_button;
                // Clickable is set in each branch, and then enabled and focusable follow the same
                // flag. After this case all three properties agree.
                if (obj_1 == null) {
                    TextView nextButton = (TextView) this$_2.requireView().findViewById(id);
                    nextButton.setClickable(false);
                } else {
                    enabled = true;
                    TextView nextButton_1 = (TextView) this$_2.requireView().findViewById(id);
                    nextButton_1.setClickable(true);
                }
                TextView nextButton_2 = (TextView) this$_2.requireView().findViewById(id);
                nextButton_2.setEnabled(enabled);
                TextView nextButton_3 = (TextView) this$_2.requireView().findViewById(id);
                nextButton_3.setFocusable(enabled);
                break;
            case 3:
                ((AccountTopFragment) this.target).updateInterestsText((List<InterestGroup>) obj);
                break;
            case 4:
                CollectionFragment this$_3 = (CollectionFragment) target;
                Boolean isEmpty = (Boolean) obj;
                int i_3 = CollectionFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(this$_3, "this$0");
                LinearLayout filterNone = (LinearLayout) this$_3.requireView().findViewById(R.id.filter_none);
                Intrinsics.checkNotNullExpressionValue(isEmpty, "it");
                // True shows the filter_none layout. False sets it to GONE, which also removes the
                // space it takes in the layout.
                filterNone.setVisibility(isEmpty.booleanValue() ? View.VISIBLE : View.GONE);
                break;
            case 5:
                NewsDetailActivity this$_4 = (NewsDetailActivity) target;
                DataRepository.LoadingType loadingType_1 = (DataRepository.LoadingType) obj;
                int i_4 = NewsDetailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$_4, "this$0");
                // Same show/hide rule as case 1.
                switch (loadingType_1 == null ? -1 : loadingType_1.ordinal() + 1) {
                    case 1:
                        FrameLayout loadingProgress_2 = (FrameLayout) this$_4.findViewById(R.id.loading_progress);
                        loadingProgress_2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        FrameLayout loadingProgress_3 = (FrameLayout) this$_4.findViewById(R.id.loading_progress);
                        loadingProgress_3.setVisibility(View.GONE);
                        break;
                }
                break;
            case 6:
                MainActivity this$_5 = (MainActivity) target;
                DataRepository.LoadingType loadingType_2 = (DataRepository.LoadingType) obj;
                Intrinsics.checkNotNullParameter(this$_5, "this$0");
                // Same show/hide rule as case 1.
                switch (loadingType_2 == null ? -1 : loadingType_2.ordinal() + 1) {
                    case 1:
                        FrameLayout loadingProgress_4 = (FrameLayout) this$_5.findViewById(R.id.loading_progress);
                        loadingProgress_4.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        FrameLayout loadingProgress_5 = (FrameLayout) this$_5.findViewById(R.id.loading_progress);
                        loadingProgress_5.setVisibility(View.GONE);
                        break;
                }
                break;
            case 7:
                PerformanceStarDetailFragment this$_6 = (PerformanceStarDetailFragment) target;
                Boolean favoriteStatus = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this$_6, "this$0");
                // The toolbar is looked up in the fragment's view, so requireView throws if the
                // fragment has no view when the value arrives.
                CommonToolbar commonToolbar = (CommonToolbar) this$_6.requireView().findViewById(R.id.common_toolbar);
                Intrinsics.checkNotNullExpressionValue(favoriteStatus, "it");
                // The toolbar is set directly from the emitted flag, so each emission replaces the
                // previous favourite state.
                commonToolbar.setFavoriteStatus(favoriteStatus.booleanValue());
                break;
            case 8:
                // Same selection rule as case 2, applied to RecommendSetting2Fragment's
                // next_button. obj_1 is still null on entry because each call runs only one case.
                RecommendSetting2Fragment this$_7 = (RecommendSetting2Fragment) target;
                List<CategoryItem> it_2 = (List<CategoryItem>) obj;
                int i_7 = RecommendSetting2Fragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$_7, "this$0");
                Intrinsics.checkNotNullExpressionValue(it_2, "it");
                boolean enabled_1 = false;
                for (Object item_2 : it_2) {
                    CategoryItem it_3 = (CategoryItem) item_2;
                    if (it_3.selected) {
                        obj_1 = item_2;
                        break;
                    }
                }
                int id_1 = R.id.next_button;
                if (obj_1 == null) {
                    TextView nextButton_4 = (TextView) this$_7.requireView().findViewById(id_1);
                    nextButton_4.setClickable(false);
                } else {
                    enabled_1 = true;
                    TextView nextButton_5 = (TextView) this$_7.requireView().findViewById(id_1);
                    nextButton_5.setClickable(true);
                }
                TextView nextButton_6 = (TextView) this$_7.requireView().findViewById(id_1);
                nextButton_6.setEnabled(enabled_1);
                TextView nextButton_7 = (TextView) this$_7.requireView().findViewById(id_1);
                nextButton_7.setFocusable(enabled_1);
                break;
            default:
                // Any kind outside 0 to 8 lands here. It casts target to UsingTermsActivity and
                // passes the Unit to its static onLoadStatusChanged.
                UsingTermsActivity.onLoadStatusChanged((UsingTermsActivity) target, (Unit) obj);
                break;
        }
    }
}
