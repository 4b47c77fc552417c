/*
 * Holds the endpoint strings the Retrofit interfaces are annotated with: relative paths that
 * resolve against the client's base URL, paths whose {id} segment is filled from a @Path argument,
 * one absolute URL for the pocket configuration, and header lines in the "name: value" form that
 * @Headers expects.
 */
package jp.jallanor.apis;

public final class ApiConfig {

    /**
     * Every member is static and the constructor is private, so this is the only instance that can
     * exist.
     */
    public static final jp.jallanor.apis.ApiConfig INSTANCE = new jp.jallanor.apis.ApiConfig();
    public static final String PATH_GET_POCKET_CONFIG = "https://webview.example/webview_control/pocket_webview_config.json";
    /**
     * The URL requested: the JVM system property app.webview.config.url when set, else PATH_GET_POCKET_CONFIG.
     */
    public static final String POCKET_CONFIG_URL = System.getProperty("app.webview.config.url", PATH_GET_POCKET_CONFIG);
    public static final String HEADER_USER_KEY = "userKey: YOUR_USER_KEY";
    public static final String HEADER_COMMON_ID_USER_KEY = "userKey: YOUR_COMMON_ID_USER_KEY";
    public static final String PATH_GET_CONFIG = "config";
    public static final String PATH_GET_GROUPS = "groups";
    public static final String PATH_GET_NEWS = "news";
    public static final String PATH_GET_TELLAFEN = "tellafen";
    public static final String PATH_GET_REVUE_BY_ID = "revue/{id}";
    public static final String PATH_GET_STARS = "stars";
    public static final String PATH_GET_STAR_BY_ID = "star/{id}";

    public static final String PATH_GET_READING_MATERIAL = "reading-material";
    public static final String PATH_GET_READING_MATERIAL_BY_ID = "reading-material/{id}";

    // common id
    public static final String PATH_POST_COMMON_ID = "commonid";
    /**
     * IApiService sends these collection paths, like commonid, as POSTs with a body and the
     * common-id user key header.
     */
    public static final String PATH_POST_POST_COLLECTION = "post-collection";
    public static final String PATH_POST_DELETE_COLLECTION = "delete-collection";
    public static final String PATH_POST_GET_COLLECTION_LIST = "get-collection-list";

    private ApiConfig() {}
}
