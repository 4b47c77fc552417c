/*
 * Takes Glide bitmap loads for revue collection entries and stores each image's height-to-width
 * ratio in the entry's CollectionRevue model. Every load, whether it succeeds or fails, advances
 * the counter that the batch shares. The batch's completion therefore never waits on a broken
 * image.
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
 * images together reach total.
 */
class CollectionRevueTarget(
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
        (model.model as CollectionInnerModel.CollectionRevue).imageAspect = resource.height.toDouble() / resource.width
        counter.element += 1
        // Because this is an exact equality test, completion runs on the single step that reaches
        // total, and never runs when total is 0.
        if (counter.element == total) {
            onComplete()
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // Nothing to do
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        (model.model as CollectionInnerModel.CollectionRevue).imageAspect = 1.0526315789473684 // accept 20/19 scale
        counter.element += 1
        if (counter.element == total) {
            onComplete()
        }
    }
}
