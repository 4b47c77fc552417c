/*
 * Shows an in-app HTML message in a WebView and turns taps on its links into tracking events and
 * actions. Links with the "inappmsg" scheme have their query split into event names, a target url,
 * a button id and extra properties. The message, delivery and condition ids from the launching
 * intent are added to those properties before a button-click event and each named event are
 * tracked. The link's host then picks a step: "setting" opens the settings screen and "action"
 * hands the url to onAction. The client installed by setupWebView closes the activity after any
 * link.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Collections;

import app.popinfo.PopinfoUtils;

import app.popinfo.KeyValuePair;

import tracking.EventTracker;

public class PopinfoBaseInappMessageView extends PopinfoActivity {
    public static final int defaultInt = 0;
    /**
     * Hook for subclasses, reached from a tapped "action" link. It gets the link's url parameter,
     * an empty string if the link has none, or null when the link is not an "inappmsg" link.
     */
    public void onAction(String inapp_url) {
    }
    /**
     * Inner, not static, so it can reach the hosting activity's intent and onAction through the
     * outer instance.
     */
    public class InappWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            jp.quavalor.popinfo.sdk.baseui.PopinfoBaseInappMessageView activity = PopinfoBaseInappMessageView.this;
            int defaultValue = defaultInt;
            Uri uri = Uri.parse(url);
            String str;
            // Only "inappmsg" links are tracked; any other scheme leaves str null and sends no
            // events.
            if(!"inappmsg".equals(uri.getScheme())) {
                str = null;
            } else {
                ArrayList<String> eventNames = new ArrayList<>();
                ArrayList<KeyValuePair> props = new ArrayList<>();
                String url2 = "";
                String buttonId = "";
                for(String paramName : uri.getQueryParameterNames()) {
                    String paramValue = uri.getQueryParameter(paramName);
                    if("event_name".equals(paramName)) {
                        if(paramValue != null) {
                            // Limit 0 drops trailing empty pieces, so "a,b," yields only a and b.
                            Collections.addAll(eventNames, paramValue.split(",", 0));
                        }
                        continue;
                    }
                    if("url".equals(paramName)) {
                        url2 = paramValue;
                        continue;
                    }
                    if("button_id".equals(paramName)) {
                        buttonId = paramValue;
                        continue;
                    }
                    // Any parameter that is not event_name, url or button_id becomes a tracked
                    // property under its own name.
                    props.add(new KeyValuePair(paramName, paramValue));
                }

                // These extras come from the intent that launched the activity and are null when
                // absent; they are appended after the link's own properties.
                String condition_id = activity.getIntent().getStringExtra("condition_id");
                String message_id = activity.getIntent().getStringExtra("message_id");
                String delivery_id = activity.getIntent().getStringExtra("delivery_id");
                props.add(new KeyValuePair("condition_id",condition_id));
                props.add(new KeyValuePair("message_id",message_id));
                props.add(new KeyValuePair("delivery_id",delivery_id));
                String propsJson = EventTracker.buildParams(props);
                // With no button_id parameter, buttonId stays empty and the event name is
                // "_inapp.button_.click".
                String buttonEventName = String.format("_inapp.button_%s.click",buttonId);
                EventTracker.track(activity.getApplicationContext(),buttonEventName,propsJson);
                for(String eventName : eventNames){
                    EventTracker.track(activity.getApplicationContext(),eventName,propsJson);
                }
                str = url2;
            }
            // The host check runs for every scheme, but only an "inappmsg" link gives onAction a
            // non-null url.
            if(!"close".equals(uri.getHost())) {
                if("setting".equals(uri.getHost())) {
                    Context context = PopinfoBaseInappMessageView.this;
                    Intent intentMakeIntent = new Intent();
                    // The settings activity's class name is read from the "popinfo_class_settings"
                    // string resource, not fixed in code.
                    intentMakeIntent.setClassName(context, PopinfoUtils.getStringResource(context, "popinfo_class_settings"));
                    context.startActivity(intentMakeIntent);
                } else if("action".equals(uri.getHost())) {
                    PopinfoBaseInappMessageView.this.onAction(str);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            // A "close" host takes no extra step here; the screen is closed by CloseWebViewClient,
            // which finishes the activity after every link.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // Closes the activity after the in-app message link has been handled.
    public static class CloseWebViewClient extends PopinfoBaseInappMessageView.InappWebViewClient {
        private final PopinfoBaseInappMessageView activity;

        public CloseWebViewClient(PopinfoBaseInappMessageView popinfoBaseInappMessageView) {
            // A qualified superclass constructor call: a static nested class has no enclosing
            // instance of its own, so the given activity becomes the outer instance of the inner
            // InappWebViewClient.
            popinfoBaseInappMessageView.super();
            this.activity = popinfoBaseInappMessageView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            super.shouldOverrideUrlLoading(webView, str);
            // Runs after the parent has tracked and dispatched the link, so every tapped link
            // closes the message. Returning true stops the WebView from loading the URL itself.
            this.activity.finish();
            return true;
        }
    }

    public WebView setupWebView(WebView webView) {
        webView.setVisibility(View.VISIBLE);
        // A colour value of 0 is fully transparent, so the activity behind the message shows
        // through.
        webView.setBackgroundColor(0);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The HTML comes from the "inapp_html" extra and is loaded with no base URL, so relative
        // links in it have nothing to resolve against.
        webView.loadDataWithBaseURL((String) null, getIntent().getStringExtra("inapp_html"), "text/html", "UTF-8", (String) null);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(str, callback);
                // Grants geolocation to the page's origin without a user prompt; the false
                // argument means the grant is not remembered and is given again on each request.
                callback.invoke(str, true, false);
            }
        });
        webView.setWebViewClient(new PopinfoBaseInappMessageView.CloseWebViewClient(this));
        return webView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sends the launch intent through onNewIntent, so the first intent and later ones are
        // handled by the same code.
        onNewIntent(getIntent());
    }
}
