// The host's part of the start (a stand-in for the device, not the app): launches the app's launcher
// activity under Robolectric, follows each activity the app starts, takes a first start's skip/later
// choices as a user would, runs the job work the app enqueues (DeviceJobs) while it waits, and can
// write a PNG of each screen.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.splash.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public final class Host {
    /** The button a user presses to move on from each onboarding screen. */
    private static final Map<String, Integer> CHOICES = new LinkedHashMap<>();

    static {
        CHOICES.put("jp.jallanor.features.login.LoginActivity", R.id.skip_button);
        CHOICES.put("jp.jallanor.features.recommend.RecommendGuidanceActivity", R.id.later_button);
        CHOICES.put("jp.jallanor.features.welcome.WelcomeActivity", R.id.welcome_button);
        CHOICES.put("jp.jallanor.features.terms.UsingTermsActivity", R.id.to_push_setting_button);
        CHOICES.put("jp.jallanor.features.notification_setting.NotificationSettingActivity", R.id.skip_setting_button);
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

    private final File screens;
    private int shot;

    /** screens: the folder for a PNG of each screen, or null for none. */
    public Host(File screens) {
        this.screens = screens;
    }

    /** Runs the app from its launcher until MainActivity shows; returns it, or null if the app stops elsewhere. */
    public Activity startFromLauncher() throws Exception {
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        for (int step = 0; step < 12; step++) {
            settle(50);
            screenshot(activity);
            if (activity instanceof MainActivity) {
                return activity;
            }
            Integer choice = CHOICES.get(activity.getClass().getName());
            if (choice != null) {
                View button = activity.findViewById(choice);
                if (button != null) {
                    button.performClick();
                }
            }
            Intent next = nextStarted();
            if (next == null) {
                return null;
            }
            leave(activity);
            activity = open(next);
        }
        return null;
    }

    /** The next activity the app started, waiting for its background work up to a few seconds. */
    public static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            DeviceJobs.runPending();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The app moved on from an activity opened here: it is paused and stopped, as under the next one. */
    public static void leave(Activity activity) {
        CONTROLLERS.get(activity).pause().stop();
    }

    /**
     * The process of an earlier test ended: none of the activities opened in it runs any more (each
     * is paused and stopped), so none still receives the app's static LiveData in the next test.
     */
    public static void stopAll() {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : CONTROLLERS.entrySet()) {
            if (!(e.getKey() instanceof LifecycleOwner)) {
                continue; // a plain Activity (e.g. NoticeOpenActivity) finishes in onCreate and holds no observers
            }
            Lifecycle.State state = ((LifecycleOwner) e.getKey()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                e.getValue().pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                e.getValue().stop();
            }
        }
        CONTROLLERS.clear();
    }

    /** The user comes back to an activity opened here (one it started has closed): it stops, restarts and resumes. */
    public static void comeBackTo(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().restart().resume();
    }

    /** Lets the main looper, the app's background calls and its queued job work (DeviceJobs) run for about rounds x 20 ms. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            DeviceJobs.runPending();
            Thread.sleep(20);
        }
    }

    public void screenshot(Activity activity) throws Exception {
        if (screens == null) {
            return;
        }
        screens.mkdirs();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(screens, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen " + out);
    }
}
