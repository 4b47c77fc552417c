package imagetarget

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailViewModel
import jp.jallanor.models.PerformanceStarDetailInfoModel
import jp.jallanor.models.ReadingMaterialResponseModel
import jp.jallanor.utils.Event

/**
 * Records one related reading's image aspect ratio (height over width, -1 when the image fails)
 * in the star detail view model. Once every reading has a ratio the detail is published.
 */
class ReadingMaterialImageTarget(
    private val viewModel: PerformanceStarDetailViewModel,
    private val readingMaterial: ReadingMaterialResponseModel.ReadingMaterial,
    private val starDetailInfoModel: PerformanceStarDetailInfoModel
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        record(resource.height.toDouble() / resource.width.toDouble())
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        record(-1.0)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    private fun record(aspect: Double) {
        viewModel.valueMap["${readingMaterial.readingMaterialId}"] = aspect
        if (viewModel.valueMap.size == starDetailInfoModel.readingMaterialResponseModel?.readingMaterial?.size) {
            viewModel.starDetailEvent.value = Event(starDetailInfoModel)
            viewModel.hideLoading()
        }
    }
}
