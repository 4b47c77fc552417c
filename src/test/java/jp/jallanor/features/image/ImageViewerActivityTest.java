package jp.jallanor.features.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.home.HomeFragment;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.views.ZoomImageView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import adapters.GalleryImageAdapter;
import stubserver.StubServer;

/** The image viewer, opened from a gallery reading: pages, title, zoom, toolbar toggle, back. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {
    private ImageViewerActivity viewer;

    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start().reset();
    }

    @Before
    public void openFromGallery() throws Exception {
        Screens.resetAppState();
        Screens.previousStart(null);
        MainActivity main = Screens.mainFromLauncher().get();
        Screens.fragment(main, HomeFragment.class).openReading("8");
        Screens.settle();
        ReadingFragment reading = Screens.fragment(main, ReadingFragment.class);
        RecyclerView[] gallery = new RecyclerView[1];
        assertTrue(Screens.await(() -> (gallery[0] = Screens.view(reading.requireView(), RecyclerView.class,
                list -> list.getAdapter() instanceof GalleryImageAdapter)) != null));
        Screens.tapRow(gallery[0], 1);
        Intent open = Screens.next();
        assertEquals(ImageViewerActivity.class.getName(), Screens.target(open));
        viewer = (ImageViewerActivity) Screens.open(open);
    }

    private String title() {
        return ((TextView) viewer.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private void tap(View view, long downAt) {
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downAt, downAt + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void opensOnTheTappedImageAndPagesThroughTheList() throws Exception {
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        int count = pager.getAdapter().getCount();
        assertTrue(count > 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / " + count, title());
        pager.setCurrentItem(0);
        assertEquals("1 / " + count, title());
        viewer.findViewById(R.id.back_button).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void doubleTapZoomsAndSingleTapTogglesTheToolbar() throws Exception {
        ZoomImageView page = viewer.adapter.zoomImageViews.get(1);
        assertNotNull(page);
        long now = SystemClock.uptimeMillis();
        tap(page, now);
        tap(page, now + 150);
        assertEquals(ImageView.ScaleType.MATRIX, page.getScaleType());
        tap(page, now + 1000);
        tap(page, now + 1150);
        assertEquals(ImageView.ScaleType.FIT_CENTER, page.getScaleType());

        View toolbar = viewer.findViewById(R.id.toolbar);
        tap(page, now + 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(page, now + 6000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
