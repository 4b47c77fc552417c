package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.messaging.FirebaseMessaging;

import g4.OnSuccessListener;
import g4.OnTaskCanceledListener;
import g4.OnTaskContinuation;
import g4.Task;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.dynamic_link.DynamicLinkActivity;
import jp.jallanor.features.dynamic_link.DynamicLinkReceiveActivity;
import jp.jallanor.features.home.collection.CollectionFragment;
import jp.jallanor.features.home.collection.CollectionViewModel;
import jp.jallanor.features.info.reading.InfoReadingTopFragment;
import jp.jallanor.features.info.reading.InfoReadingTopViewModel;
import jp.jallanor.features.login.LoginActivity;
import jp.jallanor.features.performance_star.StarFragment;
import jp.jallanor.features.performance_star.performance.finished.PerformanceFinishedFragment;
import jp.jallanor.features.recommend.RecommendGuidanceActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.repositories.DataRepository;

import app.auth2.DynamicLinkResult;

import k2.BatchedLogRequest;
import k2.JsonResponseReader;
import k2.ResponseBody;

import kotlin.collections.EmptyList;

import l2.ContextKey;

import app.schema.DataEncoder;

import n6.EventSerializer;

import p9.ParcelableArrays;

import q2.Logger;

import app.navigation.Uploader;
import app.navigation.WorkInitializer;

import t2.EventCleaner;
import t2.EventDatabase;
import t2.MetricsStore;

import t5.FragmentResultHost;

import u2.ActionContracts;

import crashlytics.BreadcrumbListener;
import crashlytics.ClientListener;
import crashlytics.CrashlyticsBreadcrumbRegistrar;

import y6.IntentForwarder;
import y6.TopicSubscriptionTask;

import app.tellafen.filter.RevueFilterViewModel;

// The Firebase datatransport, messaging and Crashlytics parts of DispatchingCallback: library
// internals that no app code constructs (no served class hands them in). Kept out of the build
// (README); DispatchingCallback keeps the app's screen cases.
public final class DispatchingCallbackLibrary implements ActionContracts.ActionListener, EventDatabase.Callback, BreadcrumbListener,
        OnTaskContinuation, OnTaskCanceledListener, OnSuccessListener {
    public final int kind;
    public final Object delegate;

    public DispatchingCallbackLibrary(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public Object execute2(Object arg) {
        try {
            switch (kind) {
                case 0: {
                    CctTransportBackend instance = (CctTransportBackend) delegate;
                    CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) arg;
                    Logger.info("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(instance.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here. A 301, 302 or 307 is handed back with its
                    // Location URL so the caller can resend the request there.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    try (OutputStream os = connection.getOutputStream();
                         OutputStream gzip = new GZIPOutputStream(os)) {
                        DataEncoder encoder = instance.dataEncoder;
                        BatchedLogRequest body = request.requestBody;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));
                        ((EventSerializer) encoder).encode(body, writer);
                    } catch (ConnectException | UnknownHostException e) {
                        Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctTransportBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctTransportBackend.HttpResponse(400, null, 0L);
                    }
                    // The try block above has already closed the gzip stream. The response code is
                    // read only after the compressed body has been closed.
                    int code = connection.getResponseCode();
                    Logger.info("CctTransportBackend", "Status Code: %d", Integer.valueOf(code));
                    Logger.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
                    Logger.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
                    if (code != 302 && code != 301 && code != 307) {
                        if (code != 200) {
                            // Any status other than 200 or a redirect is returned with no URL and
                            // a wait of zero, and the body is not read.
                            return new CctTransportBackend.HttpResponse(code, null, 0L);
                        }
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream it = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            ResponseBody response = (ResponseBody) JsonResponseReader.parse(new BufferedReader(new InputStreamReader(it)));
                            return new CctTransportBackend.HttpResponse(code, null, response.nextRequestWaitMillis);
                        }
                    } else {
                        String location = connection.getHeaderField("Location");
                        return new CctTransportBackend.HttpResponse(code, new URL(location), 0L);
                    }
                }
                case 5: {
                    EventDatabase eventDatabase = (EventDatabase) delegate;
                    SQLiteDatabase db = (SQLiteDatabase) arg;
                    // Dropped-event counts are cleared before the upload time is stamped, and both
                    // statements run on the database passed in.
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventDatabase.clock.getTime()).execute();
                    return null;
                }
                default: {
                    Map eventMap = (Map) delegate;
                    Cursor cursor = (Cursor) arg;
                    // Rows are grouped by the context id in column 0, and a set is created the
                    // first time an id appears. An empty cursor leaves the map unchanged.
                    while (cursor.moveToNext()) {
                        long contextId = cursor.getLong(0);
                        Set<EventDatabase.EventRow> eventSet = (Set<EventDatabase.EventRow>) eventMap.get(contextId);
                        if (eventSet == null) {
                            eventSet = new HashSet<>();
                            eventMap.put(contextId, eventSet);
                        }
                        EventDatabase.EventRow row = new EventDatabase.EventRow(cursor.getString(1), cursor.getString(2), null);
                        eventSet.add(row);
                    }
                    return null;
                }
            }
        } catch (Throwable t) {
            // Checked exceptions from the I/O and database work leave unchanged, even though
            // execute2 declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Object runPending() {
        switch (kind) {
            case 1:
                return ((EventCleaner) delegate).cleanUp();
            case 2:
                ((Uploader) delegate).store.reset();
                return null;
            case 3:
                return ((MetricsStore) delegate).loadMetrics();
            default: {
                WorkInitializer initializer = (WorkInitializer) delegate;
                // Every active context is rescheduled, and an empty result schedules nothing.
                for (ContextKey key : initializer.store.loadActiveContexts()) {
                    initializer.scheduler.schedule(key, 1);
                }
                return null;
            }
        }
    }

    @Override
    public Object parseRegistrationResponse(Task result) {
        try {
            switch (kind) {
                case 8: {
                    // The task's outcome is ignored, so any waiter is released on failure as well
                    // as success.
                    CountDownLatch countDownLatch = (CountDownLatch) delegate;
                    countDownLatch.countDown();
                    return null;
                }
                default: {
                    Bundle bundle = (Bundle) result.getResult(IOException.class);
                    if (bundle != null) {
                        String token = bundle.getString("registration_id");
                        if (token != null) {
                            return token;
                        }
                        String unregistered = bundle.getString("unregistered");
                        if (unregistered != null) {
                            return unregistered;
                        }
                        // The keys are checked in order: registration_id, then unregistered, then
                        // error. A bundle holding a token is returned even if it also carries an
                        // error.
                        String error = bundle.getString("error");
                        // The reply "RST" is reported as INSTANCE_ID_RESET. Any other error text
                        // is passed on as the exception message.
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        String valueOf = String.valueOf(bundle);
                        // The prefix "Unexpected response: " is 21 characters, so a 30-character
                        // bundle string gives an initial capacity of 51.
                        StringBuilder sb = new StringBuilder(valueOf.length() + 21);
                        sb.append("Unexpected response: ");
                        sb.append(valueOf);
                        Log.w("FirebaseMessaging", sb.toString(), new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                    // A null bundle and a bundle with none of the known keys both end as
                    // SERVICE_NOT_AVAILABLE.
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void addListener(ClientListener listener) {
        FragmentResultHost instance = (FragmentResultHost) delegate;
        // The lock makes the registrar check and both adds one step for other code locking the
        // same instance. The listener is always added to the current breadcrumbListener, and it is
        // also queued in pendingListeners while that listener is the registrar.
        synchronized (instance) {
            if (instance.breadcrumbListener instanceof CrashlyticsBreadcrumbRegistrar) {
                instance.pendingListeners.add(listener);
            }
            instance.breadcrumbListener.addListener(listener);
        }
    }

    @Override
    public void handleIntent(Task task) {
        // The task's result is not read. The intent is completed however the task ended.
        Intent intent = (Intent) delegate;
        IntentForwarder.completeIntent(intent);
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                FirebaseMessaging fm = (FirebaseMessaging) delegate;
                TopicSubscriptionTask topicTask = (TopicSubscriptionTask) result;
                // A sync is started only when the first check passes and a topic operation is
                // pending.
                if (fm.g.b() && topicTask.topicsStore.getNextTopicOperation() != null) {
                    // If a sync is already scheduled, no second one is started.
                    synchronized (topicTask) {
                        if (topicTask.syncScheduled) {
                            return;
                        }
                    }
                    // This starts the sync with no delay.
                    topicTask.syncWithDelay(0L);
                    break;
                }
                break;
            }
        }
    }

    // Rethrows checked exceptions from callbacks whose signatures do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
