/*
 * Shows reading materials as a filterable list of collection items whose images carry their
 * height-to-width ratio. initData builds a single group filter with every category checked,
 * fetches materials once, then starts one Glide bitmap load per material, and each load records a
 * ratio in imageAspectRatios. Once that map holds as many entries as there are materials,
 * loadCollections filters the materials by the checked categories and publishes the result through
 * collections, and the loading indicator is hidden. refresh re-runs only the filtering step over
 * the cached materials and ratios.
 */
package jp.jallanor.features.info.reading

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.co.hankyu.kageki.JallanorRevuePocket.R
import jp.jallanor.base.BaseViewModel
import jp.jallanor.features.filter.FilterModel
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionModel
import jp.jallanor.models.CollectionType
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.models.StarGroupType
import jp.jallanor.repositories.ApiRepository

class InfoReadingTopViewModel : BaseViewModel() {
    var materials = listOf<ReadingMaterialResponseModel.ReadingMaterial>()
    /**
     * Keyed by readingMaterialId as a string, it holds height divided by width, or -1.0 for a
     * failed load, so its size tells how many image loads have finished.
     */
    private var imageAspectRatios = mutableMapOf<String, Double>()
    @JvmField
    var filters = listOf<FilterModel>()
    var isFirstLoad = true

    val collections = MutableLiveData<List<CollectionModel>>()

    private fun loadCollections() {
        // Requires filters to hold at least one entry, which initData ensures; only the first
        // filter's checked categories are used.
        val cates = filters[0].items.filter { it.isChecked }.map { it.category }
        // When every item is checked, or every StarGroupType category is among the checked ones,
        // no filtering is done and the whole material list is shown.
        val filter = cates.size == filters[0].items.size ||
                StarGroupType.values().all { type -> cates.any { type.category == it } }

        val filterMaterials = if (filter) materials
        else materials.filter { r -> r.groupCategory?.any { cates.contains(it) } == true }

        val result = ArrayList<CollectionModel>()
        for (material in filterMaterials) {
            val readingBook = CollectionInnerModel.CollectionReading(
                material.readingMaterialId?.toString() ?: "", material.title,
                material.smallUrl, material.groupCategory ?: listOf(),
                material.post_date, material.revueName ?: listOf(),
                material.readingStatus ?: "",
                revueId = material.revueId ?: "",
                infoCategory = listOf()
            )
            // An absent ratio or a failed load (-1.0) fails the positive check, so imageAspect
            // keeps its default.
            val aspect = imageAspectRatios[material.readingMaterialId.toString()] ?: 0.0
            if (aspect > 0.0) readingBook.imageAspect = aspect
            result.add(
                CollectionModel(
                    CollectionType.READING, readingBook
                )
            )
        }

        collections.value = result
    }

    /**
     * Rebuilds the list with the current filters.
     */
    fun refresh() {
        loadCollections()
    }

    private fun loadImages(context: Context) {
        for (material in materials) {
            // Each material starts its own request and callbacks may arrive in any order, so
            // completion is judged by the map's size rather than by which request returns last.
            val urlLoad = Glide.with(context)
                .asBitmap()
                .load(material.smallUrl)
            urlLoad.into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    imageAspectRatios[material.readingMaterialId.toString()] =
                        resource.height / resource.width.toDouble()
                    // Only the callback that brings the map up to the material count builds the
                    // list and hides loading.
                    if (imageAspectRatios.size == materials.size) {
                        loadCollections()
                        hideLoading()
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)

                    // Storing -1.0 still counts the failed image toward completion, while the
                    // positive check in loadCollections keeps it from being applied.
                    imageAspectRatios[material.readingMaterialId.toString()] = -1.0
                    if (imageAspectRatios.size == materials.size) {
                        loadCollections()
                        hideLoading()
                    }
                }
            })
        }
    }

    fun initData(context: Context) {
        // Filters are built once with every StarGroupType checked, and a filter state already set
        // is kept on later calls.
        if (filters.isEmpty()) {
            filters = arrayListOf(
                FilterModel(
                    "CATEGORY_GROUP",
                    context.getString(R.string.group_show),
                    StarGroupType.values().map {
                        FilterModel.FilterModelItem(
                            it.category,
                            it.groupName,
                            true,
                            true
                        )
                    }.toMutableList()
                )
            )
        }

        // Materials are fetched only when none are cached; otherwise only missing image ratios are
        // requested again.
        if (materials.isEmpty()) {
            runPipeline(
                false,
                apiCall = {
                    showLoading()
                    ApiRepository.getReadingMaterials()
                }, onError = {
                    hideLoading()
                }, {
                    // Materials without any group category are dropped, so each kept one can match
                    // the category filter.
                    materials =
                        it.readingMaterial?.filter { m -> !m.groupCategory.isNullOrEmpty() }
                            ?: listOf()
                    // With nothing to show, no image callback would ever fire, so the empty list
                    // is published and loading hidden right away.
                    if (materials.isEmpty()) {
                        loadCollections()
                        hideLoading()
                    } else {
                        loadImages(context)
                    }
                })
        } else {
            // A partial ratio map means earlier loads did not all finish, so every image is
            // requested again and its entry overwritten.
            if (imageAspectRatios.size != materials.size) {
                showLoading()
                loadImages(context)
            }
        }


    }

}
