/*
 * Holds a response that Gson fills through the SerializedName keys, maps its items to collection
 * entries, and can measure each thumbnail's height-to-width ratio with Glide. Run
 * requestImageAspect before getDataAsCollectionReading, because the mapping copies imageAspect as
 * it stands at call time.
 */
package jp.jallanor.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.google.gson.annotations.SerializedName
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlin.jvm.Transient

data class ReadingMaterialResponseModel(
    val total: Int?,
    @SerializedName("reading_material")
    var readingMaterial: List<ReadingMaterial>?,
) {
    data class ReadingMaterial(
        @SerializedName("reading_material_id")
        val readingMaterialId: Int?,
        @SerializedName("post_date")
        val post_date: String,
        @SerializedName("small_url")
        val smallUrl: String,
        @SerializedName("large_url")
        val largeUrl: String?,
        @SerializedName("reading_status")
        val readingStatus: String?,
        val title: String,
        @SerializedName("revue_id")
        val revueId: String?,
        @SerializedName("revue_name")
        val revueName: List<String>?,
        @SerializedName("group_category")
        val groupCategory: List<String>?,
        // 0.7654320987654321 is the aspect ratio of reading material thumb
        @Transient
        var imageAspect: Double = 0.7654320987654321
    )

    /**
     * Maps items one-to-one, turning a null id, status or revue id into an empty string and null
     * lists into empty ones; a null readingMaterial yields an empty list, and infoCategory is
     * always empty.
     */
    fun getDataAsCollectionReading(): List<CollectionInnerModel.CollectionReading> {
        return readingMaterial?.map {
            CollectionInnerModel.CollectionReading(
                it.readingMaterialId?.toString() ?: "",
                it.title,
                it.smallUrl,
                it.groupCategory ?: listOf(),
                it.post_date,
                it.revueName ?: listOf(),
                it.readingStatus ?: "",
                revueId = it.revueId ?: "",
                imageAspect = it.imageAspect,
                infoCategory = listOf()
            )
        } ?: listOf()
    }

    // Lấy aspectRatio của từng image, gọi onAllImageLoaded khi tất cả image đã load xong (hoặc lỗi)
    fun requestImageAspect(context: Context, onAllImageLoaded: () -> Unit) {
        // Counts finished loads, whether they succeed or fail, and the callback fires when the
        // count reaches the list size; an empty list fires it at once, since no load starts.
        var count = 0
        // A null list also calls the callback at once, through the run branch.
        readingMaterial?.let { data ->
            if (data.isEmpty()) onAllImageLoaded()
            data.forEach { item ->
                Glide.with(context)
                    .asBitmap()
                    .load(item.smallUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // Stores height over width, so a bitmap 300 wide and 400 high gives
                            // about 1.333.
                            item.imageAspect = resource.height.toDouble() / resource.width.toDouble()
                            count++
                            if (count == readingMaterial?.size) {
                                onAllImageLoaded()
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // A failed load keeps the default ratio and still counts, so one bad
                            // URL does not stall the callback.
                            item.imageAspect = 0.7654320987654321
                            count++
                            if (count == readingMaterial?.size) {
                                onAllImageLoaded()
                            }
                        }

                        // Only the bitmap's size is read, and the bitmap is not kept, so there is
                        // nothing to release here.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        } ?: run { onAllImageLoaded() }
    }
}
