package crashlytics.events;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

/** A FilenameFilter that accepts event files whose names do not end with the "_" suffix. */
public final class FinishedEventFilter implements FilenameFilter {
  public static final FinishedEventFilter INSTANCE = new FinishedEventFilter();

  @Override
  public final boolean accept(File dir, String filename) {
    Charset charset = EventStore.UTF_8;
    // Names ending in "_" mark priority events and are excluded. Only names starting with "event"
    // pass; the directory is ignored.
    return filename.startsWith("event")
        && !filename.endsWith("_");
  }
}
