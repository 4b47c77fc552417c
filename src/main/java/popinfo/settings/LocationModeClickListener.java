/*
 * Builds and shows the location source selection dialog. It loads entry labels and their keys from
 * resource arrays, drops sources the configuration does not use, and pre-checks the sources stored
 * in the location mode preference. It then hands one shared checked-index list to both the choice
 * listener and the confirm listener. The items and keys lists must stay aligned index by index,
 * because the dialog shows items while the listeners map indexes back to keys.
 */
package popinfo.settings;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;

  public class LocationModeClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public LocationModeClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {

      // The arrays are resolved by name at runtime with getIdentifier, looked up in the app's own
      // package.
      CharSequence[] valuesStr =
          settings.getResources().getTextArray(settings.getResources().getIdentifier(
              "popinfo_location_source_values", "array", settings.getPackageName()));
      CharSequence[] entriesStr =
          settings.getResources().getTextArray(settings.getResources().getIdentifier(
              "popinfo_location_source_entries", "array", settings.getPackageName()));

      // 地理情報設定で表示可能な項目をリストで取得する
      List<CharSequence> items = new ArrayList<>(Arrays.asList(entriesStr));
      // Both lists are wrapped in ArrayList so they can shrink; Arrays.asList alone returns a
      // fixed-size list.
      List<CharSequence> keys = new ArrayList<>(Arrays.asList(valuesStr));

      // 地理情報として必要としている配信タイプを取得する
      // 地理情報が不要な場合は取得対象から外す
      if (!ConfigReader.usesLocation(settings)) {
        settings.removeItem("fused", items, keys);
      }
      // Wi-Fiを地理情報として使用しない場合、取得対象から外す
      if (!ConfigReader.usesWifi(settings)) {
        settings.removeItem("wifi", items, keys);
      }
      // iBeaconを地理情報として使用しない場合、取得対象から外す
      if (!ConfigReader.usesIBeacon(settings)) {
        settings.removeItem("bluetooth", items, keys);
      }

      // 存在するメニュー個数数
      int count = items.size();
      String select1 = items.toString();
      String select2 = keys.toString();
      List<Integer> checkedItemIndexes = new ArrayList<>();

      // 地理情報として選択されている配信タイプを取得する
      String location_mode = PrefsStore.getStringOrNull(settings, "popinfo_location_mode");
      // A missing preference is treated as empty, which leaves every item unchecked unless the
      // mode is all.
      if (location_mode == null) location_mode = "";
      // Sized to the filtered key list so each flag lines up with the item shown at the same
      // position in the dialog.
      boolean checkedItems[] = new boolean[keys.size()];

      // 選択状態（checkedItems）をセットする
      for (int i = 0; i < keys.size(); i++) {
        String key = keys.get(i).toString();

        // 全選択は allまたは配列に含まれている場合
        if (location_mode.equals("all")) {
          checkedItems[i] = true;
        } else if (location_mode.contains("|" + key + "|")) {
          // The stored mode is pipe-delimited, for example |wifi|bluetooth|. Wrapping the key in
          // pipes keeps one key from matching inside another.
          checkedItems[i] = true;
        } else {
          continue;
        }

        // Reached only for checked items, so the index list starts out matching the dialog's
        // initial check state.
        checkedItemIndexes.add(i);
      }

      String select3 = checkedItemIndexes.toString();

      // The same checkedItemIndexes list goes to the choice listener, which edits it on each tap,
      // and to the confirm listener, which reads it on OK.
      new AlertDialog.Builder(settings).setTitle(
          settings.getResources().getIdentifier("popinfo_location_mode_title", "string",
              settings.getPackageName())).setMultiChoiceItems(items.toArray(new CharSequence[count]),
          checkedItems, new LocationChoiceListener(settings, checkedItemIndexes)).setPositiveButton(
          android.R.string.ok,
          new LocationModeConfirmListener(settings, checkedItemIndexes, keys)).setNegativeButton(
          android.R.string.cancel, new CancelClickListener(settings)).show();

    }

  }
