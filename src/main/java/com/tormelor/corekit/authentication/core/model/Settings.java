/*
 * Holds the settings object nested in an authentication response; its single flag comes from the
 * JSON key send_location_anonymously and is false when the key is absent.
 */
package com.tormelor.corekit.authentication.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("send_location_anonymously")
    @Expose
    private boolean sendLocationAnonymously;

    public boolean isSendLocationAnonymously() {
        return sendLocationAnonymously;
    }

    public void setSendLocationAnonymously(boolean sendLocationAnonymously) {
        this.sendLocationAnonymously = sendLocationAnonymously;
    }

}
