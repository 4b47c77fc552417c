/*
 * Feeds a ViewPager banner carousel of reading materials, adding one boundary page at each end so
 * that n items give n + 2 pages. As the page listener it records the selected page and, whenever a
 * boundary page is selected or the scroll settles on one, calls onPageChanged with the pager index
 * of the real page that shows the same item. Moving the pager to that index is up to the code that
 * supplies onPageChanged. Each page is built on demand with an image loaded by Glide, a title, and
 * a one-line tag list. Tapping the image sends the item's id to onImageClick through
 * DispatchClickListener code 0.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.ReadingMaterialResponseModel;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

public final class TopBannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public final Context context;
    /**
     * Starts at 1, the first real page, and is changed only by onPageSelected.
     */
    public int currentPosition;
    public final List<ReadingMaterialResponseModel.ReadingMaterial> items;
    public final Function1<String, Unit> onImageClick;
    /**
     * Receives a pager index, not an item index; with 3 items the count is 5, so page 0 reports 3
     * and page 4 reports 1.
     */
    public final Function1<Integer, Unit> onPageChanged;

    public TopBannerPagerAdapter(Context context, List<ReadingMaterialResponseModel.ReadingMaterial> dataList, Function1<? super String, Unit> onImageClick, Function1<? super Integer, Unit> onPageChanged) {
        this.context = context;
        this.items = dataList;
        this.onImageClick = (Function1<String, Unit>) onImageClick;
        this.onPageChanged = (Function1<Integer, Unit>) onPageChanged;
        this.currentPosition = 1;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state; once scrolling settles, the same boundary mapping is reported
        // again using the last selected page.
        if (state == 0) {
            int currentPosition = this.currentPosition;
            if (currentPosition == 0) {
                this.onPageChanged.invoke(Integer.valueOf(getCount() - 2));
            } else if (currentPosition == getCount() - 1) {
                this.onPageChanged.invoke(1);
            }
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        this.currentPosition = position;
        // The boundary pages are copies; report the matching real page
        if (position == 0) {
            this.onPageChanged.invoke(Integer.valueOf(getCount() - 2));
        } else if (position == getCount() - 1) {
            this.onPageChanged.invoke(1);
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        // An empty list gives no pages at all, not just the two boundary copies; one item gives 3
        // pages that all show item 0.
        return this.items.isEmpty() ? 0 : this.items.size() + 2;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        // Page 0 shows the last item and the final page shows the first, for endless scrolling
        int iD;
        if (position == 0) {
            // getCount() - 3 equals n - 1; with 3 items the pages map to items 2, 0, 1, 2, 0.
            iD = getCount() - 3;
        } else if (position == getCount() - 1) {
            iD = 0;
        } else {
            iD = position - 1;
        }
        // Called only when getCount is above zero, so the list has at least one item here.
        final ReadingMaterialResponseModel.ReadingMaterial readingMaterial = this.items.get(iD);
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.item_home_top_list, container, false);
        ShapeableImageView shapeableImageView = (ShapeableImageView) viewInflate.findViewById(R.id.home_top_image);
        // Glide ties the load to the image view and shows the placeholder until the large image
        // arrives.
        Glide.with(shapeableImageView).load(readingMaterial.getLargeUrl()).placeholder(R.drawable.common_placeholder).into(shapeableImageView);
        // The shared listener's case 0 sends the id as a string, or "" when the id is null, to
        // onImageClick.
        shapeableImageView.setOnClickListener(new DispatchClickListener(this, readingMaterial, 0));
        ((TextView) viewInflate.findViewById(R.id.performance_title)).setText(readingMaterial.getTitle());
        RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(R.id.tag_list);
        FlexBoxWithMaxLinesLayoutManager flexBoxWithMaxLinesLayoutManager = new FlexBoxWithMaxLinesLayoutManager(this.context);
        // Limits the tag list to one line.
        flexBoxWithMaxLinesLayoutManager.setMaxLines(1);
        recyclerView.setLayoutManager(flexBoxWithMaxLinesLayoutManager);
        ArrayList arrayList = new ArrayList();
        // The "new" label, when present, is always the first tag.
        if (DateUtilsKt.isNewsNew(readingMaterial.getPost_date())) {
            arrayList.add(this.context.getString(R.string.info_news_list_top_label_new));
        }
        List<String> groupCategory = readingMaterial.getGroupCategory();
        if (groupCategory != null) {
            Iterator<String> it = groupCategory.iterator();
            while (it.hasNext()) {
                String category = it.next();
                StarGroupType starGroupType = null;
                // Finds the first StarGroupType whose category equals this string; categories with
                // no match, and matches with an empty group name, add no tag.
                for (StarGroupType starGroupType2 : StarGroupType.values()) {
                    if (Objects.equals(starGroupType2.getCategory(), category)) {
                        starGroupType = starGroupType2;
                        break;
                    }
                }
                String groupName = starGroupType != null ? starGroupType.getGroupName() : null;
                if (groupName != null && groupName.length() > 0) {
                    arrayList.add(groupName);
                }
            }
        }
        recyclerView.setAdapter(new TagListAdapter(this.context, Constants.INSTANCE.convertToAll(arrayList)));
        // The same view must be added to the container and returned, because isViewFromObject
        // compares by equality and destroyItem removes the returned object as a view.
        container.addView(viewInflate);
        return viewInflate;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        // Compares the page view with the object returned by instantiateItem, using View.equals.
        return Objects.equals(view, object);
    }
}
