/*
 * Routes three framework callback interfaces through one object: an activity result, a tab label
 * request and a successful dynamic link lookup each cast the stored delegate to the screen the
 * kind number implies and act on it. Activity results for kind 11, 12 and any kind other than 13
 * read a parcelable filter array from the returned intent and hand it to that screen's view model,
 * while kind 13 moves a login screen on. Tab labels always come from a StarFragment, whatever the
 * kind. A dynamic link result copies its query parameters into static DataRepository fields, picks
 * a screen to start from other static flags there, and closes the receiving activity.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.dynamic_link.DynamicLinkActivity;
import jp.jallanor.features.dynamic_link.DynamicLinkReceiveActivity;
import jp.jallanor.features.home.collection.CollectionFragment;
import jp.jallanor.features.home.collection.CollectionViewModel;
import jp.jallanor.features.info.reading.InfoReadingTopFragment;
import jp.jallanor.features.info.reading.InfoReadingTopViewModel;
import jp.jallanor.features.login.LoginActivity;
import jp.jallanor.features.performance_star.StarFragment;
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment;
import jp.jallanor.features.recommend.RecommendGuidanceActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.repositories.DataRepository;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

import app.tellafen.filter.RevueFilterViewModel;

// One callback object; kind selects which of the implemented callbacks it stands for.
// The Firebase datatransport, messaging and Crashlytics callbacks of this class (request upload,
// event store, registration response, breadcrumbs, topic sync) are library internals that no app
// code constructs; they are left out (README).
public final class DispatchingCallback implements ActivityResultCallback<ActivityResult>,
        TabLayoutMediator.TabConfigurationStrategy, OnSuccessListener<PendingDynamicLinkData> {
    /**
     * Chooses the branch in onActivityResult. onConfigureTab ignores it, and onSuccess runs the
     * same branch for every value. A kind that does not match the delegate's class throws
     * ClassCastException at the cast.
     */
    public final int kind;
    /**
     * The screen the callback acts on. Its required class depends on both kind and the interface
     * method called, so it is held untyped.
     */
    public final Object delegate;

    /**
     * The delegate is not checked against kind here, only when a callback casts it.
     */
    public DispatchingCallback(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        switch (kind) {
            case 11: {
                CollectionFragment fragment = (CollectionFragment) delegate;
                ActivityResult res = (ActivityResult) activityResult;
                Intent intent = res.getData();
                List filters = null;
                // A missing intent and a missing extra both give null here, so a result returned
                // with no data still reaches the empty-list fallback below.
                Parcelable[] paramList = intent != null
                        ? intent.getParcelableArrayExtra("FILTER_MODEL") : null;
                List fromParties = paramList != null
                        ? ArraysKt.toList(paramList) : null;
                // A null list is not an instance of List, so this replaces it with filters, which
                // is always null. The next check then turns it into the shared empty list.
                if (!(fromParties instanceof List)) {
                    fromParties = filters;
                }
                if (fromParties == null) {
                    // For example, a result without a FILTER_MODEL extra ends here, so the view
                    // model always receives a non-null list.
                    fromParties = EmptyList.INSTANCE;
                }
                CollectionViewModel viewModel = fragment.getViewModel();
                Context requireContext = fragment.requireContext();
                // Filters are set first and applied second. requireContext throws if the fragment
                // is no longer attached when the result arrives.
                viewModel.setFilterList(fromParties);
                viewModel.applyFilters(requireContext);
                break;
            }
            case 12: {
                InfoReadingTopFragment fragment = (InfoReadingTopFragment) delegate;
                ActivityResult res = (ActivityResult) activityResult;
                Intent intent = res.getData();
                List filters = null;
                Parcelable[] paramList = intent != null
                        ? intent.getParcelableArrayExtra("FILTER_MODEL") : null;
                List fromParties = paramList != null
                        ? ArraysKt.toList(paramList) : null;
                if (!(fromParties instanceof List)) {
                    fromParties = filters;
                }
                if (fromParties == null) {
                    fromParties = EmptyList.INSTANCE;
                }
                InfoReadingTopViewModel viewModel = fragment.getViewModel();
                // Unlike kind 11, the list is written straight into the view model's field, and
                // refresh is called without a context.
                viewModel.filters = fromParties;
                viewModel.refresh();
                break;
            }
            case 13: {
                Activity activity = (LoginActivity) delegate;
                ActivityResult res = (ActivityResult) activityResult;
                // -1 is Activity.RESULT_OK. Any other result code leaves the login screen open.
                if (res.getResultCode() == -1) {
                    activity.startActivity(new Intent(activity, RecommendGuidanceActivity.class));
                    // Finishing after starting the guidance screen removes the login activity from
                    // the back stack, so pressing back does not return to it.
                    activity.finish();
                }
                break;
            }
            // Any kind other than 11, 12 or 13 lands here and expects a
            // PerformanceFinishedFragment. The filter extraction matches the branches above.
            default: {
                PerformanceFinishedFragment fragment = (PerformanceFinishedFragment) delegate;
                ActivityResult res = (ActivityResult) activityResult;
                Intent intent = res.getData();
                List filters = null;
                Parcelable[] paramList = intent != null
                        ? intent.getParcelableArrayExtra("FILTER_MODEL") : null;
                List fromParties = paramList != null
                        ? ArraysKt.toList(paramList) : null;
                if (!(fromParties instanceof List)) {
                    fromParties = filters;
                }
                if (fromParties == null) {
                    fromParties = EmptyList.INSTANCE;
                }
                RevueFilterViewModel viewModel = fragment.getViewModel();
                viewModel.filters = fromParties;
                viewModel.refresh();
                break;
            }
        }
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        StarFragment fragment = (StarFragment) delegate;
        // Position 0 gets the performance label, and every other position, not only 1, gets the
        // star label.
        int resId = position == 0 ? R.string.performance : R.string.star;
        tab.setText(fragment.getString(resId));
    }

    @Override
    public void onSuccess(PendingDynamicLinkData result) {
        switch (kind) {
            default: {
                DynamicLinkReceiveActivity activity = (DynamicLinkReceiveActivity) delegate;
                PendingDynamicLinkData pendingDynamicLinkData = result;
                // A null result skips the parameter copy, so the pending fields keep their
                // previous values, but the navigation below still runs.
                if (pendingDynamicLinkData != null) {
                    Uri uri = null;
                    Uri dynamicLinkData = pendingDynamicLinkData.getLink();
                    // The link is turned back into a string and reparsed. A null link leaves uri
                    // null, and each parameter below then becomes an empty string.
                    String str = dynamicLinkData != null ? dynamicLinkData.toString() : null;
                    if (str != null) {
                        uri = Uri.parse(str);
                    }
                    String it = uri != null ? uri.getQueryParameter("content_type") : null;
                    if (it == null) {
                        it = "";
                    }
                    // content_type, content_id and content_url go into pendingMessage,
                    // pendingTitle and pendingSubtitle in that order. For example, a link without
                    // content_id stores an empty pendingTitle.
                    DataRepository.pendingMessage = it;
                    String it2 = uri != null ? uri.getQueryParameter("content_id") : null;
                    if (it2 == null) {
                        it2 = "";
                    }
                    DataRepository.pendingTitle = it2;
                    String it3 = uri != null ? uri.getQueryParameter("content_url") : null;
                    if (it3 == null) {
                        it3 = "";
                    }
                    DataRepository.pendingSubtitle = it3;
                }
                // An empty activities collection sends the app through SplashActivity with
                // isRefreshing set.
                if (DataRepository.activities.isEmpty()) {
                    DataRepository.isRefreshing = true;
                    activity.startActivity(new Intent(activity, SplashActivity.class));
                } else if (!DataRepository.isOffline) {
                    // With isMigrated set, the session and last query fields are reset, and no
                    // activity is started here.
                    if (DataRepository.isMigrated) {
                        DataRepository.isRefreshing = true;
                        DataRepository.loginSession = null;
                        DataRepository.lastQuery = "";
                        DataRepository.lastSearchKey = "";
                        DataRepository.lastCategory = "";
                        DataRepository.hasLoadedCache = false;
                    } else if (!DataRepository.isNotified) {
                        // DynamicLinkActivity starts only when isOffline, isMigrated and
                        // isNotified are all false and activities is not empty.
                        activity.startActivity(new Intent(activity, DynamicLinkActivity.class));
                    } else {
                        DataRepository.isRefreshing = true;
                    }
                }
                // Reached on every path, so this receiving activity never stays open after
                // handling a link result.
                activity.finish();
                break;
            }
        }
    }
}
