package jp.jallanor.features.reading.related;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.reading.ReadingFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Related readings "show all" from an article: every related reading, a card opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRelatedFragmentTest {
    @Before
    public void server() throws Exception {
        InfoTab.fresh();
    }

    @Test
    public void showAllListsTheRelatedReadingsAndOpensOne() throws Exception {
        MainActivity main = InfoTab.readingPage();
        ReadingFragment article = InfoTab.article(main, "宙月 そら 動画メッセージ");
        StarTab.tap(InfoTab.reveal(article, main.getString(R.string.reading_show_all)));
        ReadingRelatedFragment related = InfoTab.await(main, ReadingRelatedFragment.class);
        RecyclerView list = related.requireView().findViewById(R.id.list);
        assertEquals(6, InfoTab.rows(related.requireView(), R.id.list));

        InfoTab.tapRow(list, "過去演目ピックアップ「星降る夜に」");
        assertEquals("12", InfoTab.await(main, ReadingFragment.class).requireArguments().getString("ARG_READING_MATERIAL_ID"));
    }
}
