package jp.jallanor.features.reading.sofarlist;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import app.reading.adapter.ListViewHolder;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.reading.ReadingFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "Works performed so far" from a star article: the whole list, a row opens that revue. */
@RunWith(RobolectricTestRunner.class)
public class ReadingSofarListFragmentTest {
    @Before
    public void server() throws Exception {
        InfoTab.fresh();
    }

    @Test
    public void showAllListsEveryWorkAndOpensItsRevue() throws Exception {
        MainActivity main = InfoTab.readingPage();
        ReadingFragment article = InfoTab.article(main, "雪野 ひかる スペシャルインタビュー");
        RecyclerView blocks = article.requireView().findViewById(R.id.recycler_view);
        StarTab.tap(((ListViewHolder) blocks.findContainingViewHolder(InfoTab.reveal(article, "銀河組曲"))).showAll);
        ReadingSofarListFragment works = InfoTab.await(main, ReadingSofarListFragment.class);
        assertEquals(4, InfoTab.rows(works.requireView(), R.id.list));

        InfoTab.tapRow(works.requireView().findViewById(R.id.list), "月影のワルツ");
        assertEquals("r102", InfoTab.await(main, PerformanceInformationFragment.class).requireArguments().getString("revueId"));
    }
}
