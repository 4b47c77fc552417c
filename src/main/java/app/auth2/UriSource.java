/*
 * Single-method interface for anything that can hand out a Uri.
 */
package app.auth2;

import android.net.Uri;

public interface UriSource {
    Uri getUri();
}
