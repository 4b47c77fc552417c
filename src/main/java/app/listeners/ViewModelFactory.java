/*
 * Creates the app's ViewModels for ViewModelProvider by testing the requested class against each
 * supported type in turn and calling the matching constructor. Each test uses isAssignableFrom, so
 * the first listed type that equals the requested class or extends it wins, and branch order
 * decides the result for broad requests. Only SearchTopViewModel takes an argument: the static
 * preferences, which must be set before it is requested. A class that matches no branch ends in
 * IllegalArgumentException.
 */
package app.listeners;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.tellafen.filter.RevueFilterViewModel;
import kotlin.jvm.internal.Intrinsics;
import jp.jallanor.features.account.notice.NoticeSettingViewModel;
import jp.jallanor.features.account.top.AccountTopViewModel;
import jp.jallanor.features.collection_transition.CollectionTransitionViewModel;
import jp.jallanor.features.home.HomeViewModel;
import jp.jallanor.features.home.collection.CollectionViewModel;
import jp.jallanor.features.info.news.InfoNewsListTopViewModel;
import jp.jallanor.features.info.news.detail.NewsDetailViewModel;
import jp.jallanor.features.info.reading.InfoReadingTopViewModel;
import jp.jallanor.features.login.LoginViewModel;
import jp.jallanor.features.maintenance.MaintenanceViewModel;
import jp.jallanor.features.notification_setting.NotificationTypeSettingViewModel;
import jp.jallanor.features.performance_star.performance.PerformanceTopViewModel;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationViewModel;
import jp.jallanor.features.performance_star.star.PerformanceGroupListTopViewModel;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailViewModel;
import jp.jallanor.features.performance_star.star.star_list.PerformanceStarListViewModel;
import jp.jallanor.features.reading.ReadingViewModel;
import jp.jallanor.features.recommend.RecommendViewModel;
import jp.jallanor.features.splash.SplashViewModel;
import jp.jallanor.features.terms.UsingTermsViewModel;
import jp.jallanor.utils.SharedPreferences;
import notice.settings.NoticeSettingsState;
import ui.search.SearchTopViewModel;
import viewmodel.StarViewModel;
import app.shop.FlowRunner;

/**
 * Builds each supported ViewModel through its no-argument constructor. The one exception is
 * SearchTopViewModel, which needs the static preferences field assigned first.
 */
public final class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    /**
     * Shared instance for providers to use. It keeps no per-instance state, so one object can
     * serve every request.
     */
    public final static ViewModelFactory factory = new ViewModelFactory();
    /**
     * Must be assigned before any SearchTopViewModel is requested; otherwise create throws an
     * uninitialized-property exception.
     */
    public static SharedPreferences preferences;
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Stays null only on the throwing paths, because every matching branch assigns it before
        // the return.
        T viewModel = null;
        // Matches when HomeViewModel is the requested class or a subclass of it. For example,
        // requesting ViewModel.class itself returns a HomeViewModel from this first branch.
        if (modelClass.isAssignableFrom(HomeViewModel.class)) {
            viewModel = (T) new HomeViewModel();
        } else if (modelClass.isAssignableFrom(StarViewModel.class)) {
            viewModel = (T) new StarViewModel();
        } else if (modelClass.isAssignableFrom(FlowRunner.class)) {
            viewModel = (T) new FlowRunner();
        } else if (modelClass.isAssignableFrom(PerformanceGroupListTopViewModel.class)) {
            viewModel = (T) new PerformanceGroupListTopViewModel();
        } else if (modelClass.isAssignableFrom(PerformanceStarListViewModel.class)) {
            viewModel = (T) new PerformanceStarListViewModel();
        } else if (modelClass.isAssignableFrom(PerformanceTopViewModel.class)) {
            viewModel = (T) new PerformanceTopViewModel();
        } else if (modelClass.isAssignableFrom(PerformanceStarDetailViewModel.class)) {
            viewModel = (T) new PerformanceStarDetailViewModel();
        } else if (modelClass.isAssignableFrom(PerformanceInformationViewModel.class)) {
            viewModel = (T) new PerformanceInformationViewModel();
        } else if (modelClass.isAssignableFrom(RevueFilterViewModel.class)) {
            viewModel = (T) new RevueFilterViewModel();
        } else if (modelClass.isAssignableFrom(InfoNewsListTopViewModel.class)) {
            viewModel = (T) new InfoNewsListTopViewModel();
        } else if (modelClass.isAssignableFrom(InfoReadingTopViewModel.class)) {
            viewModel = (T) new InfoReadingTopViewModel();
        } else if (modelClass.isAssignableFrom(ReadingViewModel.class)) {
            viewModel = (T) new ReadingViewModel();
        } else if (modelClass.isAssignableFrom(RecommendViewModel.class)) {
            viewModel = (T) new RecommendViewModel();
        } else if (modelClass.isAssignableFrom(NotificationTypeSettingViewModel.class)) {
            viewModel = (T) new NotificationTypeSettingViewModel();
        } else if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            viewModel = (T) new SplashViewModel();
        } else if (modelClass.isAssignableFrom(UsingTermsViewModel.class)) {
            viewModel = (T) new UsingTermsViewModel();
        } else if (modelClass.isAssignableFrom(CollectionViewModel.class)) {
            viewModel = (T) new CollectionViewModel();
        } else if (modelClass.isAssignableFrom(MaintenanceViewModel.class)) {
            viewModel = (T) new MaintenanceViewModel();
        } else if (modelClass.isAssignableFrom(AccountTopViewModel.class)) {
            viewModel = (T) new AccountTopViewModel();
        } else if (modelClass.isAssignableFrom(CollectionTransitionViewModel.class)) {
            viewModel = (T) new CollectionTransitionViewModel();
        } else if (modelClass.isAssignableFrom(NoticeSettingViewModel.class)) {
            viewModel = (T) new NoticeSettingViewModel();
        } else if (modelClass.isAssignableFrom(NoticeSettingsState.class)) {
            viewModel = (T) new NoticeSettingsState();
        } else if (modelClass.isAssignableFrom(SearchTopViewModel.class)) {
            // Read when create runs, so reassigning the field only affects SearchTopViewModels
            // created afterwards.
            SharedPreferences preferences = ViewModelFactory.preferences;
            // An unset field fails here on each SearchTopViewModel request, while every other type
            // can still be created.
            if (preferences == null) {
                // This call never returns normally, so the throw null below is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            // Each request builds a new SearchTopViewModel around the same shared preferences
            // object.
            viewModel = (T) new SearchTopViewModel(preferences);
        } else if (modelClass.isAssignableFrom(NewsDetailViewModel.class)) {
            viewModel = (T) new NewsDetailViewModel();
        } else if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            viewModel = (T) new LoginViewModel();
        } else {
            // Reached for any class that is neither a listed type nor a supertype of one, such as
            // a subclass of a listed view model. The message carries the full class name.
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
        return viewModel;
    }
}
