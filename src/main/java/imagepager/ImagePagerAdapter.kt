package imagepager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import jp.jallanor.features.image.ImageViewerActivity
import jp.jallanor.views.ZoomImageView

/**
 * One zoomable page per image URL. The pages alive in the pager are kept by position, so the
 * activity can reset the zoom of the pages it has left; a tap on a page goes to the activity.
 */
class ImagePagerAdapter(private val activity: ImageViewerActivity) : PagerAdapter() {

    @JvmField
    var imageUrls: List<String> = emptyList()

    @JvmField
    val zoomImageViews: MutableMap<Int, ZoomImageView> = mutableMapOf()

    override fun getCount(): Int = imageUrls.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ZoomImageView(activity, null)
        imageView.setOnSingleTapListener(activity)
        Glide.with(activity).load(imageUrls[position]).into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        zoomImageViews[position] = imageView
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        zoomImageViews.remove(position)
    }
}
