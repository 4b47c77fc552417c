/*
 * Handles a tapped notice. It copies the intent's link_url, content_type and content_id extras
 * into static DataRepository fields, turning each missing one into an empty string. It logs an
 * open event when an id is present, then uses other DataRepository flags to pick what comes next
 * and finishes itself. All three fields are set before any branch starts another activity.
 */
package jp.jallanor.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;
import jp.jallanor.features.notification.NoticeReceiveActivity;
import jp.jallanor.features.splash.SplashActivity;
import jp.jallanor.repositories.DataRepository;

import app.popinfo.KeyValuePair;

import tracking.EventTracker;

public final class NoticeOpenActivity extends Activity {
    public NoticeOpenActivity() {
        // A view cache map is created here but never kept.
        new LinkedHashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataRepository dataRepository = DataRepository.INSTANCE;
        Intent intent = getIntent();
        String contentId = null;
        // A null intent and an absent extra both end as "", so these string fields are not null
        // after each block.
        DataRepository.lastQuery = intent != null ? intent.getStringExtra("link_url") : null;
        if (DataRepository.lastQuery == null) {
            DataRepository.lastQuery = "";
        }
        Intent typeIntent = getIntent();
        DataRepository.lastSearchKey = typeIntent != null ? typeIntent.getStringExtra("content_type") : null;
        if (DataRepository.lastSearchKey == null) {
            DataRepository.lastSearchKey = "";
        }
        Intent idIntent = getIntent();
        if (idIntent != null) {
            contentId = idIntent.getStringExtra("content_id");
        }
        DataRepository.lastCategory = contentId != null ? contentId : "";
        // The open is tracked only for a notice with an id, as the push SDK's own notifications do.
        if (!DataRepository.lastCategory.isEmpty()) {
            ArrayList<KeyValuePair> arrayList = new ArrayList<>();
            // Parsing and printing the id again normalises it, so "0042" is sent as "42". A
            // non-numeric id throws NumberFormatException out of onCreate.
            arrayList.add(new KeyValuePair("id", String.valueOf(Long.parseLong(DataRepository.lastCategory))));
            arrayList.add(new KeyValuePair("src", "notification"));
            EventTracker.track(this, "_S.push.open", EventTracker.buildParams(arrayList));
        }
        // This call runs whether or not an id was found, so an empty string can be passed here.
        PopinfoBaseMessageView.sendDetailAppear(this, DataRepository.lastCategory);
        Intent nextIntent;
        // With DataRepository.activities empty, the notice opens SplashActivity. Otherwise nothing
        // is started while isOffline is set.
        if (DataRepository.activities.isEmpty()) {
            DataRepository.hasLoadedCache = true;
            nextIntent = new Intent(this, SplashActivity.class);
            startActivity(nextIntent);
        } else if (!DataRepository.isOffline) {
            // When isMigrated is set, the pending title, subtitle and message and the login
            // session are cleared and no activity is started. With isNotified alone, only
            // hasLoadedCache is set.
            if (DataRepository.isMigrated) {
                DataRepository.isRefreshing = false;
                DataRepository.pendingTitle = "";
                DataRepository.pendingSubtitle = "";
                DataRepository.pendingMessage = "";
                DataRepository.loginSession = null;
                DataRepository.hasLoadedCache = true;
            } else if (DataRepository.isNotified) {
                DataRepository.hasLoadedCache = true;
            } else {
                // This branch runs only when activities is non-empty, isOffline is false, and
                // neither isMigrated nor isNotified holds.
                nextIntent = new Intent(this, NoticeReceiveActivity.class);
                startActivity(nextIntent);
            }
        }
        // Every branch reaches this call, so this activity does not remain after onCreate on any
        // path that returns normally.
        finish();
    }
}
