package app.popinfo.util;

// Merged non-SDK pieces that stood in DeviceHelper.java: decompiled library internals (coroutines job
// states, flows, Crashlytics settings parsing, okhttp/okio helpers, emoji metadata, navigation-ui
// onNavDestinationSelected) under obfuscated supertypes. Nothing in the app calls them, so this file
// stays out of the build (README, "Left out of the build"); the SDK part is in DeviceHelper.java.

import app.listeners.ViewModelFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;

import androidx.navigation.ActivityNavigator;
import androidx.navigation.NavController;

import providers.CctTransportBackend;
import providers.ConfigProvider;
import providers.CacheSource;

import com.google.gson.internal.f_2;
import jp.quavalor.popinfo.sdk.PopinfoCallback;

import model.Payload;

import eventloop.CompletedExceptionally;
import eventloop.CompletedWithHandler;
import eventloop.CompletionHandle;
import eventloop.JobElement;
import eventloop.ResultHolder;
import eventloop.TopicSubscriptionTask;

import flow.MutableStateFlow;
import flow.ReadonlyStateFlow;
import flow.StateFlow;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.utils.SharedPreferences;

import kotlin.Result;

import coroutines.LogEventDropper;

import okhttp3.internal.http2.ErrorCode;

import okio.SegmentedByteString;

import org.json.JSONException;
import org.json.JSONObject;

import nav.NavOptions;

import app.popinfo.ConfigReader;
import app.popinfo.KeyValuePair;
import app.popinfo.PopinfoAlarmScheduler;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

import push.CompletedTask;

import app.popinfo.wifi.BeaconScanner;
import app.popinfo.wifi.LocationSync;
import app.popinfo.wifi.WifiScanner;

import app.popinfo2.SdkInitializer;
import app.popinfo2.SensorSettings;

import app.core.PopinfoHelper;

import intrinsics.KotlinIntrinsics;
import events.EventTracker;

import parser.ResponseParser;

import session.AppInfo;
import session.Features;
import app.session.SessionImpl;

import iterators.ArrayIterator;
import continuations.Continuation;
import functions.ItemClickListener;
import buffers.BufferSink;
import buffers.BufferSource;
import platform.Suppressor;
import emoji.MetadataReader;

public class DeviceHelperMerged implements CctTransportBackend, ConfigProvider, f_2, ResponseParser, CompletedTask {
    public static DeviceHelperMerged instance;


    /**
     * null counts as empty; only length is checked, so whitespace is not empty.
     */
    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The message goes through String.valueOf, so a null message becomes "null".
     */
    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static Object requireNonNullWithMessage(Object obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static int requireNonNegativeWithMessage(int n, String message) {
        if (n < 0) {
            throw new IllegalArgumentException(message);
        }
        return n;
    }

    public static int requireNonNegative(int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        return n;
    }

    public DeviceHelperMerged() {
    }

    public DeviceHelperMerged(com.google.gson.internal.b_2 constructorMarker) {
    }

    /**
     * The same reference, including both null, is equal, and a null first argument never equals a
     * non-null one. Otherwise the first argument's equals decides, so argument order matters for
     * asymmetric equals.
     */
    public static boolean objectsEqual(Object obj, Object obj2) {
        return obj == obj2 ? true : obj == null ? false : obj.equals(obj2);
    }

    /**
     * hypot avoids overflow in the squares; (0, 0) to (3, 4) gives 5.
     */
    public static float distance(float f, float f2, float f3, float f4) {
        return (float) Math.hypot((double) (f3 - f), (double) (f4 - f2));
    }

    /**
     * Returns the largest distance from (f, f2) to the four corners of the box spanned by (f3, f4)
     * and (f5, f6). From (0, 0), with corners at x 1 or 4 and y 1 or 3, the result is 5, to (4,
     * 3). Ties fall through to the later comparisons but return the same value.
     */
    public static float maxDistance(float f, float f2, float f3, float f4, float f5, float f6) {
        float distance = distance(f, f2, f3, f4);
        float distance2 = distance(f, f2, f5, f4);
        float distance3 = distance(f, f2, f5, f6);
        float distance4 = distance(f, f2, f3, f6);
        if (!(distance > distance2) || !(distance > distance3) || !(distance > distance4)) {
            return (distance2 > distance3 && distance2 > distance4) ? distance2 : distance3 > distance4 ? distance3 : distance4;
        }
        return distance;
    }

    /**
     * Writes "SimpleName{hexIdentityHash" and leaves the brace open for the caller to add fields
     * and close it. Anonymous classes have an empty simple name, so the text after the last '.'
     * (char 46) of the full name is used instead: "a.b.Outer$1" gives "Outer$1".
     */
    public static void appendObjectTag(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    public static final Iterator iteratorOf(Object[] objArr) {
        KotlinIntrinsics.checkNotNullParameter(objArr, "array");
        return new ArrayIterator<>(objArr);
    }

    public static final StateFlow toFlow(MutableStateFlow mutableStateFlow) {
        return new ReadonlyStateFlow<>(mutableStateFlow, null);
    }

    public static Context appContext;

    public static Boolean instantAppCache;

    public static final DeviceHelperMerged DEFAULT_INSTANCE = new DeviceHelperMerged();

    public static final DeviceHelperMerged SHARED_INSTANCE = new DeviceHelperMerged();

    /**
     * The index equals the nibble value; lowercase only.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final LogEventDropper COMPLETING_ALREADY_STATE = new LogEventDropper("COMPLETING_ALREADY");

    public static final LogEventDropper COMPLETING_WAITING_CHILDREN_STATE = new LogEventDropper("COMPLETING_WAITING_CHILDREN");

    public static final LogEventDropper COMPLETING_RETRY_STATE = new LogEventDropper("COMPLETING_RETRY");

    public static final LogEventDropper TOO_LATE_TO_CANCEL_STATE = new LogEventDropper("TOO_LATE_TO_CANCEL");

    public static final LogEventDropper SEALED_STATE = new LogEventDropper("SEALED");

    public static final TopicSubscriptionTask FALSE_STATE = new TopicSubscriptionTask(false);

    public static final TopicSubscriptionTask TRUE_STATE = new TopicSubscriptionTask(true);

    /**
     * A context without a job never throws.
     */
    public static final void ensureActive(kotlin.coroutines.a_2 coroutineContext) {
        JobElement jobElement = coroutineContext.get(JobElement.Key.INSTANCE);
        if (jobElement != null && !jobElement.isActive()) {
            throw jobElement.getCancellationException();
        }
    }

    /**
     * The exception, i and obj arguments are ignored; the job is always cancelled with a null
     * cause.
     */
    public static void cancelJobDefault(kotlin.coroutines.a_2 coroutineContext, CancellationException cancellationException, int i, Object obj) {
        cancelJob(coroutineContext, null);
    }

    public static final void cancelJob(kotlin.coroutines.a_2 coroutineContext, CancellationException cancellationException) {
        JobElement jobElement = coroutineContext.get(JobElement.Key.INSTANCE);
        if (jobElement != null) {
            jobElement.cancel(cancellationException);
        }
    }

    /**
     * Self-suppression is skipped; Throwable.addSuppressed rejects it with
     * IllegalArgumentException.
     */
    public static final void addSuppressed(Throwable th, Throwable th2) {
        KotlinIntrinsics.checkNotNullParameter(th, "<this>");
        KotlinIntrinsics.checkNotNullParameter(th2, "exception");
        if (th != th2) {
            Suppressor.instance.add(th, th2);
        }
    }

    /**
     * toIndex equal to size is allowed, as an exclusive end.
     */
    public static final void checkToIndex(int i, int i2) {
        if (i > i2) {
            throw new IndexOutOfBoundsException("toIndex (" + i + ") is greater than size (" + i2 + ").");
        }
    }

    /**
     * A CompletedExceptionally state becomes a failed Result carrying its cause; any other value
     * becomes a success. continuation is not used.
     */
    public static final Object toResult(Object obj, Continuation continuation) {
        if (obj instanceof CompletedExceptionally) {
            obj = KotlinIntrinsics.createFailure(((CompletedExceptionally) obj).cause);
        }
        return Result.constructor_impl(obj);
    }

    /**
     * A ResultHolder whose handle is null is returned itself.
     */
    public static final Object unwrapResult(Object obj) {
        ResultHolder resultHolder = obj instanceof ResultHolder ? (ResultHolder) obj : null;
        if (resultHolder != null) {
            CompletionHandle completionHandle = resultHolder.handle;
            return completionHandle != null ? completionHandle : obj;
        }
        return obj;
    }

    /**
     * Failure is checked first, so a handler is only ever attached to a successful value.
     */
    public static final Object transformResult(Object obj, ItemClickListener itemClickListener) {
        Throwable exceptionOrNull = Result.exceptionOrNull_impl(obj);
        return exceptionOrNull == null ? itemClickListener != null ? new CompletedWithHandler(obj, itemClickListener) : obj : new CompletedExceptionally(exceptionOrNull, false, 2);
    }

    /**
     * The "app", "session" and "features" objects and the four app strings are required; a missing
     * one throws JSONException. Defaults are settings_version 0, cache_duration 3600 seconds,
     * update_required false and max_custom_exception_events 8.
     */
    @Override
    public SessionImpl parse(CacheSource cacheSource, JSONObject jSONObject) throws JSONException {
        int optInt = jSONObject.optInt("settings_version", 0);
        int optInt2 = jSONObject.optInt("cache_duration", 3600);
        JSONObject jSONObject2 = jSONObject.getJSONObject("app");
        AppInfo appInfo = new AppInfo(jSONObject2.getString("status"), jSONObject2.getString("url"), jSONObject2.getString("reports_url"), jSONObject2.getString("ndk_reports_url"), jSONObject2.optBoolean("update_required", false));
        Payload payload = new Payload(jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8), 4);
        Features features = parseFeatures(jSONObject.getJSONObject("features"));
        return new SessionImpl(resolveExpiry(cacheSource, optInt2, jSONObject), appInfo, payload, features, optInt, optInt2);
    }

    /**
     * collect_reports defaults to on, collect_anrs to off.
     */
    public static Features parseFeatures(JSONObject jSONObject) {
        return new Features(jSONObject.optBoolean("collect_reports", true), jSONObject.optBoolean("collect_anrs", false));
    }

    /**
     * An explicit expires_at wins as is. Otherwise j is seconds from now: the default 3600 gives
     * now plus 3,600,000 ms. cacheSource is checked for null only on that path.
     */
    public static long resolveExpiry(CacheSource cacheSource, long j, JSONObject jSONObject) {
        if (jSONObject.has("expires_at")) {
            // optLong yields 0 when the value is not a number.
            return jSONObject.optLong("expires_at");
        }
        Objects.requireNonNull(cacheSource);
        return (j * 1000) + System.currentTimeMillis();
    }


    @Override
    public Object getConfig() {
        return com.google.android.gms.internal.measurement.i_2.s.zza().C();
    }

    public static final boolean hasDestination(androidx.navigation.a_2 destination, int i) {
        Iterator iterator = androidx.navigation.a_2.m(destination).iterator();
        while (iterator.hasNext()) {
            if (((androidx.navigation.a_2) iterator.next()).y == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Activity destinations use anim resources, other destinations animator resources. Returns
     * true only when hasDestination matches the item id after the navigation call. An id that is
     * rejected with IllegalArgumentException is answered false.
     */
    public static final boolean onNavItemSelected(MenuItem menuItem, NavController navController) {
        int nav_default_enter_anim;
        int nav_default_exit_anim;
        int nav_default_pop_enter_anim;
        int nav_default_pop_exit_anim;
        androidx.navigation.a_2 current = navController.f();
        KotlinIntrinsics.checkNotNull(current);
        androidx.navigation.b_2 parent = current.s;
        KotlinIntrinsics.checkNotNull(parent);
        if (parent.r(menuItem.getItemId()) instanceof ActivityNavigator.a_2) {
            nav_default_enter_anim = androidx.navigation.ui.R.anim.nav_default_enter_anim;
            nav_default_exit_anim = androidx.navigation.ui.R.anim.nav_default_exit_anim;
            nav_default_pop_enter_anim = androidx.navigation.ui.R.anim.nav_default_pop_enter_anim;
            nav_default_pop_exit_anim = androidx.navigation.ui.R.anim.nav_default_pop_exit_anim;
        } else {
            nav_default_enter_anim = androidx.navigation.ui.R.animator.nav_default_enter_anim;
            nav_default_exit_anim = androidx.navigation.ui.R.animator.nav_default_exit_anim;
            nav_default_pop_enter_anim = androidx.navigation.ui.R.animator.nav_default_pop_enter_anim;
            nav_default_pop_exit_anim = androidx.navigation.ui.R.animator.nav_default_pop_exit_anim;
        }
        boolean z = false;
        int popUpToId;
        boolean popUpToSaveState;
        // Items outside the secondary category pop back to the graph's start destination
        if ((menuItem.getOrder() & 196608) == 0) {
            popUpToId = androidx.navigation.b_2.w(navController.h()).y;
            popUpToSaveState = true;
        } else {
            popUpToId = -1;
            popUpToSaveState = false;
        }
        NavOptions navOptions = new NavOptions(true, true, popUpToId, false, popUpToSaveState, nav_default_enter_anim, nav_default_exit_anim, nav_default_pop_enter_anim, nav_default_pop_exit_anim);
        try {
            navController.k(menuItem.getItemId(), null, navOptions);
            androidx.navigation.a_2 f = navController.f();
            if (f != null && hasDestination(f, menuItem.getItemId())) {
                z = true;
            }
            return z;
        } catch (IllegalArgumentException unused) {
            return false;
        }
    }


    /**
     * The answer is cached per application context. It is reused only while the same context comes
     * in; any other context triggers a fresh PackageManager query. Synchronized because both
     * statics are read and written together.
     */
    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        Context context2 = appContext;
        if (context2 != null) {
            Boolean bool = instantAppCache;
            if (bool != null && context2 == applicationContext) {
                return bool;
            }
        }
        // The cache is cleared before the query, so a query that throws leaves no cached answer
        // and the next call asks again.
        instantAppCache = null;
        Boolean result = instantAppCache = applicationContext.getPackageManager().isInstantApp();
        appContext = applicationContext;
        return result;
    }


    /**
     * Finds the "meta" table in an sfnt font and returns a reader for the emoji data map inside
     * it. Table offsets are used as absolute indices into the buffer, so the font must start at
     * index 0. Throws IOException when there is no meta table or no matching data map.
     */
    public static MetadataReader readMetadata(ByteBuffer byteBuffer) throws IOException {
        // A duplicate has its own position and byte order, so the caller's buffer is left as it
        // was.
        ByteBuffer buffer = byteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        // Skip the sfnt version
        ((Buffer) buffer).position(buffer.position() + 4);
        int tableCount = buffer.getShort() & 0xffff;
        // More than 100 tables is treated as malformed input rather than walked.
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        // Skip searchRange, entrySelector and rangeShift
        ((Buffer) buffer).position(buffer.position() + 6);
        long metaOffset = -1L;
        for (int i = 0; i < tableCount; i++) {
            // Each table record is 16 bytes: tag, a skipped checksum, the offset and a skipped
            // length.
            int tag = buffer.getInt();
            ((Buffer) buffer).position(buffer.position() + 4);
            long offset = buffer.getInt() & 0xffffffffL;
            ((Buffer) buffer).position(buffer.position() + 4);
            // "meta" table
            if (1835365473 == tag) {
                metaOffset = offset;
                break;
            }
        }
        if (metaOffset != -1L) {
            // Jumps from the end of the table directory to the meta table. The cast limits offsets
            // to int range.
            int skip = (int) (metaOffset - buffer.position());
            ((Buffer) buffer).position(buffer.position() + skip);
            ((Buffer) buffer).position(buffer.position() + 12);
            // The 12 bytes before the data map count are skipped. Each data map record after it is
            // 12 bytes: tag, offset from the start of the meta table, and an unused length.
            long dataMapCount = buffer.getInt() & 0xffffffffL;
            for (int i = 0; i < dataMapCount; i++) {
                int tag = buffer.getInt();
                long dataOffset = buffer.getInt() & 0xffffffffL;
                buffer.getInt();
                // "Emji" or "emji" data map
                if (1164798569 == tag || 1701669481 == tag) {
                    ((Buffer) buffer).position((int) (dataOffset + metaOffset));
                    MetadataReader reader = new MetadataReader();
                    // The emoji metadata is little-endian, unlike the big-endian font tables. Its
                    // first int is the root offset relative to the current position.
                    buffer.order(ByteOrder.LITTLE_ENDIAN);
                    int rootOffset = buffer.getInt(buffer.position());
                    reader.reset(buffer.position() + rootOffset, buffer);
                    return reader;
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }

    // Binary search of the segment directory for the segment holding the given position
    public static final int segmentIndex(SegmentedByteString byteString, int pos) {
        // The first segmentCount directory entries hold cumulative segment end offsets, and
        // searching for pos + 1 finds the segment whose end lies past pos. With segment sizes 3
        // and 5 the directory starts [3, 8]. pos 2 searches for 3 and hits index 0. pos 3 searches
        // for 4, misses, and gets insertion point 1.
        int[] directory = byteString.getDirectory$okio();
        int key = pos + 1;
        int segmentCount = byteString.getSegments$okio().length;
        KotlinIntrinsics.checkNotNullParameter(directory, "<this>");
        int high = segmentCount - 1;
        int low = 0;
        while (true) {
            int result;
            if (low <= high) {
                result = (low + high) >>> 1;
                int value = directory[result];
                if (value < key) {
                    low = result + 1;
                    continue;
                }
                if (value > key) {
                    high = result - 1;
                    continue;
                }
            } else {
                result = -low - 1;
            }
            // A miss yields -low - 1, and ~ of that is low, the first segment whose end exceeds
            // pos.
            return result < 0 ? ~result : result;
        }
    }

    /**
     * Accepts either case; 'F' and 'f' both give 15.
     */
    public static final int hexDigitValue(char c) {
        if ('0' <= c && c <= '9') {
            return c - '0';
        }
        if ('a' <= c && c <= 'f') {
            return c - 'a' + 10;
        }
        if ('A' <= c && c <= 'F') {
            return c - 'A' + 10;
        }
        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    /**
     * Returns str.length() when no delimiter is found or start is at or past the end.
     */
    public static final int delimiterOffset(String str, String delimiters, int start) {
        int length = str.length();
        for (int i = start; i < length; i++) {
            if (kotlin.text.a_2.j0(delimiters, str.charAt(i), false, 2)) {
                return i;
            }
        }
        return str.length();
    }

    /**
     * Not clamped: fraction 0 gives start and 1 gives end. Between 10 and 20, 0.25 gives 12.5 and
     * 2 gives 30.
     */
    public static float lerp(float start, float end, float fraction) {
        return fraction * end + (1.0F - fraction) * start;
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    public static float clamp(float value, float min, float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Same clamping for ints, lower bound first, so with i2 greater than i3 a value below i2
     * returns i2.
     */
    public static int indexer(int i, int i2, int i3) {
        if (i < i2) {
            return i2;
        }
        if (i > i3) {
            return i3;
        }
        return i;
    }

    /**
     * An absent key or null value yields the default obj. A present value must be an instance of
     * cls, subclasses included, or IllegalStateException is thrown.
     */
    public static Object remoteView(Bundle bundle, String str, Class cls, Object obj) {
        Object obj2 = bundle.get(str);
        if (obj2 == null) {
            return obj;
        }
        if (!cls.isAssignableFrom(obj2.getClass())) {
            throw new IllegalStateException(String.format("Invalid conditional user property field type. '%s' expected [%s] but was [%s]", str, cls.getCanonicalName(), obj2.getClass().getCanonicalName()));
        }
        return obj2;
    }

    /**
     * Only Double and Long keep their type. Everything else, Integer included, is stored as its
     * string under the same "value" key, and a null value throws NullPointerException.
     */
    public static void putValue(Bundle bundle, Object value) {
        if (value instanceof Double) {
            bundle.putDouble("value", (Double) value);
            return;
        }
        if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
            return;
        }
        bundle.putString("value", value.toString());
    }

    /**
     * An unknown name gives identifier 0, and openRawResource then throws
     * Resources.NotFoundException.
     */
    public static String readRawResource(Context context, String str, long j, int i) {
        Resources resources = context.getApplicationContext().getResources();
        // Any resource of this app yields the package name to look the raw resource up in
        return readStreamAsString(resources.openRawResource(resources.getIdentifier(str, "raw",
                resources.getResourcePackageName(R.dimen.abc_alert_dialog_button_dimen))), j, i);
    }

    /**
     * Skips j bytes first, then reads at most i bytes; an i of zero or less means no limit.
     */
    public static String readStreamAsString(InputStream inputStream, long j, int i) {
        byte[] bArr = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            inputStream.skip(j);
            int i2 = Integer.MAX_VALUE;
            if (i > 0) {
                i2 = i;
            }
            while (i2 > 0) {
                int read = inputStream.read(bArr, 0, Math.min(i2, 1024));
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
                i2 -= read;
            }
            inputStream.close();
            try {
                return byteArrayOutputStream.toString("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Unsupported encoding UTF8. This should always be supported.", e);
            }
        } catch (IOException e2) {
            throw new RuntimeException("Failed to read license or metadata text.", e2);
        }
    }

    /**
     * With no cause, a failure from close propagates. With a cause, a close failure is attached to
     * it as suppressed and swallowed, and the caller stays responsible for throwing cause. A null
     * closeable does nothing.
     */
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        addSuppressed(cause, closeException);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public boolean onRequest(int streamId, List requestHeaders) {
        KotlinIntrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        return true;
    }

    @Override
    public boolean onHeaders(int streamId, List responseHeaders, boolean last) {
        KotlinIntrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        return true;
    }

    @Override
    public String lookup(String str, String str2) {
        return null;
    }

    /**
     * The bytes are skipped so the stream's data is consumed even though nothing is kept.
     */
    @Override
    public boolean onData(int streamId, BufferSource source, int byteCount, boolean last) {
        KotlinIntrinsics.checkNotNullParameter(source, "source");
        ((BufferSink) source).skip(byteCount);
        return true;
    }

    @Override
    public void onReset(int streamId, ErrorCode errorCode) {
        KotlinIntrinsics.checkNotNullParameter(errorCode, "errorCode");
    }

    /**
     * A new deque on every call, so callers never share one.
     */
    @Override
    public Object f() {
        return new ArrayDeque<>();
    }
}
