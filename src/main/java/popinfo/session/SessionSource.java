/*
 * Declares a source that supplies a token asynchronously, exposes a label and accepts registered
 * listeners.
 */
package popinfo.session;

import com.google.android.gms.tasks.Task;

public interface SessionSource {

    /** 結果は非同期の {@link Task} として提供される。 */
    Task<String> fetchToken();

    String getLabel();

    interface Listener {
    }

    void addListener(Listener listener);
}
