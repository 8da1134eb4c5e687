// Stand-in for the Facebook SDK's CallbackManager (the SDK is not served here): holds nothing,
// since the stand-in LoginButton answers at once that sign-in is unavailable.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
