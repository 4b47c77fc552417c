package jp.jallanor.features.info.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.collection2.ClickConstantsHolder;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.filter.FilterActivity;
import jp.jallanor.features.info.InfoFragment;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.reading.ReadingFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The info tab's reading page: the readings with their image ratios, the group filter, a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class InfoReadingTopFragmentTest {
    @Before
    public void server() throws Exception {
        InfoTab.fresh();
    }

    @Test
    public void readingsShowAtTheirImageRatioNarrowByGroupAndOpenTheArticle() throws Exception {
        MainActivity main = InfoTab.openInfo();
        StarTab.tap(main, main.getString(R.string.reading_list_page_title));
        InfoReadingTopFragment page = InfoTab.await(main, InfoReadingTopFragment.class);
        RecyclerView list = page.requireView().findViewById(R.id.list);
        StarTab.await(() -> InfoTab.rows(page.requireView(), R.id.list) == 8);
        StarTab.await(() -> StarTab.find(list, "「春の調べ」の見どころ") != null);
        // reading-4.png is 300 x 390: the card keeps that height/width ratio.
        ClickConstantsHolder card = (ClickConstantsHolder) list.findContainingViewHolder(StarTab.find(list, "「春の調べ」の見どころ"));
        assertEquals(1.3, card.imageView.getMeasuredHeight() / (double) card.imageView.getMeasuredWidth(), 0.02);

        InfoTab.await(main, InfoFragment.class).requireView().findViewById(R.id.button_filter).performClick();
        Intent request = Host.nextStarted();
        assertEquals(FilterActivity.class.getName(), Screens.target(request));
        FilterActivity filter = (FilterActivity) Host.open(request);
        InfoTab.press(InfoTab.row(filter.findViewById(R.id.list), filter.getString(R.string.common_button_deselect_all)));
        InfoTab.press(InfoTab.row(filter.findViewById(R.id.list), "雪組"));
        filter.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        StarTab.await(() -> InfoTab.rows(page.requireView(), R.id.list) == 1);
        StarTab.await(() -> StarTab.find(list, "雪野 ひかる スペシャルインタビュー") != null);
        assertNull(StarTab.find(list, "「春の調べ」の見どころ"));

        StarTab.tap(StarTab.find(list, "雪野 ひかる スペシャルインタビュー"));
        ReadingFragment article = InfoTab.await(main, ReadingFragment.class);
        assertEquals("6", article.requireArguments().getString("ARG_READING_MATERIAL_ID"));
        StarTab.await(() -> StarTab.find(article.requireView(), "雪野 ひかる スペシャルインタビュー") != null);
    }
}
