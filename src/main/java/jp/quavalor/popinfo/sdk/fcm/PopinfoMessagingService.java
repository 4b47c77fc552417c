/*
 * Receives Firebase data messages and, when the app config enables push and does not select GCM,
 * copies each data entry into the extras of a new Intent and hands it to PushReceiver.handlePush.
 * A message with an empty data map is dropped.
 */
package jp.quavalor.popinfo.sdk.fcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.popinfo.ConfigReader;

import app.popinfo2.PushReceiver;

public class PopinfoMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (ConfigReader.usesPush(this) && !ConfigReader.getMetaBoolean(this, "POPINFO_USES_GCM")) {
            Map data = message.getData();
            if (data.size() > 0) {
                Intent intent = new Intent();
                for (Object obj : data.entrySet()) {
                    Map.Entry entry = (Map.Entry) obj;
                    intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                }
                PushReceiver.handlePush(this, intent);
            }
        }
    }
}
