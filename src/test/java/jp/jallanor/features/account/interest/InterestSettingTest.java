package jp.jallanor.features.account.interest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.account.AccountActivity;
import jp.jallanor.features.account.AccountSteps;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.utils.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/** Interest settings: star groups, then information categories, saved to prefs and push segments. */
@RunWith(RobolectricTestRunner.class)
public class InterestSettingTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        AccountSteps.closeScreens();
        server = Screens.freshServer();
        AccountSteps.onboarded();
    }

    @After
    public void close() {
        AccountSteps.closeScreens();
    }

    private static void tapRow(AccountActivity account, int list, int position, int view) throws Exception {
        Host.settle(2);
        RecyclerView recycler = account.findViewById(list);
        recycler.scrollToPosition(position);
        Host.settle(2);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? row : row.findViewById(view)).performClick();
        Host.settle(2);
    }

    private static Map<String, List<String>> segments() {
        return server.push().device(AccountSteps.popinfoId()).segments;
    }

    @Test
    public void groupAndCategoryAreSavedAndShownOnTheTop() throws Exception {
        AccountActivity account = AccountSteps.openAccount(AccountSteps.main());
        account.findViewById(R.id.interests_button).performClick();
        tapRow(account, R.id.recommend_group_list, 0, 0);
        account.findViewById(R.id.next_button).performClick();
        tapRow(account, R.id.recommend_info_list, 1, R.id.checkbox);
        account.findViewById(R.id.next_button).performClick();

        assertTrue(Screens.await(() -> account.findViewById(R.id.interests_group_value) != null));
        assertTrue(Screens.await(() -> "花組".equals(((TextView) account.findViewById(R.id.interests_group_value)).getText().toString())));
        assertEquals(List.of("38016"), segments().get("1664"));
        assertEquals(List.of("38024"), segments().get("1665"));
        SharedPreferences preferences = new SharedPreferences(account);
        assertEquals(List.of("花組"), preferences.getInterestSettingGroup());
        assertEquals(List.of(account.getString(R.string.category_performance)), preferences.getInterestSettingInfo());
    }

    /**
     * From the home tab's "set your interests" button: Next stays off until a group or "none" is chosen, "none"
     * clears the groups, and the save closes the screen.
     */
    @Test
    public void noneClearsGroupsAndTheHomeEntryFinishesAfterSaving() throws Exception {
        MainActivity main = AccountSteps.main();
        RecyclerView home = main.findViewById(R.id.home_list);
        View button = null;
        for (int i = 0; button == null && i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            Host.settle(2);
            View row = home.findViewHolderForAdapterPosition(i).itemView;
            button = row.findViewById(R.id.home_button);
        }
        button.performClick();
        AccountActivity account = (AccountActivity) AccountSteps.open(Screens.next());
        Host.settle(5);
        View next = account.findViewById(R.id.next_button);
        assertFalse(next.isEnabled());
        tapRow(account, R.id.recommend_group_list, 1, 0);
        assertTrue(next.isEnabled());
        account.findViewById(R.id.recommend_none).performClick();
        Host.settle(2);
        assertTrue(next.isEnabled());
        RecyclerView groups = account.findViewById(R.id.recommend_group_list);
        assertFalse(groups.findViewHolderForAdapterPosition(1).itemView.isSelected());
        next.performClick();
        Host.settle(2);
        assertFalse(account.findViewById(R.id.next_button).isEnabled());
        tapRow(account, R.id.recommend_info_list, 8, R.id.checkbox);
        account.findViewById(R.id.next_button).performClick();

        assertTrue(Screens.await(account::isFinishing));
        assertEquals(List.of("38022"), segments().get("1664"));
        assertEquals(List.of("38031"), segments().get("1665"));
    }
}
