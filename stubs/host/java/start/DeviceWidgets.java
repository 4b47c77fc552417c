// The device's widget service for the host (a stand-in for the device, not the app). Robolectric's
// AppWidgetManager updates widgets by id only; on a device updateAppWidget(ComponentName, RemoteViews)
// updates every placed widget of that provider, which this adds. Named in
// src/test/resources/robolectric.properties.
package start;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class DeviceWidgets extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
