/*
 * Getters for the files of a native session, one File per kind of session data.
 */
package app.crashlytics.session;

import java.io.File;

public interface NativeSessionFiles {
    File getAppFile();

    File getBinaryImagesFile();

    File getDeviceFile();

    File getMetadataFile();

    File getSessionFile();

    File getUserFile();
}
