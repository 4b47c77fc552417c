package jp.jallanor.features.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.image.ImageViewerActivity;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.info.reading.InfoReadingTopFragment;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import jp.jallanor.features.reading.adapters.ReadingRoleAssignmentAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;
import stubserver.StubServer;

/** Reading articles: each kind's blocks, the collection toggle, share and the taps. */
@RunWith(RobolectricTestRunner.class)
public class ReadingFragmentTest {
    private StubServer server;

    @Before
    public void server() throws Exception {
        server = InfoTab.fresh();
    }

    @Test
    public void eachKindOfArticleShowsItsBlocks() throws Exception {
        MainActivity main = InfoTab.readingPage();
        String[][] articles = {
                {"「春の調べ」の見どころ", "Performance information", "春の都の物語", "華やかなダンスと歌で描く春の恋物語です。", "花咲 あおいのプロフィール", "公演DVD", "Related articles"},
                {"雪野 ひかる スペシャルインタビュー", "雪野 ひかるプロフィール", "12月1日", "舞台への思い", "Works performed so far", "銀河組曲"},
                {"出演者の声「星降る夜に」", "星川 みなと", "若い力に刺激を受けました。", "Grand Theater：Finished"},
                {"舞台写真ギャラリー「春の調べ」", "第一幕"},
                {"宙月 そら 動画メッセージ", "ファンの皆さまへ。", "youtubeで再生"},
                {"「春の調べ」人物相関図", "Character relationships", "新人公演", "侍女"},
                {"過去演目ピックアップ「星降る夜に」", "名場面", "騎士 ルーク", "老騎士"},
                {"「月影のワルツ」稽古場レポート", "Log in to read this article"}};
        for (String[] texts : articles) {
            ReadingFragment article = InfoTab.article(main, texts[0]);
            for (int i = 1; i < texts.length; i++) {
                InfoTab.reveal(article, texts[i]);
            }
            InfoTab.back(main, article);
        }
    }

    @Test
    public void collectionToggleAddsThenRemovesTheArticleOnTheServer() throws Exception {
        String uid = StarTab.signIn(server, "user-0001");
        ReadingFragment article = InfoTab.article(InfoTab.readingPage(), "「春の調べ」の見どころ");
        ImageView collect = article.requireView().findViewById(R.id.button_right_1);
        collect.performClick();
        StarTab.await(() -> server.content().collection(uid).size() == 1);
        assertEquals("reading_material", server.content().collection(uid).get(0).type);
        assertEquals("4", server.content().collection(uid).get(0).key);
        StarTab.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_filled);

        collect.performClick();
        StarTab.await(() -> server.content().collection(uid).isEmpty());
        StarTab.await(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection);
    }

    @Test
    public void collectionTapLoggedOutAsksToLogIn() throws Exception {
        ReadingFragment article = InfoTab.article(InfoTab.readingPage(), "「春の調べ」の見どころ");
        article.requireView().findViewById(R.id.button_right_1).performClick();
        assertEquals(article.getString(R.string.goto_login_title), Screens.title(Screens.dialog(article.requireActivity())));
    }

    @Test
    public void membersOnlyArticleShowsItsBodyToASignedInReader() throws Exception {
        StarTab.signIn(server, "user-0001");
        ReadingFragment article = InfoTab.article(InfoTab.readingPage(), "「月影のワルツ」稽古場レポート");
        InfoTab.reveal(article, "ワルツの場面の稽古に密着しました。");
        assertNull(StarTab.find(article.requireView(), article.getString(R.string.reading_login_button)));
    }

    @Test
    public void shareSendsTheTitleAndTheArticleLink() throws Exception {
        ReadingFragment article = InfoTab.article(InfoTab.readingPage(), "「春の調べ」の見どころ");
        article.requireView().findViewById(R.id.button_share).performClick();
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("「春の調べ」の見どころ\nhttps://"));
        assertTrue(text, text.contains("content_id%3D4"));
    }

    @Test
    public void blocksOpenRevueStarImagesBrowserLoginAndTicketDialog() throws Exception {
        MainActivity main = InfoTab.readingPage();
        ReadingFragment article = InfoTab.article(main, "「春の調べ」の見どころ");
        StarTab.tap(InfoTab.reveal(article, "Performance information"));
        assertEquals("r101", InfoTab.await(main, PerformanceInformationFragment.class).requireArguments().getString("revueId"));
        main.onBackPressed();
        article = InfoTab.await(main, ReadingFragment.class);
        StarTab.tap(InfoTab.reveal(article, "花咲 あおいのプロフィール"));
        assertEquals("s001", InfoTab.await(main, PerformanceStarDetailFragment.class).requireArguments().getString("starId"));
        main.onBackPressed();
        article = InfoTab.await(main, ReadingFragment.class);
        StarTab.tap(InfoTab.reveal(article, "公演DVD"));
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted().getAction());
        StarTab.tap(InfoTab.reveal(article, "Tickets"));
        AlertDialog ticket = Screens.dialog(main);
        assertEquals(main.getString(R.string.goto_ticket_dialog_title), Screens.title(ticket));
        Screens.pressPositive(ticket);
        InfoTab.await(main, InfoReadingTopFragment.class);

        article = InfoTab.article(main, "舞台写真ギャラリー「春の調べ」");
        RecyclerView gallery = (RecyclerView) ((View) InfoTab.reveal(article, "第一幕").getParent()).findViewById(R.id.list);
        StarTab.tap(gallery.getChildAt(1));
        Intent viewer = Host.nextStarted();
        assertEquals(ImageViewerActivity.class.getName(), Screens.target(viewer));
        assertEquals(1, viewer.getIntExtra("KEY_SHOWN_POSITION", -1));
        assertEquals(3, viewer.getStringArrayExtra("KEY_IMAGE_URL_LIST").length);
        InfoTab.back(main, article);

        article = InfoTab.article(main, "宙月 そら 動画メッセージ");
        StarTab.tap(InfoTab.reveal(article, "youtubeで再生"));
        Intent movie = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, movie.getAction());
        assertTrue(movie.getDataString(), movie.getDataString().startsWith("https://video.theater.example/"));
        InfoTab.back(main, article);

        article = InfoTab.article(main, "「月影のワルツ」稽古場レポート");
        StarTab.tap(InfoTab.reveal(article, "Log in to read this article"));
        assertEquals(LoginWebViewActivity.class.getName(), Screens.target(Host.nextStarted()));
    }

    /** The role block switches between the revue's two cast groups and folds the roles not always shown. */
    @Test
    public void roleAssignmentSwitchesTheCastGroupAndFolds() throws Exception {
        ReadingFragment article = InfoTab.article(InfoTab.readingPage(), "「春の調べ」人物相関図");
        RecyclerView blocks = article.requireView().findViewById(R.id.recycler_view);
        ReadingRoleAssignmentAdapter.ReadingRoleAssignmentViewHolder roles = (ReadingRoleAssignmentAdapter.ReadingRoleAssignmentViewHolder)
                blocks.findContainingViewHolder(InfoTab.reveal(article, "新人公演"));
        assertEquals("主な配役", roles.segmentLeft.getText().toString());
        assertEquals(4, roles.castList.getAdapter().getItemCount());

        roles.foldButton.performClick();
        assertEquals(article.getString(R.string.common_button_take_another_look), roles.foldButton.getText().toString());
        assertEquals(3, roles.castList.getAdapter().getItemCount());

        roles.segmentRight.performClick();
        assertTrue(roles.segmentRight.isSelected());
        assertEquals(2, roles.castList.getAdapter().getItemCount());
        Host.settle(2);
        assertNotNull(StarTab.find(roles.castList, "花園 ゆり"));

        roles.foldButton.performClick();
        roles.segmentLeft.performClick();
        assertTrue(roles.segmentLeft.isSelected());
        assertEquals(4, roles.castList.getAdapter().getItemCount());
    }
}
