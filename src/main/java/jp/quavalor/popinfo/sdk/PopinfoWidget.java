/*
 * Refreshes every widget id it is given with one RemoteViews built from the popinfo_widget layout.
 * That view holds an icon, the app label as the message text, and a tap on the background view
 * that opens the app's launch activity. After pushing it, the method broadcasts an UPDATE_WIDGET
 * action. Layout, view and drawable ids are all resolved by name through getIdentifier at run
 * time, not through the R$ classes.
 */
package jp.quavalor.popinfo.sdk;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import app.popinfo.PopinfoUtils;

public final class PopinfoWidget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        super.onUpdate(context, appWidgetManager, appWidgetIds);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        RemoteViews updateView = new RemoteViews(context.getPackageName(),
                context.getResources().getIdentifier("popinfo_widget", "layout",
                        context.getPackageName()));

        int iconId = context.getResources().getIdentifier("popinfo_default_icon",
                "drawable", context.getPackageName());
        // getIdentifier yields 0 when no drawable has that name, and then the application's icon
        // from ApplicationInfo is used.
        iconId = iconId == 0 ? context.getApplicationInfo().icon : iconId;

        updateView.setImageViewResource(context.getResources().getIdentifier("icon", "id",
                        context.getPackageName()), iconId);

        updateView.setTextViewText(context.getResources().getIdentifier("message", "id",
                context.getPackageName()), PopinfoUtils.getAppLabel(context));

        // Request code 0 with FLAG_UPDATE_CURRENT makes each update reuse the same PendingIntent
        // and refresh its intent. FLAG_IMMUTABLE keeps whoever fires it from changing the wrapped
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(
                        context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        updateView.setOnClickPendingIntent(context.getResources().getIdentifier("background", "id",
                        context.getPackageName()),
                pendingIntent);

        manager.updateAppWidget(appWidgetIds, updateView);

        PopinfoUtils.sendUpdateBroadcast(context, "jp.quavalor.popinfo.sdk.intent.UPDATE_WIDGET");
    }
}
