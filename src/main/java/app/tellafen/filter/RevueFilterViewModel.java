/*
 * Keeps the full revue list and the filter groups returned from a filter screen, and publishes a
 * narrowed list through the `tellafen` LiveData. setFilterItems stores the groups and calls
 * refresh. refresh first keeps revues whose group categories meet the first group's checked
 * categories, then keeps those whose kind is among the second group's checked categories. refresh
 * reads revueList and filters, so it has to run again after either changes for the published list
 * to follow.
 */
package app.tellafen.filter;

import android.content.Intent;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.jallanor.features.filter.FilterModel;
import jp.jallanor.models.TellafenResponseModel;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class RevueFilterViewModel extends ViewModel {
    /**
     * This is the unfiltered source list, read but never changed by refresh.
     */
    public List<TellafenResponseModel.Revue> revueList = EmptyList.INSTANCE;
    public boolean isFilterInitialized;

    public final MutableLiveData<List<TellafenResponseModel.Revue>> tellafen = new MutableLiveData<>();

    /**
     * These are the groups in the order the screen returned them; refresh only uses the first two.
     */
    public List<FilterModel> filters = EmptyList.INSTANCE;

    /**
     * Takes the groups the filter screen returns under "FILTER_MODEL" and applies them. A result
     * without them leaves no groups, so the full list shows.
     */
    public final void setFilterItems(ActivityResult res) {
        Intent data = res.getData();
        Parcelable[] models = data != null ? data.getParcelableArrayExtra("FILTER_MODEL") : null;
        // The parcelables are taken as FilterModel instances without a check.
        filters = models != null ? (List) ArraysKt.toList(models) : EmptyList.INSTANCE;
        refresh();
    }

    public final void refresh() {
        // With fewer than two groups the full list is published unchanged.
        if (filters.size() < 2) {
            tellafen.setValue(revueList);
            return;
        }
        List<TellafenResponseModel.Revue> filtered = new ArrayList<>();
        // Work on a copy so revueList itself is never narrowed.
        filtered.addAll(revueList);

        List<FilterModel.FilterModelItem> firstChecked = new ArrayList<>();
        for (FilterModel.FilterModelItem item : filters.get(0).items) {
            if (item.isChecked) {
                firstChecked.add(item);
            }
        }
        // collectionSizeOrDefault returns the list's own size here, so the capacity matches the
        // checked count.
        List<String> firstFilter = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(firstChecked, 10));
        for (FilterModel.FilterModelItem item : firstChecked) {
            firstFilter.add(item.category);
        }

        List<FilterModel.FilterModelItem> secondChecked = new ArrayList<>();
        for (FilterModel.FilterModelItem item : filters.get(1).items) {
            if (item.isChecked) {
                secondChecked.add(item);
            }
        }
        List<String> secondFilter = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(secondChecked, 10));
        for (FilterModel.FilterModelItem item : secondChecked) {
            secondFilter.add(item.category);
        }

        // A filter with every item checked is not applied.
        if (firstFilter.size() != filters.get(0).items.size()) {
            // A revue passes if any of its group categories is checked, and a null category list
            // drops it. For example, with [A] checked, a revue with [B, A] passes and one with [B]
            // is dropped. With no items checked, every revue is dropped.
            Collection<TellafenResponseModel.Revue> matching = new ArrayList<>();
            for (TellafenResponseModel.Revue revue : filtered) {
                boolean matches = false;
                for (String cat : revue.getGroupCategory() != null ? revue.getGroupCategory() : new ArrayList<String>()) {
                    if (firstFilter.contains(cat)) {
                        matches = true;
                        break;
                    }
                }
                if (matches) {
                    matching.add(revue);
                }
            }
            filtered = CollectionsKt.toMutableList(matching);
        }
        // This runs on the first stage's output, so a revue must pass both groups. Its single kind
        // is compared to each checked category.
        if (secondFilter.size() != filters.get(1).items.size()) {
            Collection<TellafenResponseModel.Revue> matching = new ArrayList<>();
            for (TellafenResponseModel.Revue revue : filtered) {
                boolean matches = false;
                for (String cat : secondFilter) {
                    if (Intrinsics.areEqual(cat, revue.getRevueKind())) {
                        matches = true;
                        break;
                    }
                }
                if (matches) {
                    matching.add(revue);
                }
            }
            filtered = CollectionsKt.toMutableList(matching);
        }
        // The list is published whether or not any narrowing happened.
        tellafen.setValue(filtered);
    }
}
