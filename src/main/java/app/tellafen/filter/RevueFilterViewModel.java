package app.tellafen.filter;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import collections.IterableUtilsKt;
import collections.ListUtilsKt;

import jp.jallanor.features.filter.FilterModel;
import jp.jallanor.models.TellafenResponseModel;

import kotlin.collections.EmptyList;

import runtime.KotlinIntrinsics;

public final class RevueFilterViewModel extends ViewModel {
    public List<TellafenResponseModel.Revue> allTellafen = EmptyList.INSTANCE;
    public boolean ready;

    public final MutableLiveData<List<TellafenResponseModel.Revue>> tellafen = new MutableLiveData<>();

    public List<FilterModel> filters = EmptyList.INSTANCE;

    public final void applyFilters() {
        // Both groups are read by index below, so with fewer than two groups the full list is
        // shown unfiltered.
        if (filters.size() < 2) {
            tellafen.l(allTellafen);
            return;
        }
        List<TellafenResponseModel.Revue> filtered = new ArrayList<>();
        // Work on a copy so allTellafen itself is never narrowed.
        filtered.addAll(allTellafen);

        List<FilterModel.FilterModelItem> firstChecked = new ArrayList<>();
        for (FilterModel.FilterModelItem item : filters.get(0).items) {
            if (item.isChecked) {
                firstChecked.add(item);
            }
        }
        List<String> firstFilter = new ArrayList<>(IterableUtilsKt.collectionSizeOrDefault(firstChecked, 10));
        for (FilterModel.FilterModelItem item : firstChecked) {
            firstFilter.add(item.category);
        }

        List<FilterModel.FilterModelItem> secondChecked = new ArrayList<>();
        for (FilterModel.FilterModelItem item : filters.get(1).items) {
            if (item.isChecked) {
                secondChecked.add(item);
            }
        }
        List<String> secondFilter = new ArrayList<>(IterableUtilsKt.collectionSizeOrDefault(secondChecked, 10));
        for (FilterModel.FilterModelItem item : secondChecked) {
            secondFilter.add(item.category);
        }

        // A filter with every item checked is not applied.
        if (firstFilter.size() != filters.get(0).items.size()) {
            // When no item is checked the list is empty, so no revue matches and the result is
            // empty.
            Collection<TellafenResponseModel.Revue> matching = new ArrayList<>();
            for (TellafenResponseModel.Revue revue : filtered) {
                boolean matches = false;
                // A revue passes if any of its group categories is checked.
                for (String cat : revue.getGroupCategory()) {
                    if (firstFilter.contains(cat)) {
                        matches = true;
                        break;
                    }
                }
                if (matches) {
                    matching.add(revue);
                }
            }
            filtered = ListUtilsKt.toMutableList(matching);
        }
        // This group narrows what the first left, so groups combine as AND while items within a
        // group combine as OR.
        if (secondFilter.size() != filters.get(1).items.size()) {
            Collection<TellafenResponseModel.Revue> matching = new ArrayList<>();
            for (TellafenResponseModel.Revue revue : filtered) {
                boolean matches = false;
                // Here only the single revue kind is compared with each checked category.
                for (String cat : secondFilter) {
                    if (KotlinIntrinsics.areEqual(cat, revue.getRevueKind())) {
                        matches = true;
                        break;
                    }
                }
                if (matches) {
                    matching.add(revue);
                }
            }
            filtered = ListUtilsKt.toMutableList(matching);
        }
        tellafen.l(filtered);
    }
}
