package retry;

import java.util.concurrent.TimeUnit;

import t6.j_2;

public class RetryBackoff {

    public int failureCount;

    public long nextAttemptTime;

    public final j_2 clock = j_2.c();

    public static final long defaultDelayMillis = TimeUnit.HOURS.toMillis(24);
    public static final long maxDelayMillis = TimeUnit.MINUTES.toMillis(30);

    public synchronized void recordStatusCode(int statusCode) {
        // Success, 401 and 404 clear the failure count, so shouldAttempt allows the next call at
        // once.
        if ((statusCode >= 200 && statusCode < 300) || statusCode == 401 || statusCode == 404) {
            synchronized (this) {
                failureCount = 0;
            }
            return;
        }
        failureCount += 1;

        // Throttling and server errors back off exponentially; other failures wait the default delay
        long delay;
        synchronized (this) {
            if (statusCode == 429 || (statusCode >= 500 && statusCode < 600)) {
                // The backoff is 2^failureCount milliseconds plus up to 999 ms of jitter, capped
                // at 30 minutes. For example, the third failure waits 8 ms plus jitter.
                delay = (long) Math.min(Math.pow(2, failureCount) + (long) (Math.random() * 1000),
                        maxDelayMillis);
            } else {
                delay = defaultDelayMillis;
            }
        }
        nextAttemptTime = clock.a() + delay;
    }

    public synchronized boolean shouldAttempt() {
        // An attempt is allowed when no failures are recorded or clock.a() has passed
        // nextAttemptTime.
        return failureCount == 0 || clock.a() > nextAttemptTime;
    }
}
