/*
 * Holds the relative paths of the login endpoints used by ILoginApiService; the private
 * constructor leaves INSTANCE as the only instance.
 */
package jp.jallanor.apis;

public final class LoginApiConfig {

    public static final jp.jallanor.apis.LoginApiConfig INSTANCE = new jp.jallanor.apis.LoginApiConfig();
    public static final String PATH_REFRESH = "refresh";
    public static final String PATH_CHECK_LOGIN_STATUS = "check_login_status";
    public static final String PATH_GET_ACCOUNT_INFO = "get_account_info";

    private LoginApiConfig() {
    }
}
