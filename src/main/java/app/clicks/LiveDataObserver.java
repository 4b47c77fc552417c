/*
 * Routes each LiveData value to one of seven screen updates chosen by type: 0 interest settings, 1
 * account top, 2 news detail, 3 maintenance, 4 finished performances, 5 reading, and any other
 * value recommend settings. onChanged casts both target and the incoming value to the types its
 * branch expects, so a type paired with the wrong target or value fails with ClassCastException.
 * Each branch touches only its own screen's views and view model fields, looking views up again on
 * every call through requireView or findViewById, so a fragment target must have its view created
 * when a value arrives. The two settings branches share one pattern: selecting a group cancels the
 * screen's none option, and the next button is enabled only while something is chosen.
 */
package app.clicks;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import java.util.Iterator;
import java.util.List;

import recommend.InterestGroup;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestSetting1Fragment;
import jp.jallanor.features.account.top.AccountTopFragment;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.maintenance.MaintenanceActivity;
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.features.recommend.RecommendSetting1Fragment;
import jp.jallanor.features.recommend.RecommendViewModel;
import jp.jallanor.models.login.GetAccountInfoResponseModel;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.views.CommonToolbar;

// One observer class shared by several screens; type selects which screen target is.
public final class LiveDataObserver implements Observer {
    /**
     * Branch selector; 0 through 5 each pick a dedicated screen, and every other value falls
     * through to the recommend settings branch.
     */
    public final int type;
    /**
     * Screen instance that the chosen branch casts and updates; its class must match type.
     */
    public final Object target;

    public LiveDataObserver(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Runs the single branch for type and returns; no branch stores anything on this observer, so
     * repeated values just redo the same view updates.
     */
    @Override
    public final void onChanged(Object obj) {
        int type = this.type;
        // Stays null unless account info exists, so getTypeStringId receives null for a missing
        // account.
        Integer customerType = null;
        // Set by the second scan in the settings branches; null means no group is selected.
        Object firstSelected = null;
        // Starts as 0, the value of View.VISIBLE, and becomes 8, View.GONE, only for a logged-out
        // account.
        int deleteVisibility = 0;
        switch (type) {
            // Interest settings: the value is the full list of InterestGroup entries, each
            // carrying a selected flag.
            case 0:
                InterestSetting1Fragment interestSetting1Fragment = (InterestSetting1Fragment) this.target;
                List list = (List) obj;
                int zero = InterestSetting1Fragment.ZERO;
                // This first scan reuses obj to hold the first selected group, or null when
                // nothing is selected or the list is empty.
                Iterator groupIterator = list.iterator();
                while (true) {
                    if (groupIterator.hasNext()) {
                        Object group = groupIterator.next();
                        if (((InterestGroup) group).selected) {
                            obj = group;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                // Choosing any group cancels the none option, both in the view model flag and in
                // the row and checkbox.
                if (obj != null) {
                    interestSetting1Fragment.getViewModel().hasNoneInterest = false;
                    ((LinearLayout) interestSetting1Fragment.requireView().findViewById(R.id.recommend_none)).setSelected(false);
                    ((CheckBox) interestSetting1Fragment.requireView().findViewById(R.id.none_checkbox)).setChecked(false);
                }
                // Repeats the same search so firstSelected ends equal to obj; since
                // hasNoneInterest was just cleared whenever a group is selected, the test below
                // only depends on that flag when nothing is selected.
                Iterator selectedIterator = list.iterator();
                while (true) {
                    if (selectedIterator.hasNext()) {
                        Object candidate = selectedIterator.next();
                        if (((InterestGroup) candidate).selected) {
                            firstSelected = candidate;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // Example: groups [false, false] with hasNoneInterest false disable the button;
                // the same list with hasNoneInterest true, or groups [false, true], reach the
                // enabling code below.
                if (firstSelected == null && !interestSetting1Fragment.getViewModel().hasNoneInterest) {
                    int nextButtonId = R.id.next_button;
                    ((TextView) interestSetting1Fragment.requireView().findViewById(nextButtonId)).setClickable(false);
                    ((TextView) interestSetting1Fragment.requireView().findViewById(nextButtonId)).setEnabled(false);
                    ((TextView) interestSetting1Fragment.requireView().findViewById(nextButtonId)).setFocusable(false);
                    return;
                }
                // Clickable, enabled and focusable are set together in both outcomes so the
                // button's three states never disagree.
                int nextButtonId = R.id.next_button;
                ((TextView) interestSetting1Fragment.requireView().findViewById(nextButtonId)).setClickable(true);
                ((TextView) interestSetting1Fragment.requireView().findViewById(nextButtonId)).setEnabled(true);
                ((TextView) interestSetting1Fragment.requireView().findViewById(nextButtonId)).setFocusable(true);
                return;
            case 1:
                // Account top: the value is the screen's view type, while login state and account
                // details are read from the view model.
                AccountTopFragment accountTopFragment = (AccountTopFragment) this.target;
                AccountTopFragment.AccountTopViewType accountTopViewType = (AccountTopFragment.AccountTopViewType) obj;
                int accountDefaultPosition = AccountTopFragment.defaultPosition;
                // Any status other than NO_LOGIN counts as logged in.
                boolean loggedIn = accountTopFragment.getViewModel().loginStatus != ApiRepository.LoginStatus.NO_LOGIN;
                ConstraintLayout loginLayout = (ConstraintLayout) accountTopFragment.requireView().findViewById(R.id.account_login_layout);
                // loggedIn ^ true is !loggedIn, so exactly one of the login layout and the logout
                // plus id layouts is shown.
                loginLayout.setVisibility(loggedIn ^ true ? View.VISIBLE : View.GONE);
                ConstraintLayout logoutLayout = (ConstraintLayout) accountTopFragment.requireView().findViewById(R.id.account_logout_layout);
                logoutLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
                ConstraintLayout idLayout = (ConstraintLayout) accountTopFragment.requireView().findViewById(R.id.account_id_layout);
                idLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
                LinearLayout accountButton = (LinearLayout) accountTopFragment.requireView().findViewById(R.id.account_button);
                // Shows the account button only for STANDARD_MEMBER; the & 1 leaves the 0 or 1 it
                // is applied to unchanged.
                accountButton.setVisibility(((accountTopViewType == AccountTopFragment.AccountTopViewType.STANDARD_MEMBER ? 1 : 0) & 1) != 0 ? View.VISIBLE : View.GONE);
                LinearLayout deletePart = (LinearLayout) accountTopFragment.requireView().findViewById(R.id.delete_part);
                if (!loggedIn) {
                    deleteVisibility = 8;
                }
                deletePart.setVisibility(deleteVisibility);
                // ERROR shows the error label and blanks the id so no value from an earlier update
                // is left on screen.
                if (accountTopViewType == AccountTopFragment.AccountTopViewType.ERROR) {
                    ((TextView) accountTopFragment.requireView().findViewById(R.id.account_type_value)).setText(accountTopFragment.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.settings_account_value_error));
                    ((TextView) accountTopFragment.requireView().findViewById(R.id.account_id_value)).setText("");
                } else {
                    TextView typeValue = (TextView) accountTopFragment.requireView().findViewById(R.id.account_type_value);
                    GetAccountInfoResponseModel.CustomerType.Companion companion = GetAccountInfoResponseModel.CustomerType.Companion;
                    GetAccountInfoResponseModel accountInfo = accountTopFragment.getViewModel().accountInfo;
                    // With no account info customerType stays null and the type text comes from
                    // getTypeStringId(null).
                    if (accountInfo != null) {
                        customerType = accountInfo.getCustomerType();
                    }
                    typeValue.setText(accountTopFragment.getString(companion.getTypeStringId(customerType)));
                    TextView idValue = (TextView) accountTopFragment.requireView().findViewById(R.id.account_id_value);
                    GetAccountInfoResponseModel idAccountInfo = accountTopFragment.getViewModel().accountInfo;
                    String email;
                    // Missing account info and a null email both fall back to the guest label, so
                    // this branch always writes some text into the id field.
                    if (idAccountInfo != null) {
                        email = idAccountInfo.getEmail();
                        if (email == null) {
                            email = accountTopFragment.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.settings_account_type_guest);
                        }
                    } else {
                        email = accountTopFragment.getString(jp.co.hankyu.kageki.JallanorRevuePocket.R.string.settings_account_type_guest);
                    }
                    idValue.setText(email);
                }
                // The scroll view is revealed only once the login status check has finished;
                // before that this branch leaves its visibility as it was.
                if (accountTopFragment.getViewModel().isLoginStatusChecked) {
                    NestedScrollView nestedScrollView = (NestedScrollView) accountTopFragment.requireView().findViewById(R.id.scroll_view);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                NewsDetailActivity newsDetailActivity = (NewsDetailActivity) this.target;
                // News detail: true shows the filled collection icon, false the outline one.
                Boolean collected = (Boolean) obj;
                int newsDefaultIndex = NewsDetailActivity.DEFAULT_INDEX;
                ((ImageView) newsDetailActivity.findViewById(R.id.button_collection)).setImageResource(!collected.booleanValue() ? jp.co.hankyu.kageki.JallanorRevuePocket.R.drawable.ic_collection : jp.co.hankyu.kageki.JallanorRevuePocket.R.drawable.ic_collection_filled);
                return;
            case 3:
                MaintenanceActivity maintenanceActivity = (MaintenanceActivity) this.target;
                DataRepository.LoadingType loadingType = (DataRepository.LoadingType) obj;
                // Maps the enum to its ordinal plus one and null to -1; for example the first
                // constant, ordinal 0, gives 1 and shows the progress overlay, and the second,
                // ordinal 1, gives 2 and hides it.
                int loadingState = loadingType != null ? loadingType.ordinal() + 1 : -1;
                if (loadingState == 1) {
                    ((FrameLayout) maintenanceActivity.findViewById(R.id.loading_progress)).setVisibility(View.VISIBLE);
                    return;
                } else if (loadingState != 2) {
                    return;
                } else {
                    ((FrameLayout) maintenanceActivity.findViewById(R.id.loading_progress)).setVisibility(View.GONE);
                    return;
                }
            // Finished performances: the list is handed to bindList unchanged.
            case 4:
                ((PerformanceFinishedFragment) this.target).bindList((List) obj);
                return;
            // Reading: pushes the favorite flag to the shared toolbar.
            case 5:
                ReadingFragment readingFragment = (ReadingFragment) this.target;
                Boolean favorite = (Boolean) obj;
                CommonToolbar commonToolbar = (CommonToolbar) readingFragment.requireView().findViewById(R.id.common_toolbar);
                commonToolbar.setFavoriteStatus(favorite.booleanValue());
                return;
            // Recommend settings, reached by any type other than 0 to 5; it mirrors the interest
            // branch but tracks the none option in allStarGroupsSelected.
            default:
                RecommendSetting1Fragment recommendSetting1Fragment = (RecommendSetting1Fragment) this.target;
                List recommendList = (List) obj;
                int recommendDefaultIndex = RecommendSetting1Fragment.DEFAULT_INDEX;
                Iterator recommendIterator = recommendList.iterator();
                while (true) {
                    if (recommendIterator.hasNext()) {
                        Object recommendGroup = recommendIterator.next();
                        if (((InterestGroup) recommendGroup).selected) {
                            obj = recommendGroup;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                // Selecting a group clears allStarGroupsSelected and unchecks the none row, as the
                // interest branch does with hasNoneInterest.
                if (obj != null) {
                    RecommendViewModel recommendViewModel = recommendSetting1Fragment.viewModel;
                    recommendViewModel.allStarGroupsSelected = false;
                    ((LinearLayout) recommendSetting1Fragment.requireView().findViewById(R.id.recommend_none)).setSelected(false);
                    ((CheckBox) recommendSetting1Fragment.requireView().findViewById(R.id.none_checkbox)).setChecked(false);
                }
                Iterator recommendSelectedIterator = recommendList.iterator();
                while (true) {
                    if (recommendSelectedIterator.hasNext()) {
                        Object recommendCandidate = recommendSelectedIterator.next();
                        if (((InterestGroup) recommendCandidate).selected) {
                            firstSelected = recommendCandidate;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // The button is disabled only when no group is selected and allStarGroupsSelected
                // is false; either one on its own is enough to enable it below.
                if (firstSelected == null) {
                    RecommendViewModel recommendViewModel = recommendSetting1Fragment.viewModel;
                    if (!recommendViewModel.allStarGroupsSelected) {
                        int recommendNextButtonId = R.id.next_button;
                        ((TextView) recommendSetting1Fragment.requireView().findViewById(recommendNextButtonId)).setClickable(false);
                        ((TextView) recommendSetting1Fragment.requireView().findViewById(recommendNextButtonId)).setEnabled(false);
                        ((TextView) recommendSetting1Fragment.requireView().findViewById(recommendNextButtonId)).setFocusable(false);
                        return;
                    }
                }
                int recommendNextButtonId = R.id.next_button;
                ((TextView) recommendSetting1Fragment.requireView().findViewById(recommendNextButtonId)).setClickable(true);
                ((TextView) recommendSetting1Fragment.requireView().findViewById(recommendNextButtonId)).setEnabled(true);
                ((TextView) recommendSetting1Fragment.requireView().findViewById(recommendNextButtonId)).setFocusable(true);
                return;
        }
    }
}
