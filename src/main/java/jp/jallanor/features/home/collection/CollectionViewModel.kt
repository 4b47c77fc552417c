/*
 * Loads the collection from ApiRepository, caches the response in DataRepository, turns it into
 * CollectionModel items and publishes a filtered list through collectionListLiveData. Control runs
 * from getCollectionList to loadCollectionData to applyFilters, and loadCollectionData can also be
 * called on its own to rebuild from the cached response. Two filters are built once and then
 * re-synced with the loaded items on every load: groups at filterList index 0 and content types at
 * index 1. Before publishing, applyFilters starts Glide bitmap loads for items that have images
 * and shares one counter with them; the skip branches publish the list when that counter reaches
 * the total number of such items.
 */
package jp.jallanor.features.home.collection

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide

import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseViewModel
import jp.jallanor.features.filter.FilterModel
import jp.jallanor.features.filter.FilterModel.FilterModelItem
import jp.jallanor.models.CollectionInnerModel.CollectionReading
import jp.jallanor.models.CollectionInnerModel.CollectionRevue
import jp.jallanor.models.CollectionInnerModel.CollectionStar
import jp.jallanor.models.CollectionModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.StarGroupType
import jp.jallanor.repositories.ApiRepository
import jp.jallanor.repositories.DataRepository

import app.collection.CollectionReadingTarget
import app.collection.CollectionRevueTarget
import app.collection.CollectionStarTarget

import kotlin.jvm.internal.Ref

class CollectionViewModel : BaseViewModel() {

    /**
     * Holds the unfiltered models from the last loadCollectionData call; applyFilters always
     * filters from this list, never from an earlier result.
     */
    private var collectionList = listOf<CollectionModel>()
    val collectionListLiveData = MutableLiveData<List<CollectionModel>>()
    /**
     * Stays empty until the first loadCollectionData call; after that it is kept across reloads so
     * the user's choices survive, unless setFilterList replaces it.
     */
    private var filterList = listOf<FilterModel>()
    val showEmptyMessageLiveData = MutableLiveData<Boolean>()
    var isFirstLoad = true

    fun getCollectionList(context: Context) {
        // Loading is shown inside apiCall rather than through the progress dialog. On error it is
        // hidden here; on success it is hidden later, when applyFilters publishes the list.
        runPipeline(showProgressDialog = false, apiCall = {
            showLoading()
            ApiRepository.getCollectionList()
        }, onError = {
            hideLoading()
        }, onSuccess = {
            DataRepository.collectionResponse = it
            loadCollectionData(context)
        }, showErrorAll = true)
    }

    fun loadCollectionData(context: Context) {
        // A null response or a null collection gives an empty list, which then disables every
        // filter item.
        collectionList = mutableListOf<CollectionModel>().apply {
            DataRepository.collectionResponse?.collection?.forEach {
                val contentType = CollectionType.getAppTypeOf(it.content_type)
                val innerModel = it.toCollectionInnerModel()
                add(CollectionModel(contentType, innerModel))
            }
        }
        // The filters are built only once, so their labels come from the context used on the first
        // load.
        if (filterList.isNullOrEmpty()) {
            filterList = mutableListOf(
                FilterModel("CATEGORY_GROUP",
                    context.getString(R.string.group_show),
                    StarGroupType.values().map {
                        FilterModelItem(it.category, it.groupName, true, true)
                    } as MutableList<FilterModelItem>),
                FilterModel(
                    "CATEGORY_CONTENT", "表示するコンテンツ", mutableListOf(
                        FilterModelItem(
                            CollectionType.REVUE.getTypeValue(),
                            context.getString(R.string.performance), true, true
                        ),
                        FilterModelItem(
                            CollectionType.STAR.getTypeValue(),
                            context.getString(R.string.star), true, true
                        ),
                        FilterModelItem(
                            CollectionType.NEWS.getTypeValue(),
                            context.getString(R.string.info_news_list_top_page_news_title), true, true
                        ),
                        FilterModelItem(
                            CollectionType.READING.getTypeValue(),
                            context.getString(R.string.info_news_list_top_page_reading_title), true, true
                        ),
                    )
                )
            )
        }

        // A group item stays enabled only if some loaded item lists that category. Checked is
        // reset only when enabled flips, so a group the user unchecked stays unchecked across
        // reloads. A group that vanishes becomes disabled and unchecked, and one that returns
        // comes back checked.
        filterList[0].items.forEach { item ->
            val isEnable = collectionList.any {
                it.model.groupCategory.any { category ->
                    category == item.category
                }
            }
            if (item.isEnabled != isEnable) {
                item.isEnabled = isEnable
                item.isChecked = isEnable
            }
        }

        filterList[1].items.forEach { item ->
            val isEnable = collectionList.any {
                // Content items were built with getTypeValue() as their category, so the types
                // compare directly.
                it.type.getTypeValue() == item.category
            }
            if (item.isEnabled != isEnable) {
                item.isEnabled = isEnable
                item.isChecked = isEnable
            }
        }

        applyFilters(context)
    }

    fun applyFilters(context: Context) {
        val temp = collectionList
        // Only items that are both enabled and checked count as selected; disabled items are
        // ignored on both filters.
        val selectedGroups = filterList[0].items.filter { it.isEnabled && it.isChecked }.map { it.category }
        val selectedContent = filterList[1].items.filter { it.isEnabled && it.isChecked }.map { it.category }
        val isDeselectedGroup = filterList[0].items.any { it.isEnabled && !it.isChecked }

        // 有効なカテゴリのうち選択されていないものが存在する場合
        val filtered = if (
            selectedGroups.size != filterList[0].items.count { it.isEnabled } && isDeselectedGroup
        ) {
            // For example, with three groups enabled and two of them checked, only items whose
            // groupCategory shares a category with those two remain. Items with no group category
            // drop out.
            temp.filter { collection ->
                collection.model.groupCategory.any { selectedGroups.contains(it) }
            }
        } else {
            temp
        }

        // If every enabled content type is unchecked, selectedContent is empty, this filter
        // removes everything, and the empty message is shown.
        val filteredContent = if (selectedContent.size != filterList[1].items.count { it.isEnabled }) {
            filtered.filter {
                selectedContent.contains(it.type.getTypeValue())
            }
        } else {
            filtered
        }
        // The message appears only when filtering emptied the list, not when there is no data, as
        // judged by DataRepository.getCollectionModels().
        showEmptyMessageLiveData.value = filteredContent.isEmpty() && DataRepository.getCollectionModels().isNotEmpty()

        val result = filteredContent.toMutableList()

        // 画像を持つ項目がなければそのまま表示
        val urlList =
            result.filter { it.type == CollectionType.READING || it.type == CollectionType.STAR || it.type == CollectionType.REVUE }
        // NEWS items need no image, so a list holding only news is published at once.
        if (urlList.isEmpty()) {
            hideLoading()
            collectionListLiveData.value = result
            return
        }
        // A shared mutable counter is passed to the skip branches and to every load target, so one
        // count spans all three loops and the asynchronous loads. urlList.size is the total it is
        // compared against.
        val countImages = Ref.IntRef()

        // 既定のアスペクト比の場合のみ画像を読み込む
        result.filter { it.type == CollectionType.READING }.forEach { model ->
            if ((model.model as CollectionReading).imageAspect != 0.7654320987654321) {
                // Items whose aspect differs from the fixed value skip the image load but still
                // count. For example, with one reading and one star that both skip, the counter
                // goes to 1 and then to 2, which equals urlList.size, so the list is published.
                countImages.element++
                if (countImages.element == urlList.size) {
                    hideLoading()
                    collectionListLiveData.value = result
                }
            } else {
                val request = Glide.with(context)
                    .asBitmap()
                    .load((model.model as CollectionReading).imageUrl)
                // The target receives the item, the shared counter, the total and a callback that
                // hides loading and publishes this same result list.
                request.into(CollectionReadingTarget(model, countImages, urlList.size) { hideLoading(); collectionListLiveData.value = result })
            }
        }
        result.filter { it.type == CollectionType.STAR }.forEach { model ->
            if ((model.model as CollectionStar).imageAspect != 1.4135802469135803) {
                countImages.element++
                if (countImages.element == urlList.size) {
                    hideLoading()
                    collectionListLiveData.value = result
                }
            } else {
                val request = Glide.with(context)
                    .asBitmap()
                    .load((model.model as CollectionStar).imageUrl)
                request.into(CollectionStarTarget(model, countImages, urlList.size) { hideLoading(); collectionListLiveData.value = result })
            }
        }
        result.filter { it.type == CollectionType.REVUE }.forEach { model ->
            if ((model.model as CollectionRevue).imageAspect != 1.0526315789473684) {
                countImages.element++
                if (countImages.element == urlList.size) {
                    hideLoading()
                    collectionListLiveData.value = result
                }
            } else {
                val request = Glide.with(context)
                    .asBitmap()
                    .load((model.model as CollectionRevue).imageUrl)
                request.into(CollectionRevueTarget(model, countImages, urlList.size) { hideLoading(); collectionListLiveData.value = result })
            }
        }
    }

    fun getFilterList() = filterList

    /**
     * Takes the filters chosen on the filter screen; applyFilters then uses them.
     */
    fun setFilterList(list: List<FilterModel>) {
        // This does not re-filter, so applyFilters must be called afterwards. The list must keep
        // groups at index 0 and content types at index 1, because applyFilters reads them by
        // position.
        filterList = list
    }
}
