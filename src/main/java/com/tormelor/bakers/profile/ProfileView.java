package com.tormelor.bakers.profile;

import com.tormelor.profile.core.model.Avatar;
import com.tormelor.profile.core.model.Profile;

/**
 * The profile landing screen as its presenter sees it.
 */
public interface ProfileView {

    void showLoading();

    void showContent();

    void showError();

    /** The member's profile, with the field metadata. */
    void showProfile(Profile profile);

    /** The profile could not be loaded; reason is the message to show. */
    void showProfileNotAvailable(String reason);

    void onLoadFailed(String error);

    void onRefreshFailed(String error);

    void showUpdatedAvatar(Avatar avatar);

    void showUpdateAvatarFailed(String message);

    void showFacebookConnectError(String error);

    void showFacebookConnected();
}
