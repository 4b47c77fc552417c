package app.collection

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.jallanor.features.home.HomeViewModel
import jp.jallanor.models.CollectionInnerModel
import jp.jallanor.models.CollectionModel
import jp.jallanor.utils.Event
import kotlin.jvm.internal.Ref

/**
 * Targets of one batch share counter. performanceReady is posted once, when loaded plus failed
 * images reach total.
 */
class CollectionReadingTarget(
    private val model: CollectionModel,
    private val counter: Ref.IntRef,
    private val total: Int,
    private val viewModel: HomeViewModel
) : CustomTarget<Bitmap>() {
    /**
     * Aspect is height / width, so a bitmap 400 wide and 600 high gives 1.5.
     */
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        (model.model as CollectionInnerModel.CollectionReading).imageAspect = resource.height.toDouble() / resource.width
        counter.element += 1
        if (counter.element == total) {
            viewModel.performanceReady.postValue(Event(Unit))
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do
    }

    /**
     * Failures still count, so one bad image cannot block the event.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        (model.model as CollectionInnerModel.CollectionReading).imageAspect = 0.7654320987654321 // accept 62/81 scale
        counter.element += 1
        if (counter.element == total) {
            viewModel.performanceReady.postValue(Event(Unit))
        }
    }
}
