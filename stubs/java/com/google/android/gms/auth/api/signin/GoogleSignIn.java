// Stand-in for Google sign-in (play-services-auth; its server can't be had here): see
// GoogleSignInClient, whose sign-in always fails with "Google sign-in is unavailable".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
