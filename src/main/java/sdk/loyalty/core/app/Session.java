package sdk.loyalty.core.app;

import android.content.Context;
import android.text.TextUtils;

import sdk.base.core.common.TokenStore;

/**
 * The member's session: open once a sign-in has stored an access token (TokenStore).
 */
public final class Session {

    private Session() {
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(TokenStore.getAccessToken(context));
    }
}
