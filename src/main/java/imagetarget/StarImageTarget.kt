package imagetarget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailViewModel
import jp.jallanor.models.StarProfile

/**
 * Receives the star's profile image, keeps its aspect ratio (height over width) on the profile,
 * then starts the star's works and reading load. A failed image keeps the profile's default ratio
 * and the load still goes on.
 */
class StarImageTarget(
    private val viewModel: PerformanceStarDetailViewModel,
    private val context: Context,
    private val starId: String,
    private val starProfile: StarProfile
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        starProfile.imageAspect = resource.height.toDouble() / resource.width.toDouble()
        viewModel.getTellafen(context, starId, starProfile)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        viewModel.getTellafen(context, starId, starProfile)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
