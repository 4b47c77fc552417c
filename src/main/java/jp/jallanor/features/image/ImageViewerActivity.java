/*
 * Shows the image URLs passed in the launching intent as swipeable, zoomable pages, with a toolbar
 * title that follows the current page. initViews reads the extras, gives the ImagePagerAdapter to
 * the ViewPager and fills it with URLs. It then attaches a page listener that rewrites the title
 * and resets zoom on pages left behind. The adapter's zoomImageViews map, keyed by page position,
 * is the state this listener shares with the adapter. onSingleTap, the ZoomImageView callback this
 * activity implements, hides or shows the toolbar and system bars together. Every view lookup goes
 * through findViewCached.
 */
package jp.jallanor.features.image;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import app.clicks.ClickDispatcher;
import app.core.PopinfoHelper;

import imagepager.ImagePagerAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.R$id;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.utils.AnimationUtil;
import jp.jallanor.views.ZoomImageView;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ImageViewerActivity extends BaseActivity implements ZoomImageView.OnSingleTapListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Maps view ids to views already found, so repeated findViewCached calls for the toolbar and
     * pager skip the hierarchy search.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public List<String> imageList;

    /**
     * Page to open on, read from the intent; 0 when the extra is absent.
     */
    public int shownPosition;

    /**
     * True for any non-negative shownPosition; a negative value makes initViews skip the jump and
     * show a fixed title instead.
     */
    public boolean hasShownPosition;

    public Integer layoutResId = Integer.valueOf((int) R.layout.activity_image_viewer);

    public ImagePagerAdapter adapter;

    /**
     * Returns the cached view for id, or asks the delegate and caches what it finds. A null result
     * is not stored, so a later call searches again. Callers cast the result without a null check,
     * so each id passed must exist in the layout.
     */
    public View findViewCached(int id) {
        Map<Integer, View> map = this.viewCache;
        Integer key = Integer.valueOf(id);
        View view = map.get(key);
        if (view == null) {
            View found = getDelegate().findViewById(id);
            if (found != null) {
                map.put(key, found);
                view = found;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void initViews() {
        List<String> list;
        String[] stringArray;
        Bundle extras = getIntent().getExtras();
        // Missing extras and a missing URL array both fall back to an empty list, so imageList is
        // non-null after this line.
        if (extras == null || (stringArray = extras.getStringArray("KEY_IMAGE_URL_LIST")) == null || (list = ArraysKt.toList(stringArray)) == null) {
            list = EmptyList.INSTANCE;
        }
        this.imageList = list;
        Bundle extras2 = getIntent().getExtras();
        int fromRevueDetailed = 0;
        // getInt returns 0 when the key is absent, so a missing position opens the first page and
        // still counts as a shown position.
        this.shownPosition = extras2 != null ? extras2.getInt("KEY_SHOWN_POSITION") : 0;
        this.hasShownPosition = this.shownPosition >= 0;
        ((ImageView) ((ConstraintLayout) findViewCached(R$id.toolbar)).findViewById(R$id.back_button)).setOnClickListener(new ClickDispatcher(this, 5));
        // Integer.MIN_VALUE is the bit of
        // WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The window must draw its
        // own bar backgrounds for the status bar color set next to appear.
        getWindow().addFlags(Integer.MIN_VALUE);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        this.adapter = new ImagePagerAdapter(this);
        ViewPager viewPager = (ViewPager) findViewCached(R$id.view_pager);
        ImagePagerAdapter imagePagerAdapter = this.adapter;
        if (imagePagerAdapter != null) {
            viewPager.setAdapter(imagePagerAdapter);
            ((ViewPager) findViewCached(R$id.view_pager)).setPageMargin(PopinfoHelper.dpToPx(this, 16));
            ImagePagerAdapter imagePagerAdapter2 = this.adapter;
            if (imagePagerAdapter2 != null) {
                List<String> list2 = this.imageList;
                if (list2 != null) {
                    // The pager already holds the adapter at this point, so the
                    // notifyDataSetChanged call below is what makes it read the page count from
                    // these URLs.
                    imagePagerAdapter2.imageUrls = list2;
                    ImagePagerAdapter pagerAdapter = this.adapter;
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                        ((ViewPager) findViewCached(R$id.view_pager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            // Page the pager last settled on; it starts from shownPosition, which
                            // initViews sets before this listener is built.
                            public int lastPosition = ImageViewerActivity.this.shownPosition;

                            @Override
                            public void onPageScrollStateChanged(int state) {
                                // Once scrolling settles on another page, reset the zoom of all other pages
                                if (state == 0) {
                                    int previous = lastPosition;
                                    ImageViewerActivity activity = ImageViewerActivity.this;
                                    if (previous != ((ViewPager) activity.findViewCached(R$id.view_pager)).getCurrentItem()) {
                                        // lastPosition is updated before the loop, so a later idle
                                        // state on the same page does not reset the views again.
                                        // Example: settling on page 2 after page 1 sets
                                        // lastPosition to 2 and resets every stored view except
                                        // position 2.
                                        int current = lastPosition = ((ViewPager) ImageViewerActivity.this.findViewCached(R$id.view_pager)).getCurrentItem();
                                        ImagePagerAdapter currentAdapter = ImageViewerActivity.this.adapter;
                                        if (currentAdapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                            throw null;
                                        }
                                        // Only views the adapter has stored in zoomImageViews are
                                        // reset; the current page keeps its zoom.
                                        for (Map.Entry<Integer, ZoomImageView> entry : currentAdapter.zoomImageViews.entrySet()) {
                                            int position = entry.getKey();
                                            ZoomImageView value = entry.getValue();
                                            if (position != current) {
                                                value.resetImage();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onPageSelected(int position) {
                                ImageViewerActivity activity = ImageViewerActivity.this;
                                // Titles are 1-based: position 2 in a list of 5 images shows "3 /
                                // 5".
                                int pageNumber = position + 1;
                                List<String> images = activity.imageList;
                                if (images == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("imageList");
                                    throw null;
                                }
                                activity.setToolbarTitle(pageNumber + " / " + images.size());
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }
                        });
                        if (this.hasShownPosition) {
                            ((ViewPager) findViewCached(R$id.view_pager)).setCurrentItem(this.shownPosition, false);
                            // The title is set here rather than left to onPageSelected, which
                            // ViewPager does not fire when the requested item is already current,
                            // as with position 0 on a new pager.
                            int pageNumber = this.shownPosition + 1;
                            List<String> list3 = this.imageList;
                            if (list3 != null) {
                                setToolbarTitle(pageNumber + " / " + list3.size());
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("imageList");
                            throw null;
                        }
                        // Reached only when shownPosition is negative; the Is_From_Revue_Detailed
                        // flag chooses between two fixed title strings.
                        Bundle extras3 = getIntent().getExtras();
                        if (extras3 != null) {
                            fromRevueDetailed = extras3.getBoolean("Is_From_Revue_Detailed") ? 1 : 0;
                        }
                        setToolbarTitle(fromRevueDetailed != 0 ? getString(R.string.performance_information_page_worker_title) : getString(R.string.info_reading_correlation_diagram));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("imageList");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public void onSingleTap() {
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R$id.toolbar);
        // Visibility 0 is View.VISIBLE. A tap while the toolbar shows hides it along with the
        // system bars, and a tap while it is hidden restores both.
        if (constraintLayout.getVisibility() == 0) {
            // Hide the toolbar and the system bars
            ConstraintLayout constraintLayout2 = (ConstraintLayout) findViewCached(R$id.toolbar);
            constraintLayout2.setVisibility(View.GONE);
            ((ConstraintLayout) findViewCached(R$id.toolbar)).setAnimation(AnimationUtil.INSTANCE.moveToViewTop());
            // Once the decor stops fitting system windows, the content can extend under the hidden
            // bars; the show branch sets this back to true.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            insetsController.hide(WindowInsetsCompat.Type.systemBars());
            // With the bars hidden, a swipe from the screen edge brings them back only briefly
            // instead of leaving them on screen.
            insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            return;
        }
        ConstraintLayout constraintLayout3 = (ConstraintLayout) findViewCached(R$id.toolbar);
        constraintLayout3.setVisibility(View.VISIBLE);
        ((ConstraintLayout) findViewCached(R$id.toolbar)).setAnimation(AnimationUtil.INSTANCE.moveToViewLocation());
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        WindowInsetsControllerCompat insetsController2 = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        insetsController2.show(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public Integer getLayoutResId() {
        return this.layoutResId;
    }

    /**
     * Writes into the toolbar_title view inside the toolbar layout; it carries both the page
     * counter and the fixed titles.
     */
    public final void setToolbarTitle(String str) {
        ((TextView) ((ConstraintLayout) findViewCached(R$id.toolbar)).findViewById(R$id.toolbar_title)).setText(str);
    }
}
