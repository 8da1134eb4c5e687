package loyalty.sdk.common.state;

import app.core.common.data.PreferencesEditor;
import app.corekit.sdk.setup.SdkInitializer;

/**
 * Whether the member must change the password: set from the sign-in answer
 * ({@code force_reset_password}), cleared once the password was changed. Kept in the default
 * preferences; needs the SDK to be initialized.
 */
public final class PasswordChangeFlag {

    static final String KEY = "password_change_required";

    private PasswordChangeFlag() {
    }

    public static void setRequired(boolean required) {
        PreferencesEditor preferences = new PreferencesEditor(SdkInitializer.getContext());
        preferences.putBoolean(KEY, required);
        preferences.save();
    }

    public static boolean isRequired() {
        return new PreferencesEditor(SdkInitializer.getContext()).getBoolean(KEY, false);
    }
}
