// Stand-in for the Facebook SDK's LoginResult (the SDK is not served here); never produced,
// since the stand-in LoginButton always answers that sign-in is unavailable.
package com.facebook.login;

public class LoginResult {
}
