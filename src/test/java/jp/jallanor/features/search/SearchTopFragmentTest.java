package jp.jallanor.features.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Arrays;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.home.HomeFragment;
import jp.jallanor.features.info.InfoTab;
import jp.jallanor.features.info.news.detail.NewsDetailActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.StarTab;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.features.performance_star.star.star_detail.PerformanceStarDetailFragment;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.utils.SharedPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Host;

/** Search: free-word search per type with counts, the type buttons, opening results, history, back and loading. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopFragmentTest {
    private SearchActivity search;

    @Before
    public void openFromTheHomeTab() throws Exception {
        InfoTab.fresh();
        MainActivity main = InfoTab.launch();
        InfoTab.await(main, HomeFragment.class).requireView().findViewById(R.id.home_toolbar_icons)
                .findViewById(R.id.button_right_1).performClick();
        search = (SearchActivity) InfoTab.next(SearchActivity.class.getName());
        InfoTab.await(search, SearchTopFragment.class);
    }

    private EditText field() {
        return search.findViewById(R.id.search_content_input);
    }

    /** Types the word and presses the keyboard's Done key. */
    private void enter(String word) throws InterruptedException {
        field().setText(word);
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
        Host.settle(5);
    }

    private RecyclerView results() {
        return search.findViewById(R.id.search_recycler);
    }

    /** Back, once the screen has loaded (the activity ignores back while its loading overlay shows). */
    private SearchTopFragment back() throws InterruptedException {
        StarTab.await(() -> search.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
        search.onBackPressed();
        return InfoTab.await(search, SearchTopFragment.class);
    }

    private void awaitShown(String text) throws InterruptedException {
        StarTab.await(() -> StarTab.find(results(), text) != null);
    }

    @Test
    public void freeWordSearchShowsTheResultsWithTheirCount() throws Exception {
        enter("春");
        awaitShown("Performances: 1");
        awaitShown("春の調べ");
    }

    @Test
    public void typeButtonsSwitchTheTypeAndSearchItsResults() throws Exception {
        field().setText("月");
        int[] buttons = {R.id.search_button_star, R.id.search_button_news, R.id.search_button_reading, R.id.search_button_performance};
        String[] shown = {"月城 れい", "News: 1", "「月影のワルツ」稽古場レポート", "Performances: 1"};
        for (int i = 0; i < buttons.length; i++) {
            search.findViewById(buttons[i]).performClick();
            awaitShown(shown[i]);
            for (int button : buttons) {
                assertEquals(button == buttons[i], search.findViewById(button).isSelected());
            }
        }
    }

    @Test
    public void resultsOpenRevueStarNewsAndArticle() throws Exception {
        enter("月");
        awaitShown("月影のワルツ");
        StarTab.tap(StarTab.find(results(), "月影のワルツ"));
        assertEquals("r102", InfoTab.await(search, PerformanceInformationFragment.class).requireArguments().getString("revueId"));
        back();
        search.findViewById(R.id.search_button_star).performClick();
        awaitShown("月城 れい");
        StarTab.tap(StarTab.find(results(), "月城 れい"));
        assertEquals("s002", InfoTab.await(search, PerformanceStarDetailFragment.class).requireArguments().getString("starId"));
        back();
        search.findViewById(R.id.search_button_reading).performClick();
        awaitShown("「月影のワルツ」稽古場レポート");
        StarTab.tap(StarTab.find(results(), "「月影のワルツ」稽古場レポート"));
        assertEquals("5", InfoTab.await(search, ReadingFragment.class).requireArguments().getString("ARG_READING_MATERIAL_ID"));
        back();
        search.findViewById(R.id.search_button_news).performClick();
        awaitShown("月組「月影のワルツ」チケット一般発売について");
        StarTab.tap(StarTab.find(results(), "月組「月影のワルツ」チケット一般発売について"));
        assertEquals(NewsDetailActivity.class.getName(), Screens.target(Host.nextStarted()));
    }

    @Test
    public void historyIsStoredListedSearchedAgainAndDeleted() throws Exception {
        enter("春");
        awaitShown("Performances: 1");
        enter("月");
        awaitShown("月影のワルツ");
        assertEquals(Arrays.asList("月", "春"), new SharedPreferences(search).getSearchHistory().getSearchHistory());

        field().setText("");
        awaitShown(search.getString(R.string.search_records_title));
        assertNotNull(StarTab.find(results(), "月"));
        StarTab.tap(StarTab.find(results(), "春"));
        assertEquals("春", field().getText().toString());
        awaitShown("春の調べ");

        field().setText("");
        awaitShown(search.getString(R.string.search_records_title));
        StarTab.tap(results().findViewById(R.id.search_records_delete));
        SearchTopFragment top = InfoTab.await(search, SearchTopFragment.class);
        assertTrue(top.bottomSheetDialog.isShowing());
        top.bottomSheetDialog.findViewById(R.id.search_bottom_dialog_delete).performClick();
        awaitShown(search.getString(R.string.search_no_result_title));
        assertTrue(new SharedPreferences(search).getSearchHistory().getSearchHistory().isEmpty());
    }

    @Test
    public void loadingOverlayShowsWhileSearchingAndBackLeaves() throws Exception {
        View overlay = search.findViewById(R.id.loading_progress);
        field().setText("春");
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);
        // One main-thread task at a time: the overlay shows once the search marks the loading, before its end.
        while (overlay.getVisibility() != View.VISIBLE && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        awaitShown("春の調べ");
        assertEquals(View.GONE, overlay.getVisibility());

        Toolbar bar = search.findViewById(R.id.search_top_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(search.isFinishing());
    }

    @Test
    public void anEmptyWordOrNoHitsShowTheEmptyStates() throws Exception {
        awaitShown(search.getString(R.string.search_no_result_title));
        // A type tapped with an empty field searches nothing: the empty history stays.
        search.findViewById(R.id.search_button_news).performClick();
        Host.settle(20);
        assertNotNull(StarTab.find(results(), search.getString(R.string.search_no_result_title)));
        assertNull(StarTab.find(results(), "News: 0"));

        enter("zzz");
        awaitShown(search.getString(R.string.search_result_no_result_title));
        assertNotNull(StarTab.find(results(), "News: 0"));
        search.findViewById(R.id.search_button_reading).performClick();
        awaitShown("Articles: 0");
    }
}
