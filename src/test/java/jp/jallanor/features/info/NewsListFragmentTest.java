package jp.jallanor.features.info;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.home.HomeFragment;
import jp.jallanor.features.home.HomeStart;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.models.NewsResponseModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** All news from the home tab: every news of the feed, a row opens it, back returns home. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
    @Before
    public void server() throws Exception {
        HomeStart.reset();
    }

    @Test
    public void showAllListsEveryNewsAndOpensTheTappedOne() throws Exception {
        MainActivity main = HomeStart.start(false);
        HomeStart.section(HomeStart.feed(main), 2).findViewById(R.id.show_all).performClick();
        NewsListFragment all = InfoTab.await(main, NewsListFragment.class);
        RecyclerView list = all.requireView().findViewById(R.id.recycler_view);
        assertEquals(7, InfoTab.rows(all.requireView(), R.id.recycler_view));

        InfoTab.tapRow(list, "ファンクラブ会員限定イベントのご案内");
        Intent detail = Host.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(detail));
        NewsResponseModel.News news = (NewsResponseModel.News) detail.getSerializableExtra("PARAM_DATA");
        assertEquals("https://news-portal.example/app/news/7", news.getUrl());

        all.requireView().findViewById(R.id.button_left).performClick();
        InfoTab.await(main, HomeFragment.class);
    }
}
