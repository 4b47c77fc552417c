/*
 * Accepts any file whose name starts with "event", including priority files ending in "_", and is
 * shared through the single INSTANCE.
 */
package crashlytics.events;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

/** A FilenameFilter that accepts all event files. */
public final class EventFileFilter implements FilenameFilter {
  public static final EventFileFilter INSTANCE = new EventFileFilter();

  @Override
  public final boolean accept(File dir, String filename) {
    Charset charset = EventStore.UTF_8;
    return filename.startsWith("event");
  }
}
