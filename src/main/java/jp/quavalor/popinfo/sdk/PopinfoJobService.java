/*
 * Queues intents as background work and hands each one to IntentDispatcher when it runs. enqueue
 * reads the job id from a string resource and falls back to 9000.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.popinfo.PopinfoUtils;

import app.popinfo2.IntentDispatcher;

public final class PopinfoJobService extends JobIntentService {

    public static void enqueue(Context context, Intent intent) {

        int jobId = 9000;
        try {
            String id = PopinfoUtils.getStringResource(context, "popinfo_job_id");
            // A non-numeric resource value throws NumberFormatException and keeps the default
            // 9000; for example, "9100" gives job id 9100.
            jobId = Integer.valueOf(id);
        }
        catch (NumberFormatException nfe) {}

        // The null check comes after the resource lookup, so a null intent still triggers that
        // lookup before it is rejected.
        if (intent == null) {
            throw new IllegalArgumentException("work must not be null");
        }
        JobIntentService.enqueueWork(context, PopinfoJobService.class, jobId, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String action = intent.getAction();
        IntentDispatcher.dispatch(this, intent);
    }
}
