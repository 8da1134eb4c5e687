package shared.core.kit.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * A fragment for editing the profile from a landing screen; ProfileActivity creates it with its
 * context but never shows it.
 */
public class ProfileEditFragment extends Fragment {

    public ProfileEditFragment() {
    }

    public ProfileEditFragment(Context context) {
    }
}
