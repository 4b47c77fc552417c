package jp.jallanor.features.info.news;

import android.content.Context;

import androidx.lifecycle.r_2;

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

import p9.g_2;
import p9.k_2;

import x1.b_2;

/**
 * Holds the full news list and the two filter groups, and publishes the filtered result through
 * filteredNews.
 */
public final class InfoNewsListTopViewModel extends BaseViewModel {

    public List<NewsResponseModel.News> newsList = EmptyList.INSTANCE;

    public List<FilterModel> filterList = EmptyList.INSTANCE;

    public final r_2<List<NewsResponseModel.News>> filteredNews = new r_2<>();

    public boolean isFirstLoad = true;

    /**
     * Reads filterList index 0 as the star-group filter and index 1 as the category filter, the
     * order getNews builds them in.
     */
    public final void filterNews() {
        List<FilterModel> list = this.filterList;
        // Before the filters are built, or with fewer than two, the full list is published
        // unfiltered.
        if (list.size() < 2) {
            this.filteredNews.l(this.newsList);
            return;
        }
        List<FilterModel.FilterModelItem> groupItems = list.get(0).items;
        ArrayList checkedGroupItems = new ArrayList();
        for (Object next : groupItems) {
            if (((FilterModel.FilterModelItem) next).isChecked) {
                checkedGroupItems.add(next);
            }
        }
        ArrayList groupCategories = new ArrayList(g_2.s0(checkedGroupItems, 10));
        Iterator it = checkedGroupItems.iterator();
        while (it.hasNext()) {
            groupCategories.add(((FilterModel.FilterModelItem) it.next()).category);
        }
        List<String> selectedGroups = k_2.R0(groupCategories);
        List<FilterModel.FilterModelItem> categoryItems = list.get(1).items;
        ArrayList checkedCategoryItems = new ArrayList();
        for (Object next2 : categoryItems) {
            if (((FilterModel.FilterModelItem) next2).isChecked) {
                checkedCategoryItems.add(next2);
            }
        }
        ArrayList infoCategories = new ArrayList(g_2.s0(checkedCategoryItems, 10));
        Iterator it2 = checkedCategoryItems.iterator();
        while (it2.hasNext()) {
            infoCategories.add(((FilterModel.FilterModelItem) it2.next()).category);
        }
        List<String> selectedCategories = k_2.R0(infoCategories);
        // True when every star group is selected, so only the category filter applies
        boolean allGroupsSelected = true;
        // Stays true only when every StarGroupType category is among the selected groups; an empty
        // selection makes it false.
        for (StarGroupType category : StarGroupType.values()) {
            if (allGroupsSelected) {
                List<String> groups = selectedGroups;
                if (!(groups instanceof Collection) || !groups.isEmpty()) {
                    Iterator<String> groupIterator = groups.iterator();
                    while (true) {
                        if (groupIterator.hasNext()) {
                            if (b_2.g((String) groupIterator.next(), category.getCategory())) {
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
        // Removals happen on this fresh copy, so newsList itself is never changed.
        List<NewsResponseModel.News> filtered = new ArrayList<>();
        filtered.addAll(this.newsList);
        // With every group selected the group check is skipped, so items whose group matches no
        // StarGroupType still pass.
        if (allGroupsSelected) {
            int index = 0;
            // The index advances only when an item is kept, so the item shifted into a removed
            // slot is still checked.
            while (index < filtered.size()) {
                NewsResponseModel.News news = filtered.get(index);
                if (k_2.A0(news.getInfoCategory(), k_2.V0(selectedCategories)).isEmpty()) {
                    filtered.remove(index);
                } else {
                    index++;
                }
            }
        } else {
            int index = 0;
            while (index < filtered.size()) {
                NewsResponseModel.News news2 = filtered.get(index);
                // Outside the all-groups case an item must pass both the group check and the
                // category check to stay.
                if (k_2.A0(news2.getGroupCategory(), k_2.V0(selectedGroups)).isEmpty()) {
                    filtered.remove(index);
                } else {
                    NewsResponseModel.News news3 = filtered.get(index);
                    if (k_2.A0(news3.getInfoCategory(), k_2.V0(selectedCategories)).isEmpty()) {
                        filtered.remove(index);
                    } else {
                        index++;
                    }
                }
            }
        }
        this.filteredNews.l(filtered);
    }

    /**
     * Builds the filters only the first time, so choices the user has already made survive later
     * reloads; the news request runs on every call.
     */
    public final void getNews(Context context) {
        if (this.filterList.isEmpty()) {
            ArrayList filters = new ArrayList();
            String string = context.getString(R.string.group_show);
            ArrayList groupItems = new ArrayList();
            for (StarGroupType starGroupType : StarGroupType.values()) {
                groupItems.add(new FilterModel.FilterModelItem(starGroupType.getCategory(), starGroupType.getGroupName(), false, false, 12));
            }
            // Must stay first: filterNews reads index 0 as the group filter.
            filters.add(new FilterModel("CATEGORY_GROUP", string, groupItems));
            ArrayList categoryItems = new ArrayList();
            LabelCategoryType labelCategoryType = LabelCategoryType.IMPORTANT;
            labelCategoryType.getCategory();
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
            // Must stay second: filterNews reads index 1 as the category filter.
            filters.add(new FilterModel("CATEGORY_CATEGORY", "表示するカテゴリ", categoryItems));
            this.filterList = filters;
        }
        BaseViewModel.runPipeline$default(this, false, new InfoNewsListTopViewModel$getNews$1(null), InfoNewsListTopViewModel$getNews$2.INSTANCE, new InfoNewsListTopViewModel$getNews$3(this), null, false, false, false, 240, null);
    }
}
