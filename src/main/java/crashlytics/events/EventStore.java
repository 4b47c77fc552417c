/*
 * Persists session events as UTF-8 files in per-session directories of a SessionFileStore, and
 * lists the stored reports. persistEvent encodes an event with the shared encoder and writes it
 * under a counter-based name. It then deletes non-priority event files, starting from the front of
 * EVENT_ORDER, until the configured limit is met. readFile and writeFile are the UTF-8 helpers,
 * and the only mutable state is the per-instance event counter.
 */
package crashlytics.events;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import comparators.FileComparators;
import encoding.EventSerializer;
import parser.ConfigHolder;
import parser.ConfigProvider;
import report.CrashlyticsReport;
import serialization.SerializerRegistry;

/** Stores serialized session events as files. */
public class EventStore {

  public final SessionFileStore store;
  public final ConfigProvider config;

  public static final int MAX_EVENTS = 15;
  public static final Charset UTF_8 = Charset.forName("UTF-8");
  public static final SerializerRegistry registry = new SerializerRegistry();
  public static final Comparator<? super File> fileOrder = FileComparators.REPORT_ORDER;

  public static final FilenameFilter eventFilter = EventFileFilter.INSTANCE;
  /**
   * Numbers event files for this instance starting at 0; getAndIncrement gives concurrent callers
   * distinct numbers.
   */
  public final AtomicInteger eventCounter = new AtomicInteger(0);

  public EventStore(SessionFileStore store, ConfigProvider config) {
    this.store = store;
    this.config = config;
  }

  public static String readFile(File file) throws IOException {
    final byte[] buffer = new byte[8192];
    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try (FileInputStream fis = new FileInputStream(file)) {
      int read;
      // Copies up to 8192 bytes per read until read reports end of stream; decoding the collected
      // bytes once afterwards keeps intact any multi-byte UTF-8 characters split across chunks.
      while ((read = fis.read(buffer)) > 0) {
        bos.write(buffer, 0, read);
      }
    }

    return new String(bos.toByteArray(), UTF_8);
  }

  public static void writeFile(File file, String contents) throws IOException {
    try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
      writer.write(contents);
    }
  }

  public final void deleteFiles(List<File> files) {
    for (File file : files) {
      file.delete();
    }
  }

  /**
   * List the Session IDs that have recorded events.
   *
   * @return SessionID 集合（倒序）
   */
  public SortedSet<String> listSessions() {
    // The TreeSet sorts the directory's names, and descendingSet returns them from highest to
    // lowest string order.
    return new TreeSet<>(SessionFileStore.toList(store.sessionsDir.list())).descendingSet();
  }

  /**
   * Persist an event in storage.
   *
   * @param event 要持久化的event
   * @param sessionId 拥有该event的会话id
   * @param priority 为 true 时文件名带 "_" 后缀
   */
  public void persistEvent(CrashlyticsReport.Session.Event event, String sessionId, boolean priority) {
    // 根据配置 获取最大事件数
    final int maxEvents = ((ConfigHolder) config).getSettings().getSessionSettings().maxEvents;
    String data;

    final StringWriter writer = new StringWriter();
    try {
      ((EventSerializer) SerializerRegistry.ENCODER).encode(event, writer);
    } catch (IOException ignored) {
    }
    // If encoding threw, whatever text was written before the failure is what gets persisted.
    data = writer.toString();

    final String priorityStr = priority ? "_" : "";
    // Names are "event", a ten-digit zero-padded counter and an optional "_". For example, counter
    // 7 with priority true gives "event0000000007_", and the padding keeps string order equal to
    // numeric order.
    final String fileName =
        "event"
            + String.format(Locale.US, "%010d", eventCounter.getAndIncrement())
            + priorityStr;

    try {
      // 获取会话的事件文件，将data写入
      writeFile(store.getSessionFile(sessionId, fileName), data);
    } catch (IOException ex) {
      // A failed write is only logged, and the trimming below still runs.
      Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, ex);
    }

    // Remove events beyond the configured maximum.
    final SessionFileStore sessionEvents = store;
    // This local shadows the static eventFilter, and FinishedEventFilter skips names ending in
    // "_", so priority events are neither counted nor deleted here.
    final FilenameFilter eventFilter = FinishedEventFilter.INSTANCE;
    final File[] files = sessionEvents.getSessionDir(sessionId).listFiles(eventFilter);
    final List<File> events = SessionFileStore.toList(files);
    Collections.sort(events, FileComparators.EVENT_ORDER);

    int count = events.size();
    // Deletes from the front of the EVENT_ORDER sort until at most maxEvents remain; for example,
    // 17 files with a limit of 15 deletes the first two and then returns.
    for (File event1 : events) {
      if (count <= maxEvents) {
        return;
      }
      SessionFileStore.deleteFile(event1);
      count--;
    }
  }

  /**
   * List all report files
   *
   * @return 文件列表
   */
  public final List<File> listAllEventFiles() {
    final List<File> events = new ArrayList<>();
    events.addAll(store.getPriorityReports());
    events.addAll(store.getReports());
    final Comparator<? super File> c = fileOrder;
    Collections.sort(events, c);
    // Native reports are sorted on their own and appended, so they always follow every priority
    // and regular report.
    final List<File> sessionFiles = store.getNativeReports();
    Collections.sort(sessionFiles, c);
    events.addAll(sessionFiles);
    return events;
  }
}
