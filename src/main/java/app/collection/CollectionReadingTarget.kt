/*
 * Takes Glide bitmap loads for reading collection entries and writes each image's height-to-width
 * ratio into the entry's CollectionReading model. Each finished load advances a counter that the
 * whole batch shares. Success and failure both count, so one broken image still lets the batch
 * finish.
 */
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
 * Targets of one batch share counter. onComplete runs once, when loaded plus failed
 * images reach total.
 */
class CollectionReadingTarget(
    private val model: CollectionModel,
    private val counter: Ref.IntRef,
    private val total: Int,
    private val onComplete: () -> Unit
) : CustomTarget<Bitmap>() {
    /**
     * The home screen's batch: completion posts performanceReady.
     */
    constructor(model: CollectionModel, counter: Ref.IntRef, total: Int, viewModel: HomeViewModel) :
            this(model, counter, total, { viewModel.performanceReady.postValue(Event(Unit)) })

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        (model.model as CollectionInnerModel.CollectionReading).imageAspect = resource.height.toDouble() / resource.width
        counter.element += 1
        // The check uses equality, so onComplete fires only on the step that lands exactly on
        // total. A total of 0 never triggers it.
        if (counter.element == total) {
            onComplete()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        (model.model as CollectionInnerModel.CollectionReading).imageAspect = 0.7654320987654321 // accept 62/81 scale
        counter.element += 1
        if (counter.element == total) {
            onComplete()
        }
    }
}
