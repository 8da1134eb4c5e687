// Stand-in for Google sign-in's account (play-services-auth; its server can't be had here); never
// produced, since the stand-in sign-in always fails.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
