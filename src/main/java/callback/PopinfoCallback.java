package callback;

/**
 * The app's hook into the SDK's events. The manifest meta-data POPINFO_CALLBACK_CLASS names a
 * subclass; without one this default, which does nothing, is used.
 */
public class PopinfoCallback {
}
