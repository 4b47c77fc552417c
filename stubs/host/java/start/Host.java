// The host's part of the start (a stand-in for the device, not the app): launches the app's launcher
// activity under Robolectric, follows each activity the app starts, takes a first start's skip/later
// choices as a user would, and can write a PNG of each screen.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.splash.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    private final File screens;
    private int shot;

    /** screens: the folder for a PNG of each screen, or null for none. */
    public Host(File screens) {
        this.screens = screens;
    }

    /** Runs the app from its launcher until MainActivity shows; returns it, or null if the app stops elsewhere. */
    public Activity startFromLauncher() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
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
            activity = open(next);
        }
        return null;
    }

    /** The next activity the app started, waiting for its background work up to a few seconds. */
    public static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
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
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's background calls run for about rounds x 20 ms. */
    public static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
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
