/*
 * Narrows a news list by two sets of checked filter items, star groups and info categories.
 * loadFilters builds the two FilterModel groups once, star groups at index 0 and categories at
 * index 1, and then starts a news request through runPipeline. applyFilters collects the category
 * strings of the checked items in each group. When every star group is checked, it filters by
 * category alone. Otherwise an item must match both a checked group and a checked category.
 */
package jp.jallanor.features.info.news;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseViewModel;
import jp.jallanor.features.filter.FilterModel;
import jp.jallanor.models.LabelCategoryType;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.StarGroupType;

import kotlin.collections.EmptyList;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the full news list and the two filter groups, and publishes the filtered result through
 * newsLiveData.
 */
public final class InfoNewsListTopViewModel extends BaseViewModel {

    /**
     * Full unfiltered list; applyFilters copies it before removing items, so filtering leaves this
     * list as it is.
     */
    public List<NewsResponseModel.News> newsList = EmptyList.INSTANCE;

    /**
     * Empty until loadFilters fills it; while it holds fewer than two groups, applyFilters
     * publishes newsList unfiltered.
     */
    public List<FilterModel> filters = EmptyList.INSTANCE;

    public final MutableLiveData<List<NewsResponseModel.News>> newsLiveData = new MutableLiveData<>();

    public boolean showAll = true;

    /**
     * Reads filters index 0 as the star-group filter and index 1 as the category filter, the
     * order loadFilters builds them in.
     */
    public final void applyFilters() {
        List<FilterModel> list = this.filters;
        if (list.size() < 2) {
            this.newsLiveData.setValue(this.newsList);
            return;
        }
        // Gathers the category strings of the checked star-group items; with none checked,
        // selectedGroups ends up empty.
        List<FilterModel.FilterModelItem> groupItems = list.get(0).items;
        ArrayList checkedGroupItems = new ArrayList();
        for (Object next : groupItems) {
            if (((FilterModel.FilterModelItem) next).isChecked) {
                checkedGroupItems.add(next);
            }
        }
        ArrayList groupCategories = new ArrayList(checkedGroupItems.size());
        Iterator it = checkedGroupItems.iterator();
        while (it.hasNext()) {
            groupCategories.add(((FilterModel.FilterModelItem) it.next()).category);
        }
        List<String> selectedGroups = CollectionsKt.toList(groupCategories);
        // Same collection for the info-category group, giving selectedCategories.
        List<FilterModel.FilterModelItem> categoryItems = list.get(1).items;
        ArrayList checkedCategoryItems = new ArrayList();
        for (Object next2 : categoryItems) {
            if (((FilterModel.FilterModelItem) next2).isChecked) {
                checkedCategoryItems.add(next2);
            }
        }
        ArrayList infoCategories = new ArrayList(checkedCategoryItems.size());
        Iterator it2 = checkedCategoryItems.iterator();
        while (it2.hasNext()) {
            infoCategories.add(((FilterModel.FilterModelItem) it2.next()).category);
        }
        List<String> selectedCategories = CollectionsKt.toList(infoCategories);
        // True when every star group is selected, so only the category filter applies
        boolean allGroupsSelected = true;
        // The check turns false as soon as one StarGroupType category is missing from
        // selectedGroups, and it stays false for the rest of the loop. An empty selection is false
        // at the first value.
        for (StarGroupType category : StarGroupType.values()) {
            if (allGroupsSelected) {
                List<String> groups = selectedGroups;
                if (!(groups instanceof Collection) || !groups.isEmpty()) {
                    Iterator<String> groupIterator = groups.iterator();
                    while (true) {
                        if (groupIterator.hasNext()) {
                            if (Intrinsics.areEqual((String) groupIterator.next(), category.getCategory())) {
                                allGroupsSelected = true;
                                break;
                            }
                        } else {
                            allGroupsSelected = false;
                            break;
                        }
                    }
                } else {
                    allGroupsSelected = false;
                }
                if (allGroupsSelected) {
                    continue;
                }
            }
            allGroupsSelected = false;
        }
        List<NewsResponseModel.News> filtered = new ArrayList<>();
        // Removals below act on this copy, not on newsList.
        filtered.addAll(this.newsList);
        if (allGroupsSelected) {
            int index = 0;
            // The index advances only when an item is kept, because remove shifts the next item
            // into the same index. Example: for A, B, C with A removed, B moves to index 0 and is
            // checked next.
            while (index < filtered.size()) {
                NewsResponseModel.News news = filtered.get(index);
                // An item stays when at least one of its info categories is checked. If no
                // category is checked, every intersection is empty and the published list is
                // empty.
                if (CollectionsKt.intersect(news.getInfoCategory(), CollectionsKt.toSet(selectedCategories)).isEmpty()) {
                    filtered.remove(index);
                } else {
                    index++;
                }
            }
        } else {
            int index = 0;
            while (index < filtered.size()) {
                NewsResponseModel.News news2 = filtered.get(index);
                // Here an item must share a group with selectedGroups and then also a category
                // with selectedCategories. Example: with only group g1 and category c1 checked, an
                // item in group g2 with category c1 is removed.
                if (CollectionsKt.intersect(news2.getGroupCategory(), CollectionsKt.toSet(selectedGroups)).isEmpty()) {
                    filtered.remove(index);
                } else {
                    NewsResponseModel.News news3 = filtered.get(index);
                    if (CollectionsKt.intersect(news3.getInfoCategory(), CollectionsKt.toSet(selectedCategories)).isEmpty()) {
                        filtered.remove(index);
                    } else {
                        index++;
                    }
                }
            }
        }
        // MutableLiveData.setValue must be called on the main thread.
        this.newsLiveData.setValue(filtered);
    }

    public final void loadFilters(Context context) {
        // Filters are built only on the first call, so later calls keep the user's checked items
        // and go straight to the request below.
        if (this.filters.isEmpty()) {
            ArrayList filters = new ArrayList();
            String string = context.getString(R.string.group_show);
            ArrayList groupItems = new ArrayList();
            for (StarGroupType starGroupType : StarGroupType.values()) {
                // One item per StarGroupType value, in enum order, each starting unchecked.
                groupItems.add(new FilterModel.FilterModelItem(starGroupType.getCategory(), starGroupType.getGroupName(), false, false, 12));
            }
            // Must stay first: applyFilters reads index 0 as the group filter.
            filters.add(new FilterModel("CATEGORY_GROUP", string, groupItems));
            ArrayList categoryItems = new ArrayList();
            LabelCategoryType labelCategoryType = LabelCategoryType.IMPORTANT;
            labelCategoryType.getCategory();
            // The category group holds these eight LabelCategoryType values in this fixed order,
            // each starting unchecked.
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType.getCategory(), labelCategoryType.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType2 = LabelCategoryType.REVUE;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType2.getCategory(), labelCategoryType2.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType3 = LabelCategoryType.STAR;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType3.getCategory(), labelCategoryType3.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType4 = LabelCategoryType.GOODS;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType4.getCategory(), labelCategoryType4.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType5 = LabelCategoryType.MEDIA;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType5.getCategory(), labelCategoryType5.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType6 = LabelCategoryType.THEATER_STORE;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType6.getCategory(), labelCategoryType6.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType7 = LabelCategoryType.FRIENDS;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType7.getCategory(), labelCategoryType7.getCategoryName(), false, false, 12));
            LabelCategoryType labelCategoryType8 = LabelCategoryType.OTHER;
            categoryItems.add(new FilterModel.FilterModelItem(labelCategoryType8.getCategory(), labelCategoryType8.getCategoryName(), false, false, 12));
            // Must stay second: applyFilters reads index 1 as the category filter.
            filters.add(new FilterModel("CATEGORY_CATEGORY", "表示するカテゴリ", categoryItems));
            this.filters = filters;
        }
        // Runs on every call, whether or not the filters were just built. It passes
        // requestNewsMarkingLoading, EndNewsLoadingOnError and a ShowLoadedNews bound to this view
        // model to runPipeline.
        runPipeline(false, (scope, continuation) -> NewsRequestKt.requestNewsMarkingLoading(continuation), EndNewsLoadingOnError.INSTANCE, new ShowLoadedNews(this), null, false, false, false);
    }
}
