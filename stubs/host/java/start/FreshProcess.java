// The host's process start (a stand-in for the device, not the app). On a device each start of the app
// is a new process; under Robolectric the tests share one JVM and the app's classes keep their statics,
// so before each test's Application is created this clears what a new process would not have: the
// activities of an earlier test (Host.stopAll), work
// DeviceJobs kept for an earlier app, and the push SDK's process-wide caches (preferences, manifest
// meta-data, database helpers, session tracker, notification manager, callback, alarm times), and a value
// the app's static LiveData (loading state, login status) was still posting: its runnable went with the
// earlier test's main looper, so postValue would never deliver again. First it installs the device's
// keystore (DeviceKeyStore); its keys stay, as a device keeps them across processes (each test's
// preference files are new: the library makes new keysets under the kept master key).
// Registered in META-INF/services (Robolectric's plugin API).
package start;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoDatabase;
import app.popinfo.PrefsStore;
import app.popinfo.SessionTracker;
import app.popinfo.wifi.TriggerDbHelper;
import app.popinfo2.NotificationUtils;
import database.ConditionDbHelper;
import db.WhitelistDbHelper;
import androidx.lifecycle.LiveData;
import java.lang.reflect.Field;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.repositories.DataRepository;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public final class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        DeviceKeyStore.install();
        Host.stopAll();
        DeviceJobs.clear();
        PrefsStore.preferences = null;
        PrefsStore.editor = null;
        ConfigReader.metaData = null;
        PopinfoDatabase.instance = null;
        TriggerDbHelper.instance = null;
        WhitelistDbHelper.instance = null;
        ConditionDbHelper.instance = null;
        SessionTracker.instance = null;
        NotificationUtils.notificationManager = null;
        PopinfoHelper.callback = null;
        PopinfoAlarmScheduler.lastTriggerTimes.clear();
        clearPendingPost(DataRepository.loadingState);
        clearPendingPost(ApiRepository.INSTANCE.getLoginStatus());
    }

    private static void clearPendingPost(LiveData<?> data) {
        try {
            Field pending = LiveData.class.getDeclaredField("mPendingData");
            Field notSet = LiveData.class.getDeclaredField("NOT_SET");
            pending.setAccessible(true);
            notSet.setAccessible(true);
            pending.set(data, notSet.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
