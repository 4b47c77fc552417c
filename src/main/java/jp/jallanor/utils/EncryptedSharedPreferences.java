package jp.jallanor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme;
import androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme;
import androidx.security.crypto.MasterKey;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The sign-in credentials (tokens, their save times, the device id) in their own private
 * preference file, apart from the app's other settings, keys and values encrypted (Jetpack
 * security-crypto, under a master key in the Android keystore). Every value is a String and null
 * until stored. Kotlin reads and writes them as properties (accessToken = ...).
 */
public final class EncryptedSharedPreferences {
    private static final String FILE_NAME = "encrypted_file";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String REFRESH_TOKEN = "refreshToken";
    private static final String ACCESS_TOKEN_SAVED_TIME = "accessTokenSavedTime";
    private static final String REFRESH_TOKEN_SAVED_TIME = "refreshTokenSavedTime";
    private static final String DEVICE_ID = "deviceId";

    private final SharedPreferences preferences;

    public EncryptedSharedPreferences(Context context) {
        Context app = context.getApplicationContext();
        try {
            MasterKey masterKey = new MasterKey.Builder(app).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            preferences = androidx.security.crypto.EncryptedSharedPreferences.create(app, FILE_NAME, masterKey,
                    PrefKeyEncryptionScheme.AES256_SIV, PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, null);
    }

    public void setAccessToken(String value) {
        preferences.edit().putString(ACCESS_TOKEN, value).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(REFRESH_TOKEN, null);
    }

    public void setRefreshToken(String value) {
        preferences.edit().putString(REFRESH_TOKEN, value).apply();
    }

    public String getAccessTokenSavedTime() {
        return preferences.getString(ACCESS_TOKEN_SAVED_TIME, null);
    }

    public void setAccessTokenSavedTime(String value) {
        preferences.edit().putString(ACCESS_TOKEN_SAVED_TIME, value).apply();
    }

    public String getRefreshTokenSavedTime() {
        return preferences.getString(REFRESH_TOKEN_SAVED_TIME, null);
    }

    public void setRefreshTokenSavedTime(String value) {
        preferences.edit().putString(REFRESH_TOKEN_SAVED_TIME, value).apply();
    }

    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, null);
    }

    public void setDeviceId(String value) {
        preferences.edit().putString(DEVICE_ID, value).apply();
    }

    /**
     * Removes every stored credential (logout).
     */
    public void clearLoginData() {
        preferences.edit().clear().apply();
    }
}
