/*
 * Profile editor screen whose edit form is the ProfileFormFragment placed into the shared edit
 * activity.
 */
package com.tormelor.bakers.profile;

import shared.core.feature.profile.edit.ProfileViewEditActivity;
import shared.core.feature.profile.edit.ProfileViewEditFragment;

public class ProfileEditActivity extends ProfileViewEditActivity {

    @Override
    protected ProfileViewEditFragment createProfileViewEditFragment() {
        return new ProfileFormFragment();
    }
}
