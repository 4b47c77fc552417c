/*
 * Supplies a Scheduler backed by a Handler on the main looper. When this class loads, it hands a
 * Callable that returns that Scheduler to initMainThreadScheduler.
 */
package scheduler.mainthread;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import util.KotlinIntrinsics;

public final  class MainThreadSchedulers {

    public static final class MainThreadHolder {
        /**
         * Being in a nested holder class means the Handler and scheduler are created only when
         * MainThreadHolder is first touched, not when MainThreadSchedulers loads.
         */
        public static final Scheduler MAIN_THREAD = new MainThreadScheduler(new Handler(Looper.getMainLooper()), false);
    }

    public static final int INIT_VALUE;
    static {
        INIT_VALUE = 0;
        // mainThreadの初期化をする
        KotlinIntrinsics.initMainThreadScheduler(new Callable<Scheduler>() {
            @Override
            public Scheduler call() throws Exception {
                // Touching the holder here is what triggers creation of the main-thread scheduler.
                return MainThreadHolder.MAIN_THREAD;
            }
        });
    }
}
