/*
 * Shows the login screen. It gives its layout resource to the base activity, sets the status bar
 * to white and attaches click listeners to the skip and login buttons. It also registers an
 * activity-result launcher when it is constructed. Buttons are found through an id-to-view cache,
 * so each id is searched in the window only until it is found once.
 */
package jp.jallanor.features.login;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.callbacks.DispatchingCallback;
import app.clicks.ScreenClickListener;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.R$id;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.features.account.interest.InterestClickListener;

public final class LoginActivity extends BaseActivity {
    public static final int $stable = 0;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    public Integer layoutResId = Integer.valueOf(R.layout.activity_login);
    public final ActivityResultLauncher<Intent> loginLauncher;

    @Override
    public Integer getLayoutResId() {
        return this.layoutResId;
    }

    public LoginActivity() {
        // Registration has to happen during construction, before the activity reaches STARTED, or
        // the library throws. That is why the launcher is assigned here and can be final.
        this.loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DispatchingCallback(this, 13));
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().addFlags(Integer.MIN_VALUE);
        ((TextView) _$_findCachedViewById(R$id.skip_button)).setOnClickListener(new InterestClickListener(this, 7));
        ((TextView) _$_findCachedViewById(R$id.login_button)).setOnClickListener(new ScreenClickListener(this, 3));
    }

    /**
     * On a cache miss the delegate is searched and the result is stored only if it is non-null. An
     * id that is absent returns null and is searched again on every call, while a found view is
     * returned from the map on later calls.
     */
    public View _$_findCachedViewById(int i10) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i10));
        if (view == null) {
            View e10 = getDelegate().findViewById(i10);
            if (e10 != null) {
                map.put(Integer.valueOf(i10), e10);
                return e10;
            }
            return null;
        }
        return view;
    }
}
