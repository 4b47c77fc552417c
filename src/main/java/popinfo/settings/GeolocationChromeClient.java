/*
 * WebView chrome client that answers every geolocation permission prompt by granting the
 * requesting origin access, without asking the user.
 */
package popinfo.settings;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;

  public class GeolocationChromeClient extends WebChromeClient {

    /**
     * コンストラクタ
     *
     * @param detailView リッチビューを表示するActivity
     */
    public GeolocationChromeClient(PopinfoBaseMessageView detailView) {}

    /**
     * GeolocationPermissions.Callback
     */
    @Override public void onGeolocationPermissionsShowPrompt(String origin,
        GeolocationPermissions.Callback callback) {
      super.onGeolocationPermissionsShowPrompt(origin, callback);
      // The third argument, false, means the grant is not retained, so each later prompt from the
      // same origin comes through here again.
      callback.invoke(origin, true, false); // 位置情報を許可する
    }

  }
