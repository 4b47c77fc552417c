/*
 * Opens the segment view through PopinfoHelper when the row is clicked, using the settings screen
 * as the context; the clicked view is ignored.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.core.PopinfoHelper;

  public class ServiceSettingsClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public ServiceSettingsClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      PopinfoHelper.openSegmentView(settings);

    }

  }
