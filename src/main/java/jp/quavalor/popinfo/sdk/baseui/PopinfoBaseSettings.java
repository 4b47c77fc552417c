/*
 * Builds the settings screen from a layout and attaches click listeners only to the rows that the
 * app's configuration enables. Views are looked up by resource name, and any lookup that finds
 * nothing is skipped. Each listener that is attached adds one to its section's count in
 * layoutCounts, and afterwards every section still at zero is hidden. Last, checkboxes are set
 * from stored preferences and the enabled state of dependent rows is updated.
 */
package jp.quavalor.popinfo.sdk.baseui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import app.popinfo.util.DeviceHelper;

import popinfo.settings.ChannelSettingsClickListener;
import popinfo.settings.DetailOpenClickListener;
import popinfo.settings.EventTrackingClickListener;
import popinfo.settings.HeadsUpPersistenceClickListener;
import popinfo.settings.LocationModeClickListener;
import popinfo.settings.LocationToggleClickListener;
import popinfo.settings.LockscreenClickListener;
import popinfo.settings.PopupEnabledClickListener;
import popinfo.settings.PushEnableClickListener;
import popinfo.settings.ServiceSettingsClickListener;

import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;
import app.popinfo.PopinfoUtils;

import app.popinfo2.ChannelHelper;
import app.popinfo2.NotificationUtils;
import app.popinfo2.SensorSettings;

public class PopinfoBaseSettings extends PopinfoActivity {
    public static final int defaultCount = 0;
    // Number of clickable items per section; sections left at zero are hidden.
    public HashMap<String, Integer> layoutCounts = new HashMap();

    public void onSettingChanged(String settingId, boolean isEnabled) {
    }

    /**
     * getIdentifier returns 0 when no id of that name exists, and null is returned then. The cast
     * is unchecked, so a caller whose expected type does not match the view fails with
     * ClassCastException where the result is assigned.
     */
    public final <T extends View> T findViewByName(String viewName) {
        Resources resources = super.getResources();
        int resourceId = resources.getIdentifier(viewName, "id", super.getPackageName());
        return (T) (resourceId == 0 ? null : this.findViewById(resourceId));
    }

    /**
     * A missing view gets no listener and is not counted. So a section whose rows are all absent
     * stays at zero and is hidden. Example: push with popup enabled adds 1 to
     * "popinfo_enabled_layout" and 1 to "popinfo_receive_layout".
     */
    public final void setLayoutClickListener(String viewName, String layoutName, View.OnClickListener listener) {
        View view = this.findViewByName(viewName);
        if (view == null) {
            return;
        }

        view.setOnClickListener(listener);
        if (layoutName != null && this.layoutCounts.containsKey(layoutName)) {
            Integer count = this.layoutCounts.get(layoutName);
            this.layoutCounts.put(layoutName, count + 1);
        }
    }

    /**
     * Recurses into nested groups and enables or disables only leaf views. Nested groups
     * themselves keep their own enabled state.
     */
    public final void setGroupEnabled(ViewGroup group, boolean isEnabled) {
        if (group == null) {
            return;
        }
        for (int index = 0; index < group.getChildCount(); ++index) {
            View child = group.getChildAt(index);
            if (child instanceof ViewGroup) {
                this.setGroupEnabled((ViewGroup) child, isEnabled);
            } else {
                child.setEnabled(isEnabled);
            }
        }
    }

    /**
     * Sets the named view and, if it is a group, every leaf inside it; a missing view is ignored.
     */
    public final void setLayoutEnabled(String layoutId, boolean isEnabled) {
        View layout = this.findViewByName(layoutId);
        if (layout == null) {
            return;
        }
        layout.setEnabled(isEnabled);
        if (layout instanceof ViewGroup) {
            this.setGroupEnabled((ViewGroup) layout, isEnabled);
        }
    }

    /**
     * The location mode row is usable only while location is switched on.
     */
    public final void updateLocationSettings() {
        boolean isEnabled = PrefsStore.getBoolean2(this, "popinfo_location_enabled");
        CompoundButton locationCheckbox = this.findViewByName("popinfo_location_enabled_check");
        if (locationCheckbox != null) {
            locationCheckbox.setChecked(isEnabled);
        }

        this.setLayoutEnabled("popinfo_location_mode_layout", isEnabled);
    }

    /**
     * The lock-screen, popup, sound, vibration and heads-up rows follow the master
     * "popinfo_enabled" flag, even when they are hidden.
     */
    public final void updatePopupSettings() {
        boolean isEnabled = PrefsStore.getBoolean2(this, "popinfo_enabled");
        CompoundButton popupCheckbox = this.findViewByName("popinfo_enabled_check");
        if (popupCheckbox != null) {
            popupCheckbox.setChecked(isEnabled);
        }

        this.setLayoutEnabled("popinfo_show_on_lockscreen_enabled_layout", isEnabled);
        this.setLayoutEnabled("popinfo_popup_enabled_layout", isEnabled);
        this.setLayoutEnabled("popinfo_sound_enabled_layout", isEnabled);
        this.setLayoutEnabled("popinfo_vibration_enabled_layout", isEnabled);
        this.setLayoutEnabled("popinfo_headsup_persistence_enabled_layout", isEnabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = super.getResources();
        int layoutResId = resources.getIdentifier("popinfo_settings", "layout", super.getPackageName());
        this.setContentView(layoutResId);
        // Resets and seeds the four section counts to zero so that counting starts fresh for this
        // layout.
        this.layoutCounts.clear();
        this.layoutCounts.put("popinfo_enabled_layout", defaultCount);
        this.layoutCounts.put("popinfo_receive_layout", defaultCount);
        this.layoutCounts.put("popinfo_location_layout", defaultCount);
        this.layoutCounts.put("popinfo_segment_settings_layout", defaultCount);

        Integer usePush = ConfigReader.usesPush(this) == true ? 1 : 0;
        if (usePush == 1) {
            this.setLayoutClickListener("popinfo_enabled_check_layout", "popinfo_enabled_layout", new PushEnableClickListener(this));
            Integer usePopup = ConfigReader.usesPopup(this) == true ? 1 : 0;
            if (usePopup != 0) {
                this.setLayoutClickListener("popinfo_popup_enabled_layout", "popinfo_receive_layout", new PopupEnabledClickListener(this));
            } else {
                LinearLayout popupEnabledLayout = this.findViewByName("popinfo_popup_enabled_layout");
                if (popupEnabledLayout != null) {
                    popupEnabledLayout.setVisibility(View.GONE);
                }
            }

            Integer showOnLockscreen = ConfigReader.getMetaBoolean(this, "POPINFO_SHOW_ON_LOCKSCREEN") == true ? 1 : 0;
            if (showOnLockscreen == 1) {
                this.setLayoutClickListener("popinfo_show_on_lockscreen_enabled_layout", "popinfo_receive_layout", new LockscreenClickListener(this));
            } else {
                LinearLayout showOnLockscreenLayout = this.findViewByName("popinfo_show_on_lockscreen_enabled_layout");
                if (showOnLockscreenLayout != null) {
                    showOnLockscreenLayout.setVisibility(View.GONE);
                }
            }

            // When push is used, the sound and vibration rows are always hidden, though their
            // checkboxes are still set further down.
            LinearLayout soundEnabledLayout = this.findViewByName("popinfo_sound_enabled_layout");
            if (soundEnabledLayout != null) {
                soundEnabledLayout.setVisibility(View.GONE);
            }

            LinearLayout vibrationEnabledLayout = this.findViewByName("popinfo_vibration_enabled_layout");
            if (vibrationEnabledLayout != null) {
                vibrationEnabledLayout.setVisibility(View.GONE);
            }

            this.setLayoutClickListener("popinfo_device_notificaiton_text_layout", "popinfo_receive_layout", new ChannelSettingsClickListener(this));

            // "notification" is the NOTIFICATION_SERVICE name. If the SDK's channel does not
            // exist, the importance stays 0 and the heads-up row is hidden.
            NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
            int channelImportance = 0;
            NotificationChannel channel = notificationManager.getNotificationChannel(ChannelHelper.getChannelId());
            if (channel != null) {
                channelImportance = channel.getImportance();
            }

            // The heads-up row is offered only on Android 10 or later, with customization off and
            // channel importance of 4 (IMPORTANCE_HIGH) or more.
            if (PopinfoUtils.isAndroid10OrLater() && !NotificationUtils.isCustomizeEnabled(this) && channelImportance >= 4) {
                this.setLayoutClickListener("popinfo_headsup_persistence_enabled_layout", "popinfo_receive_layout", new HeadsUpPersistenceClickListener(this));
            } else {
                LinearLayout headsupLayout = this.findViewByName("popinfo_headsup_persistence_enabled_layout");
                if (headsupLayout != null) {
                    headsupLayout.setVisibility(View.GONE);
                }
            }
        }

        Integer hasLocationSources = ConfigReader.usesAnyLocationSource(this) == true ? 1 : 0;
        if (hasLocationSources == 1) {
            // Both location rows count toward the location section, so it shows if either view
            // exists.
            this.setLayoutClickListener("popinfo_location_check_layout", "popinfo_location_layout", new LocationToggleClickListener(this));
            this.setLayoutClickListener("popinfo_location_mode_layout", "popinfo_location_layout", new LocationModeClickListener(this));
        }

        Integer showSegmentSettings = ConfigReader.getMetaBoolean(this, "POPINFO_SHOW_SEGMENT_SETTINGS") == true ? 1 : 0;
        if (showSegmentSettings == 1) {
            this.setLayoutClickListener("popinfo_segment_settings_text_layout", "popinfo_segment_settings_layout", new ServiceSettingsClickListener(this));
        } else {
            LinearLayout segmentSettingsTextLayout = this.findViewByName("popinfo_segment_settings_text_layout");
            if (segmentSettingsTextLayout != null) {
                segmentSettingsTextLayout.setVisibility(View.GONE);
            }
        }

        // Always registered and counted to the segment section. So that section is hidden only
        // when neither this row nor an enabled segment row exists.
        this.setLayoutClickListener("popinfo_about_token_layout", "popinfo_segment_settings_layout", new DetailOpenClickListener(this));

        Integer showEventTrackingSettings = ConfigReader.getMetaBoolean(this, "POPINFO_SHOW_EVENT_TRACKING_SETTINGS") == true ? 1 : 0;
        if (showEventTrackingSettings == 1) {
            // A null section name means this row is never counted. When the setting is off, the
            // whole "popinfo_etc_layout" block is hidden directly.
            this.setLayoutClickListener("popinfo_event_tracking_enabled_layout", null, new EventTrackingClickListener(this));
        } else {
            LinearLayout etcLayout = this.findViewByName("popinfo_etc_layout");
            if (etcLayout != null) {
                etcLayout.setVisibility(View.GONE);
            }
        }

        // Every key was seeded earlier, so get never returns null here before it is unboxed.
        if (this.layoutCounts.get("popinfo_enabled_layout") == 0) {
            LinearLayout enabledLayout = this.findViewByName("popinfo_enabled_layout");
            if (enabledLayout != null) {
                enabledLayout.setVisibility(View.GONE);
            }
        }

        // An empty receive section also hides the device notification and heads-up rows that sit
        // beside it.
        if (this.layoutCounts.get("popinfo_receive_layout") == 0) {
            LinearLayout receiveLayout = this.findViewByName("popinfo_receive_layout");
            if (receiveLayout != null) {
                receiveLayout.setVisibility(View.GONE);
            }

            LinearLayout deviceNotificationLayout = this.findViewByName("popinfo_device_notificaiton_layout");
            if (deviceNotificationLayout != null) {
                deviceNotificationLayout.setVisibility(View.GONE);
            }

            LinearLayout headsupLayout = this.findViewByName("popinfo_headsup_persistence_enabled_layout");
            if (headsupLayout != null) {
                headsupLayout.setVisibility(View.GONE);
            }
        }

        if (this.layoutCounts.get("popinfo_location_layout") == 0) {
            LinearLayout locationLayout = this.findViewByName("popinfo_location_layout");
            if (locationLayout != null) {
                locationLayout.setVisibility(View.GONE);
            }
        }

        if (this.layoutCounts.get("popinfo_segment_settings_layout") == 0) {
            LinearLayout segmentSettingsLayout = this.findViewByName("popinfo_segment_settings_layout");
            if (segmentSettingsLayout != null) {
                segmentSettingsLayout.setVisibility(View.GONE);
            }

            LinearLayout aboutTokenLayout = this.findViewByName("popinfo_about_token_layout");
            if (aboutTokenLayout != null) {
                aboutTokenLayout.setVisibility(View.GONE);
            }
        }

        // Runs after the visibility pass, so rows that are hidden still get their enabled state
        // from the master flag.
        this.updatePopupSettings();
        boolean showOnLockscreen = PrefsStore.getBoolean2(this, "popinfo_show_on_lockscreen_enabled");
        CompoundButton showOnLockscreenCheckbox = this.findViewByName("popinfo_show_on_lockscreen_enabled_check");
        if (showOnLockscreenCheckbox != null) {
            showOnLockscreenCheckbox.setChecked(showOnLockscreen);
        }

        boolean popupEnabled = PrefsStore.getBoolean2(this, "popinfo_popup_enabled");
        CompoundButton popupCheckbox = this.findViewByName("popinfo_popup_enabled_check");
        if (popupCheckbox != null) {
            popupCheckbox.setChecked(popupEnabled);
        }

        boolean soundEnabled = PrefsStore.getBoolean2(this, "popinfo_sound_enabled");
        CompoundButton soundCheckbox = this.findViewByName("popinfo_sound_enabled_check");
        if (soundCheckbox != null) {
            soundCheckbox.setChecked(soundEnabled);
        }

        boolean vibrationEnabled = PrefsStore.getBoolean2(this, "popinfo_vibration_enabled");
        CompoundButton vibrationCheckbox = this.findViewByName("popinfo_vibration_enabled_check");
        if (vibrationCheckbox != null) {
            vibrationCheckbox.setChecked(vibrationEnabled);
        }

        // The heads-up state comes from DeviceHelper, not from a stored preference like the other
        // checkboxes.
        boolean headsupEnabled = DeviceHelper.isHeadsUpPersistenceEnabled(this);
        CompoundButton headsupCheckbox = this.findViewByName("popinfo_headsup_persistence_enabled_check");
        if (headsupCheckbox != null) {
            headsupCheckbox.setChecked(headsupEnabled);
        }

        this.updateLocationSettings();
        boolean eventTrackingEnabled = SensorSettings.isEventTrackingEnabled(this);
        CompoundButton eventTrackingCheckbox = this.findViewByName("popinfo_event_tracking_enabled_check");
        if (eventTrackingCheckbox != null) {
            eventTrackingCheckbox.setChecked(eventTrackingEnabled);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * keyList and labelList must be parallel lists in the same order. Only the first matching key
     * is removed, at the same index from both lists, and a key that is absent changes nothing.
     */
    public final void removeItem(String key, List<CharSequence> labelList, List<CharSequence> keyList) {
        int index = keyList.indexOf(key);
        if (index < 0) {
            return;
        }
        labelList.remove(index);
        keyList.remove(index);
    }

    /**
     * Static so that code holding only the activity can set a checkbox; a missing view is ignored.
     */
    public static void setCheckedById(PopinfoBaseSettings settings, String viewName, boolean isChecked) {
        CompoundButton checkbox = settings.findViewByName(viewName);
        if (checkbox == null) {
            return;
        }
        checkbox.setChecked(isChecked);
    }
}
