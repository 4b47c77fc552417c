/*
 * Shows a single message once the base class delivers the loaded MessageRecord. onMessageLoaded
 * builds the screen: plain or untyped content goes into a TextView, text/html goes into a WebView
 * with JavaScript and geolocation enabled, and any other content type shows neither. The open-URL
 * button is made visible only for a message with a non-negative id and a URL.
 */
package jp.quavalor.popinfo.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;

import model.MessageRecord;

import ui.MessageBackClickListener;
import ui.OpenUrlClickListener;

import popinfo.settings.GeolocationChromeClient;

/**
 * Activity to show an individual information received by 'popinfo'
 *
 */
public class PopinfoMessageView extends PopinfoBaseMessageView {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMessageLoaded(MessageRecord message) {
        setContentView(R$layout.popinfo_message_view);

        TextView tv = (TextView)findViewById(R$id.popinfo_message_title);
        tv.setText(message.title);

        TextView textView = (TextView)findViewById(R$id.popinfo_message);
        // Both content views start hidden, and each is shown only for its own content type, so at
        // most one of them is visible.
        textView.setVisibility(View.GONE);

        if("text/plain".equals(message.contentType) || TextUtils.isEmpty(message.contentType)) {

            textView.setText(message.content);
            textView.setVisibility(View.VISIBLE);
        }

        WebView popinfoHtmlMessage = (WebView)findViewById(R$id.popinfo_html_message);
        popinfoHtmlMessage.setVisibility(View.GONE);

        if("text/html".equals(message.contentType)) {

            String html = message.content;
            popinfoHtmlMessage.setVisibility(View.VISIBLE);

            popinfoHtmlMessage.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // The HTML is loaded from the string as UTF-8 with no base URL, so relative links in
            // it have nothing to resolve against.
            popinfoHtmlMessage.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
               WebSettings settings = popinfoHtmlMessage.getSettings();
               settings.setJavaScriptEnabled(true);
               // Overview mode together with a wide viewport zooms out so that pages laid out
               // wider than the screen fit its width.
               settings.setLoadWithOverviewMode(true);
               settings.setUseWideViewPort(true);

            settings.setGeolocationEnabled(true);
            // Geolocation permission prompts from the page go to GeolocationChromeClient, and
            // navigation goes to LinkWebViewClient.
            popinfoHtmlMessage.setWebChromeClient(new GeolocationChromeClient(this));
            popinfoHtmlMessage.setWebViewClient(new LinkWebViewClient());
        }

        ImageButton back = (ImageButton)findViewById(R$id.popinfo_imgbtn_back);
        back.setOnClickListener(new MessageBackClickListener(this));

        Button openUrl = (Button)findViewById(R$id.popinfo_open_url);
        long id = message.id;
        String url = message.url;
        // Visibility is left as the layout sets it unless the message has a non-negative id and a
        // non-empty URL, while the click listener is attached in every case.
        if(id >= 0 && !TextUtils.isEmpty(url)) {
            openUrl.setVisibility(View.VISIBLE);
        }

        openUrl.setOnClickListener(new OpenUrlClickListener(this, url, id));
    }
}
