/*
 * Handles a reading-material response. It replaces the image ratio map with a new empty one and
 * stores the returned list on the view model. An empty result is published at once and loading is
 * hidden. Otherwise one Glide bitmap load starts per item, and each load delivers into a
 * ReadingMaterialTarget that holds the view model and that item.
 */
package jp.jallanor.features.search

import android.content.Context
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.utils.Event
import ui.search.ReadingMaterialTarget
import ui.search.SearchTopViewModel
import com.bumptech.glide.Glide

class GetReadingMaterialSuccessHandler(
    private val viewModel: SearchTopViewModel,
    private val searchWord: String,
    private val context: Context
) : (ReadingMaterialResponseModel) -> Unit {
    override fun invoke(list: ReadingMaterialResponseModel) {
        viewModel.imageRatios = mutableMapOf()
        viewModel.readingMaterials = list.readingMaterial
        // A null list and an empty list take the same path, and in that path the search word is
        // not saved.
        if (viewModel.readingMaterials.isNullOrEmpty()) {
            viewModel.readingResult.value = Event(arrayListOf())
            viewModel.hideLoading()
        } else {
            viewModel.saveSearchWord(searchWord)
            viewModel.readingMaterials?.forEach { readingMaterialModel ->
                Glide.with(context)
                    .asBitmap()
                    .load(readingMaterialModel.smallUrl)
                    .into(
                        ReadingMaterialTarget(viewModel, readingMaterialModel)
                    )
            }
        }
    }
}
