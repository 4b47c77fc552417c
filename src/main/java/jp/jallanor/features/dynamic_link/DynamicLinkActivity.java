/*
 * Opens the target of a dynamic link that was left in DataRepository's pending fields. onCreate
 * clears isRefreshing. For a pendingMessage of "reading" it shows a ReadingFragment for
 * pendingTitle in the nav host on the back stack; for "news" it starts NewsDetailActivity built
 * from pendingSubtitle and closes itself. initViews observes the shared loading state and sets up
 * the nav controller and app bar configuration that isNavigationHandled uses for Up. Back presses
 * go to a registered BackHandler first.
 */
package jp.jallanor.features.dynamic_link;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.repositories.DataRepository;

import kotlin.collections.EmptyList;

import observers.NotificationSettingObserver;

public final class DynamicLinkActivity
extends BaseActivity {
    public static final int zeroValue = 0;
    public BackHandler backHandler;
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    public Integer layoutResId;

    public DynamicLinkActivity() {
        this.layoutResId = R.layout.activity_dynamic_link;
    }

    @Override
    public Integer getLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public void initViews() {
        DataRepository dataRepository = DataRepository.INSTANCE;
        DataRepository.loadingState.observe(this, new NotificationSettingObserver(this, 0));
        // The layout must hold a NavHostFragment with id nav_host_fragment, or the cast or the
        // getNavController call fails.
        setNavController(((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController());
        // No top-level destination ids are given, so every destination counts as non-top-level for
        // Up.
        setAppBarConfiguration(new AppBarConfiguration.Builder().build());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DataRepository dataRepository = DataRepository.INSTANCE;
        DataRepository.isRefreshing = false;
        // areEqual accepts null, so a null or any other pendingMessage matches neither branch and
        // the nav host's content stays as it is.
        if (Intrinsics.areEqual(DataRepository.pendingMessage, "reading")) {
            Fragment fragment = new ReadingFragment();
            Bundle arguments = new Bundle();
            arguments.putString("ARG_READING_MATERIAL_ID", DataRepository.pendingTitle);
            arguments.putBoolean("fromDynamicLink", true);
            fragment.setArguments(arguments);
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.nav_host_fragment, fragment);
            // Added to the back stack, so back removes the ReadingFragment and returns to the nav
            // host's earlier content.
            transaction.addToBackStack(null);
            transaction.setReorderingAllowed(true);
            transaction.commit();
        } else if (Intrinsics.areEqual(DataRepository.pendingMessage, "news")) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            EmptyList emptyList = EmptyList.INSTANCE;
            // Only the last field comes from the link; the id is 0, the strings are empty and both
            // lists are EmptyList.
            intent.putExtra("PARAM_DATA", new NewsResponseModel.News(0, "", "", emptyList, emptyList, DataRepository.pendingSubtitle));
            this.startActivity(intent);
            // Finishing keeps this activity from staying behind NewsDetailActivity in the task.
            this.finish();
        }
    }

    @Override
    public boolean isNavigationHandled() {
        // Up is tried through the nav controller first; super is consulted only if that fails.
        return NavigationUI.navigateUp(this.getNavController(), this.getAppBarConfiguration()) || super.isNavigationHandled();
    }

    @Override
    public void registerBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public void onBackPressed() {
        BackHandler backHandler = this.backHandler;
        // Unlike AccountActivity, there is no loading-overlay check here.
        boolean handled = backHandler != null ? backHandler.handleBack() : false;
        if (!handled) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    // Looks up a view by id, caching the result.
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = this.getDelegate().findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
