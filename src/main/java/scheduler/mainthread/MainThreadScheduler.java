/*
 * Scheduler subclass that is constructed from an Android Handler and an async flag.
 */
package scheduler.mainthread;

import android.os.Handler;

import io.reactivex.Scheduler;

public final class MainThreadScheduler extends Scheduler {

    public MainThreadScheduler(Handler handler, boolean isAsync){
    }
}
