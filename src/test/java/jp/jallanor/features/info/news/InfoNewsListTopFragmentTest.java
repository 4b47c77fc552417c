package jp.jallanor.features.info.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.filter.FilterActivity;
import jp.jallanor.features.info.InfoFragment;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.models.NewsResponseModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** The info tab's news page: the news list, the filter narrows it, a row opens the news. */
@RunWith(RobolectricTestRunner.class)
public class InfoNewsListTopFragmentTest {
    @Before
    public void server() throws Exception {
        InfoTab.fresh();
    }

    /** Opens the filter from the info tab's toolbar, taps these texts there, and returns with the choice. */
    private static void filter(MainActivity main, String... taps) throws Exception {
        InfoTab.await(main, InfoFragment.class).requireView().findViewById(R.id.button_filter).performClick();
        Intent request = Host.nextStarted();
        assertEquals(FilterActivity.class.getName(), Screens.target(request));
        FilterActivity filter = (FilterActivity) Host.open(request);
        for (String text : taps) {
            InfoTab.press(InfoTab.row(filter.findViewById(R.id.list), text));
        }
        filter.onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void newsListNarrowsByTheFilterAndOpensTheTappedNews() throws Exception {
        MainActivity main = InfoTab.openInfo();
        InfoNewsListTopFragment page = InfoTab.await(main, InfoNewsListTopFragment.class);
        assertEquals(7, InfoTab.rows(page.requireView(), R.id.recycler_view));

        filter(main, main.getString(R.string.common_button_deselect_all), "花組");
        StarTab.await(() -> InfoTab.rows(page.requireView(), R.id.recycler_view) == 2);
        StarTab.await(() -> StarTab.find(main, "花組「春の調べ」公演中止日のお知らせ") != null);
        assertNull(StarTab.find(main, "システムメンテナンスのお知らせ"));

        StarTab.tap(main, "新商品「春の調べ」公演グッズ発売");
        Intent detail = Host.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(detail));
        assertEquals("https://news-portal.example/app/news/5",
                ((NewsResponseModel.News) detail.getSerializableExtra("PARAM_DATA")).getUrl());
    }

    /** With every group chosen only the categories count, so news of no group stay; none chosen leaves the empty note. */
    @Test
    public void categoryFilterKeepsNewsOfNoGroupAndAnEmptyChoiceShowsTheNote() throws Exception {
        MainActivity main = InfoTab.openInfo();
        InfoNewsListTopFragment page = InfoTab.await(main, InfoNewsListTopFragment.class);
        filter(main, "重要");
        StarTab.await(() -> InfoTab.rows(page.requireView(), R.id.recycler_view) == 6);
        assertNull(StarTab.find(main, "システムメンテナンスのお知らせ"));
        InfoTab.row(page.requireView().findViewById(R.id.recycler_view), "劇場ロビーの営業時間変更");

        filter(main, main.getString(R.string.common_button_deselect_all));
        StarTab.await(() -> page.requireView().findViewById(R.id.news_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.requireView().findViewById(R.id.recycler_view).getVisibility());
    }
}
