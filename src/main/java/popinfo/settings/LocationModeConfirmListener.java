/*
 * On OK in the location mode dialog, turns the checked indexes into a location mode string. It
 * passes that string, together with the previously stored mode, to SensorSettings.syncSettings.
 */
package popinfo.settings;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;
import app.popinfo2.SensorSettings;

  public class LocationModeConfirmListener implements DialogInterface.OnClickListener {

    public final PopinfoBaseSettings settings;
    public final List<Integer> items;
    public final List<CharSequence> labels;

    public LocationModeConfirmListener(PopinfoBaseSettings settings, List<Integer> items,
        List<CharSequence> labels) {
      this.settings = settings;
      this.items = items;
      this.labels = labels;

    }

    @Override public void onClick(DialogInterface dialog, int which) {

      // 選択された配信タイプの値を取得する
      List<String> keySelect = new ArrayList<>();

      boolean selectAll = false;

      // 項目をすべて選択済みなら、配信タイプはallとする
      if (items.size() >= labels.size()) {
        selectAll = true;
      } else {
        for (int i = 0; i < items.size(); i++) {
          int index = items.get(i);
          // labels holds the dialog's key list, so each index maps to a key such as wifi rather
          // than a display name.
          String label = labels.get(index).toString();

          keySelect.add(label);
        }
      }

      // Keys follow the order they were checked in. With keys fused, wifi, bluetooth, checking
      // index 2 and then 0 gives |bluetooth|fused|, and no checked items give ||.
      String location_mode = selectAll ? "all" : "|" + TextUtils.join("|", keySelect) + "|";

      // 地理情報の配信タイプを登録する
      jp.quavalor.popinfo.sdk.PopinfoCallback callback =
          new jp.quavalor.popinfo.sdk.PopinfoCallback() {

            @Override public void onResult(Object value) {

              Boolean result = (Boolean) value;

            }

          };
      // The value read here is the mode stored before this change, so the old and new modes are
      // both passed.
      SensorSettings.syncSettings(settings, "popinfo_location_mode", location_mode,
          PrefsStore.getStringOrNull(settings, "popinfo_location_mode"), location_mode, callback);
    }

  }
