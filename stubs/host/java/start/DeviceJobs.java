// The device's job scheduler for the host (a stand-in for the device, not the app). Robolectric's
// JobScheduler records a JobIntentService's job but drops its work; this shadow keeps each work item
// and runPending() hands it to its service's onHandleWork, as the device runs enqueued work. Host runs
// it while it waits for the app (settle, nextStarted). Each item carries the number of the process
// (FreshProcess's clear) it was queued in, so enqueue, which any of the app's threads may call, waits on
// none of Robolectric's locks. Named in src/test/resources/robolectric.properties.
package start;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Intent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class DeviceJobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    private static final Deque<Object[]> WORK = new ArrayDeque<>();
    private static int process;

    @Override
    @Implementation
    public int enqueue(JobInfo job, JobWorkItem work) {
        synchronized (WORK) {
            WORK.add(new Object[] {process, job.getService(), work.getIntent()});
        }
        return super.enqueue(job, work);
    }

    /** Drops the work of an earlier test's app and starts a new process number (FreshProcess). */
    static void clear() {
        synchronized (WORK) {
            WORK.clear();
            process++;
        }
    }

    /** Runs the queued work of this test's app in order, and the work it queues; returns how many ran. */
    public static int runPending() {
        int ran = 0;
        int current;
        synchronized (WORK) {
            current = process;
        }
        for (Object[] item; (item = next()) != null && ran < 100; ran++) {
            if ((int) item[0] != current) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(((ComponentName) item[1]).getClassName());
                ServiceController<? extends Service> service = Robolectric.buildService(type).create();
                Method onHandleWork = handler(type);
                onHandleWork.invoke(service.get(), (Intent) item[2]);
                service.destroy();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("job work " + ((Intent) item[2]).getAction() + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return ran;
    }

    /** onHandleWork(Intent) as the service's class or a superclass declares it (JobIntentService: protected). */
    private static Method handler(Class<?> type) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onHandleWork", Intent.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(type.getName() + ".onHandleWork(Intent)");
    }

    private static Object[] next() {
        synchronized (WORK) {
            return WORK.poll();
        }
    }
}
