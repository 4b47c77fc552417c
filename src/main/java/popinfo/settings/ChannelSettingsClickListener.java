/*
 * When a view is clicked, opens the system notification settings for this app. If a channel with
 * the id from ChannelHelper.getChannelId is registered, it opens that channel's screen. Otherwise
 * it opens the app-wide notification screen.
 */
package popinfo.settings;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo2.ChannelHelper;

  public class ChannelSettingsClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public ChannelSettingsClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      // The settings screen is itself a Context, so it supplies the system service, the package
      // name and startActivity.
      Context context = settings;
      Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");

      // チャンネルIDに指定したものがあるかチェックする
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService("notification");
      // getNotificationChannel returns null when no channel with that id is registered, and that
      // selects the app-level screen instead.
      if (null != notificationManager.getNotificationChannel(ChannelHelper.getChannelId())) {
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, ChannelHelper.getChannelId());
      } else {

        // チャンネルIDがない場合は
        // アプリの通知設定画面へ遷移する
        intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");

      }
      String packageName = context.getPackageName();
      // Both possible intents need the package extra. It is added after the branch so whichever
      // intent was chosen carries it.
      intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
      context.startActivity(intent);

    }

  }
