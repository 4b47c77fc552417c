package jp.jallanor.features.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.Screens;
import jp.jallanor.features.welcome.WelcomeActivity;
import jp.jallanor.utils.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PushApi;
import stubserver.StubServer;

/** The questionnaire: guidance -> troupes -> information categories, saved and sent as push segments. */
@RunWith(RobolectricTestRunner.class)
public class RecommendGuidanceActivityTest {
    private static StubServer server;

    @Before
    public void reset() throws Exception {
        server = Screens.freshServer();
        Screens.termsAccepted();
        // The login guidance was seen (and skipped) on an earlier start.
        new SharedPreferences(RuntimeEnvironment.getApplication()).setLoginDisplayedFlag(true);
    }

    private static View view(RecommendGuidanceActivity activity, int id) {
        return Screens.shown(activity).requireView().findViewById(id);
    }

    @Test
    public void answersAreSavedSentAndTheStartGoesOn() throws Exception {
        RecommendGuidanceActivity activity = Screens.fromLauncher(RecommendGuidanceActivity.class);
        Context context = activity;
        PushApi.Device device = Screens.pushDevice(context);
        view(activity, R.id.ok_button).performClick();
        Screens.settle();
        Screens.tapRow((RecyclerView) view(activity, R.id.recommend_group_list), 0);
        Screens.tapRow((RecyclerView) view(activity, R.id.recommend_group_list), 2);
        view(activity, R.id.next_button).performClick();
        Screens.settle();

        assertTrue(Screens.shown(activity) instanceof RecommendSetting2Fragment);
        assertFalse(view(activity, R.id.next_button).isEnabled());
        // Row 0 is the header; rows 1.. are the categories in order (performance, star, ...).
        RecyclerView categories = (RecyclerView) view(activity, R.id.recommend_info_list);
        Screens.row(categories, 1).findViewById(R.id.checkbox).performClick();
        Screens.row(categories, 2).findViewById(R.id.checkbox).performClick();
        assertTrue(view(activity, R.id.next_button).isEnabled());
        view(activity, R.id.next_button).performClick();

        assertEquals(WelcomeActivity.class.getName(), Screens.target(Screens.next()));
        SharedPreferences preferences = new SharedPreferences(context);
        List<String> groups = preferences.getInterestSettingGroup();
        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(context.getString(R.string.category_performance), context.getString(R.string.category_star)),
                preferences.getInterestSettingInfo());
        assertEquals(Arrays.asList("38016", "38018"), device.segments.get("1664"));
        assertEquals(Arrays.asList("38024", "38025"), device.segments.get("1665"));
    }

    @Test
    public void noneClearsTheTroupesAndLaterSkipsTheRest() throws Exception {
        RecommendGuidanceActivity activity = Screens.fromLauncher(RecommendGuidanceActivity.class);
        view(activity, R.id.ok_button).performClick();
        Screens.settle();
        RecyclerView groups = (RecyclerView) view(activity, R.id.recommend_group_list);
        Screens.tapRow(groups, 1);
        view(activity, R.id.recommend_none).performClick();
        Screens.settle();
        assertTrue(activity.getViewModel().allStarGroupsSelected);
        for (recommend.InterestGroup group : activity.getViewModel().getStarGroups().getValue()) {
            assertFalse(group.selected);
        }
        view(activity, R.id.later_button).performClick();
        assertEquals(WelcomeActivity.class.getName(), Screens.target(Screens.next()));
        assertEquals(Collections.emptyList(), new SharedPreferences(activity).getInterestSettingGroup());
        assertTrue(new SharedPreferences(activity).getQuestionnaireAnsweredFlag());
    }
}
