/*
 * Hosts the account screen, whose layout comes from getLayoutResId. initViews paints the status
 * bar white, observes the shared loading state in DataRepository and records whether the launching
 * intent asked to open interests settings. A back press does nothing while the loading_progress
 * overlay is visible. Otherwise a registered BackHandler gets the first chance, and the default
 * dispatcher acts only if it declines. Views are found through a per-activity id cache.
 */
package jp.jallanor.features.account;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.views.CommonToolbar;

import app.listeners.LiveDataObserver;

public final class AccountActivity
extends BaseActivity {
    public static final int zeroValue = 0;
    public BackHandler backHandler;
    public boolean openInterestsSetting;
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    public Integer layoutResId;

    public AccountActivity() {
        this.layoutResId = R.layout.activity_account;
    }

    @Override
    public Integer getLayoutResId() {
        return this.layoutResId;
    }

    @Override
    public void initViews() {
        this.getWindow().addFlags(Integer.MIN_VALUE);
        Window window = this.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        DataRepository dataRepository = DataRepository.INSTANCE;
        DataRepository.loadingState.observe(this, new LiveDataObserver(this, 1));
        Intent intent = this.getIntent();
        // A null intent and a missing toInterestsSetting extra both leave openInterestsSetting
        // false.
        this.openInterestsSetting = intent != null ? intent.getBooleanExtra("toInterestsSetting", false) : false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void registerBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    @Override
    public void onBackPressed() {
        FrameLayout frameLayout = (FrameLayout)this.findViewCached(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.loading_progress);
        // 0 is View.VISIBLE, so an INVISIBLE or GONE overlay counts as not loading and the press
        // goes on.
        boolean isLoading = frameLayout.getVisibility() == 0;
        if (!isLoading) {
            BackHandler backHandler = this.backHandler;
            // With no handler registered, the press goes straight to the dispatcher.
            boolean handled = backHandler != null ? backHandler.handleBack() : false;
            if (!handled) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    public final CommonToolbar getToolbar() {
        CommonToolbar commonToolbar = (CommonToolbar)this.findViewCached(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.common_toolbar);
        return commonToolbar;
    }

    // Looks up a view by id, caching the result.
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        // Only found views are stored, so an id that is absent now is searched again on the next
        // call instead of staying cached as null.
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
