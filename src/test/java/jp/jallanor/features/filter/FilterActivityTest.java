package jp.jallanor.features.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.info.news.InfoNewsListTopFragment;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.models.NewsResponseModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The filter screen, opened from the news list of the info tab; its choice filters that list. */
@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    @BeforeClass
    public static void servers() throws Exception {
        StubServer.start().reset();
    }

    @Before
    public void reset() throws Exception {
        Screens.resetAppState();
        Screens.previousStart(null);
    }

    @Test
    public void chosenGroupsComeBackAndFilterTheNewsList() throws Exception {
        MainActivity main = Screens.mainFromLauncher().get();
        Screens.tab(main, R.id.info_navigation);
        InfoNewsListTopFragment newsList = Screens.fragment(main, InfoNewsListTopFragment.class);
        assertTrue(Screens.await(() -> newsList.getViewModel().newsLiveData.getValue() != null));
        assertEquals(7, newsList.getViewModel().newsLiveData.getValue().size());
        main.findViewById(R.id.button_filter).performClick();
        Intent open = Screens.next();
        FilterActivity filter = (FilterActivity) Screens.open(open);

        RecyclerView sections = filter.findViewById(R.id.list);
        TextView groupsAll = Screens.row(sections, 0).findViewById(R.id.select_all);
        assertEquals(filter.getString(R.string.common_button_deselect_all), groupsAll.getText().toString());
        groupsAll.performClick();
        assertEquals(filter.getString(R.string.common_button_select_all), groupsAll.getText().toString());
        RecyclerView groups = Screens.row(sections, 0).findViewById(R.id.list);
        CheckBox flower = Screens.row(groups, 0).findViewById(R.id.checkbox);
        assertFalse(flower.isChecked());
        flower.performClick();
        assertTrue(filter.models.get(0).items.get(0).isChecked);

        filter.onBackPressed();
        assertEquals(100, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(main).receiveResult(open, 100, result);
        Screens.settle();
        List<NewsResponseModel.News> shown = newsList.getViewModel().newsLiveData.getValue();
        assertEquals(2, shown.size());
        for (NewsResponseModel.News news : shown) {
            assertTrue(news.getGroupCategory().contains("flower"));
        }
    }
}
