/*
 * Activity for in-app messages, built on PopinfoBaseInappMessageView. Each new intent replaces the
 * content with a vertical LinearLayout that holds one full-size WebView, which setupWebView then
 * configures. onAction ignores every code.
 */
package jp.quavalor.popinfo.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseInappMessageView;

public class PopinfoInappMessageView extends PopinfoBaseInappMessageView {

    @Override
    public void onAction(String code) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Because the layout is built here rather than in onCreate, each delivered intent creates
        // a fresh WebView, and setContentView discards the previous tree.
        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);
        setContentView(linear);

        WebView web = new WebView(this);
        linear.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupWebView(web);
    }
}
