package sdk.base.core.common;

import android.content.Context;

import app.core.common.data.PreferencesEditor;
import app.corekit.sdk.setup.SdkInitializer;

/**
 * The signed-in member's tokens, kept in the default preferences under "access_token" and
 * "refresh_token". SessionInterceptor sends the access token as a bearer token.
 */
public final class TokenStore {

    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";

    private TokenStore() {
    }

    /**
     * Null when no member is signed in. Needs the SDK to be initialized (Controller.initialize).
     */
    public static String getAccessToken() {
        return getAccessToken(SdkInitializer.getContext());
    }

    public static String getAccessToken(Context context) {
        return new PreferencesEditor(context).getString(ACCESS_TOKEN_KEY, null);
    }

    public static void setTokens(Context context, String accessToken, String refreshToken) {
        PreferencesEditor preferences = new PreferencesEditor(context);
        preferences.putString(ACCESS_TOKEN_KEY, accessToken);
        preferences.putString(REFRESH_TOKEN_KEY, refreshToken);
        preferences.save();
    }

    public static void clear(Context context) {
        PreferencesEditor preferences = new PreferencesEditor(context);
        preferences.remove(ACCESS_TOKEN_KEY);
        preferences.remove(REFRESH_TOKEN_KEY);
        preferences.save();
    }
}
