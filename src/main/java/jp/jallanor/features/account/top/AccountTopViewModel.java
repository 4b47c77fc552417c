/*
 * Holds the account top screen's state and the user's interest settings. Interest groups start as
 * InterestGroup.defaults() and interest infos as a fixed list of eight categories, all unselected.
 * loadInterestSettings rebuilds both lists from the names saved in SharedPreferences.
 * setUserSegmentsGroup writes the current selections back as display strings, flags DataRepository
 * for reload and hands off to AccountTopViewModelSetUserSegmentsGroupKt with the caller's
 * callback. The "other" and "none" choices live in two boolean fields rather than in the group
 * list, and are saved as extra names in the group setting.
 */
package jp.jallanor.features.account.top;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseViewModel;
import jp.jallanor.models.login.GetAccountInfoResponseModel;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.Event;
import jp.jallanor.utils.SharedPreferences;

import recommend.CategoryItem;
import recommend.InterestGroup;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AccountTopViewModel
extends BaseViewModel {
    public boolean isLoggedIn;
    public GetAccountInfoResponseModel accountInfo;
    /**
     * Set from the saved group names in loadInterestSettings; when true, setUserSegmentsGroup adds
     * the "other" text to the saved groups.
     */
    public boolean hasOtherInterest;
    public boolean hasNoneInterest;
    public boolean isLoading;
    public boolean isLoginStatusChecked;
    public final MutableLiveData<AccountTopFragment.AccountTopViewType> viewTypeData;
    /**
     * Read-only view of the same object as viewTypeData, which starts as GUEST.
     */
    public final LiveData<AccountTopFragment.AccountTopViewType> viewType;
    public ApiRepository.LoginStatus loginStatus;
    public final MutableLiveData<List<InterestGroup>> interestGroups;
    public final MutableLiveData<Event<Unit>> settingsSavedEvent;
    public final MutableLiveData<List<CategoryItem>> interestInfos;

    public AccountTopViewModel() {
        this.viewTypeData = new MutableLiveData<AccountTopFragment.AccountTopViewType>(AccountTopFragment.AccountTopViewType.GUEST);
        this.viewType = this.viewTypeData;
        this.loginStatus = ApiRepository.LoginStatus.NO_LOGIN;
        MutableLiveData<List<InterestGroup>> groupsData = new MutableLiveData<List<InterestGroup>>();
        groupsData.setValue(InterestGroup.defaults());
        this.interestGroups = groupsData;
        this.settingsSavedEvent = new MutableLiveData<Event<Unit>>();
        MutableLiveData<List<CategoryItem>> infosData = new MutableLiveData<List<CategoryItem>>();
        // The last entry uses the "none" text; loadInterestSettings rebuilds the same eight
        // entries in the same order.
        infosData.setValue(CollectionsKt.listOf(new CategoryItem[]{new CategoryItem(R.string.category_performance, false), new CategoryItem(R.string.category_star, false), new CategoryItem(R.string.category_commodity, false), new CategoryItem(R.string.category_delivery_and_broadcasting, false), new CategoryItem(R.string.category_theatre_and_store, false), new CategoryItem(R.string.category_jallanor_friends_association, false), new CategoryItem(R.string.category_else, false), new CategoryItem(R.string.recommend_setting_first_none_text_android, false)}));
        this.interestInfos = infosData;
    }

    public final void loadInterestSettings(Context context) {
        // Both settings are lists of display strings, so the matching below compares against
        // strings resolved in the given context.
        List<String> groupSettings = new SharedPreferences(context).getInterestSettingGroup();
        List<String> infoSettings = new SharedPreferences(context).getInterestSettingInfo();
        this.hasNoneInterest = groupSettings.contains(context.getString(R.string.recommend_setting_first_none_text_android));
        this.hasOtherInterest = groupSettings.contains(context.getString(R.string.recommend_setting_first_other_text));
        MutableLiveData<List<InterestGroup>> groupsData = this.interestGroups;
        // A fresh defaults list is built instead of changing the current value, and each group's
        // selected flag is recomputed from whether its name was saved; for saved names [X, other
        // text], the group named X is selected and hasOtherInterest becomes true.
        List<InterestGroup> groups = InterestGroup.defaults();
        for (InterestGroup interestGroup : groups) {
            interestGroup.selected = groupSettings.contains(interestGroup.name);
        }
        // postValue delivers on the main thread later, so a getValue right after may still return
        // the old list.
        groupsData.postValue(groups);
        MutableLiveData<List<CategoryItem>> infosData = this.interestInfos;
        List<CategoryItem> items = CollectionsKt.listOf(new CategoryItem[]{new CategoryItem(R.string.category_performance, false), new CategoryItem(R.string.category_star, false), new CategoryItem(R.string.category_commodity, false), new CategoryItem(R.string.category_delivery_and_broadcasting, false), new CategoryItem(R.string.category_theatre_and_store, false), new CategoryItem(R.string.category_jallanor_friends_association, false), new CategoryItem(R.string.category_else, false), new CategoryItem(R.string.recommend_setting_first_none_text_android, false)});
        for (CategoryItem categoryItem : items) {
            categoryItem.selected = infoSettings.contains(context.getString(categoryItem.titleRes));
        }
        infosData.postValue(items);
        // Posted after both lists have been posted.
        this.settingsSavedEvent.postValue(new Event<Unit>(Unit.INSTANCE));
    }

    /**
     * The "none" choice of step 1: choosing it clears every group selection.
     */
    public final void recommendNone(boolean selected) {
        this.hasNoneInterest = selected;
        List<InterestGroup> groups = this.interestGroups.getValue();
        // With a null or empty list, only hasNoneInterest changes and nothing is re-emitted.
        if (groups != null && !groups.isEmpty()) {
            if (selected) {
                for (InterestGroup interestGroup : groups) {
                    interestGroup.selected = false;
                }
            }
            // The same list instance is set again so observers see the change. Deselecting "none"
            // leaves the group selections as they are. setValue has to be called on the main
            // thread.
            this.interestGroups.setValue(groups);
        }
    }

    /**
     * Saves the current selections to SharedPreferences, then starts the shared reload and passes
     * the remaining work and the callback to AccountTopViewModelSetUserSegmentsGroupKt.
     */
    public final void setUserSegmentsGroup(Context context, Function1<? super Boolean, Unit> callback) {
        ArrayList<String> groupNames = new ArrayList<String>();
        List<InterestGroup> groups = this.interestGroups.getValue();
        ArrayList<String> selectedGroupNames;
        if (groups != null) {
            ArrayList<InterestGroup> selectedGroups = new ArrayList<InterestGroup>();
            for (InterestGroup interestGroup : groups) {
                if (interestGroup.selected) {
                    selectedGroups.add(interestGroup);
                }
            }
            selectedGroupNames = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(selectedGroups, 10));
            for (InterestGroup interestGroup : selectedGroups) {
                selectedGroupNames.add(interestGroup.name);
            }
        } else {
            selectedGroupNames = new ArrayList<String>();
        }
        // Saved order is the selected group names, then the "other" text, then the "none" text;
        // groups A and B selected with hasNoneInterest true give [A, B, none text].
        groupNames.addAll(selectedGroupNames);
        if (this.hasOtherInterest) {
            String otherText = context.getString(R.string.recommend_setting_first_other_text);
            groupNames.add(otherText);
        }
        if (this.hasNoneInterest) {
            String noneText = context.getString(R.string.recommend_setting_first_none_text_android);
            groupNames.add(noneText);
        }
        new SharedPreferences(context).setInterestSettingGroup(groupNames);
        ArrayList<Integer> selectedIds = new ArrayList<Integer>();
        List<CategoryItem> items = this.interestInfos.getValue();
        if (items != null) {
            ArrayList<CategoryItem> selectedItems = new ArrayList<CategoryItem>();
            for (CategoryItem categoryItem : items) {
                if (categoryItem.selected) {
                    selectedItems.add(categoryItem);
                }
            }
            ArrayList<Integer> itemIds = new ArrayList<Integer>(CollectionsKt.collectionSizeOrDefault(selectedItems, 10));
            for (CategoryItem categoryItem : selectedItems) {
                itemIds.add(Integer.valueOf(categoryItem.titleRes));
            }
            selectedIds.addAll(itemIds);
        }
        // Infos are saved as the strings of their titleRes, the same form that
        // loadInterestSettings matches against.
        ArrayList<String> infoNames = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(selectedIds, 10));
        for (Number number : selectedIds) {
            infoNames.add(context.getString(number.intValue()));
        }
        new SharedPreferences(context).setInterestSettingInfo(infoNames);
        DataRepository dataRepository = DataRepository.INSTANCE;
        // The reload flag and the loading start are set before the helper call, which gets the
        // same context and callback.
        DataRepository.isNeedReload = true;
        dataRepository.markLoadingStart();
        AccountTopViewModelSetUserSegmentsGroupKt.setUserSegmentsGroup(this, context, callback);
    }
}
