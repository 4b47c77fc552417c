package jp.jallanor.features.performance_star.performance.detail;

import static jp.jallanor.features.performance_star.StarTab.awaitShown;
import static jp.jallanor.features.performance_star.StarTab.find;
import static jp.jallanor.features.performance_star.StarTab.tap;
import static jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTest.openRevue;
import static jp.jallanor.features.performance_star.performance.detail.PerformanceInformationTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cast tab of a revue with two cast groups, amendments and performers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PerformanceInformationTabCastViewTest {
    @Before
    public void server() throws Exception {
        StarTab.freshServer();
    }

    @Test
    public void segmentsFoldAmendmentsPerformersAndKeywords() throws Exception {
        MainActivity main = openRevue("月影のワルツ");
        ((TabLayout) main.findViewById(R.id.performance_tab)).getTabAt(1).view.performClick();
        PerformanceInformationTabCastView cast = page(main, PerformanceInformationTabCastView.class);
        TextView left = cast.findViewById(R.id.segment_left);
        TextView fold = cast.findViewById(R.id.fold_button);
        assertEquals("Aパターン", left.getText().toString());
        assertTrue(left.isSelected());
        assertNotNull(find(cast, "門番"));

        tap(fold);
        assertEquals(main.getString(R.string.common_button_take_another_look), fold.getText().toString());
        assertNull(find(cast, "門番"));
        tap(fold);
        assertNotNull(find(cast, "門番"));

        tap(cast.findViewById(R.id.segment_right));
        assertTrue(cast.findViewById(R.id.segment_right).isSelected());
        assertNotNull(find(cast.findViewById(R.id.cast_list), "宙月 そら"));
        assertNull(find(cast.findViewById(R.id.cast_list), "月影 まい"));

        assertNotNull(find(cast, "Bパターンの踊り子 ミラは宙月 そらが演じます。"));
        assertNotNull(find(cast, "高峰 ゆうは東京公演のみの出演です。"));
        assertNotNull(find(cast, "月組"));
        assertNotNull(find(cast, "r102"));

        tap(find(cast.findViewById(R.id.performer_group_list), "高峰 ゆう"));
        PerformanceStarDetailFragment star = awaitShown(main, PerformanceStarDetailFragment.class);
        assertEquals("s006", star.requireArguments().getString("starId"));
    }
}
