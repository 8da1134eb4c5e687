/*
 * Requests the profile only after the metadata request succeeds, and attaches the metadata to the
 * profile before the view gets it. A failure of either request ends in loadFailed, where the
 * refresh flag chooses between reporting a refresh error and showing the full not-available state.
 * One ProfileApi is created on first use and shared by loading and the avatar upload.
 */
package com.tormelor.bakers.profile;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.profile.core.api.ProfileApi;
import com.tormelor.profile.core.model.Avatar;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.core.model.Profile;

import java.util.List;

import lib.core.ui.mvp.base.BasePresenter;
import shared.core.kit.util.upload.FilePart;

/**
 * Loads the field metadata (api/profile/describe), then the member (api/profile), and shows them
 * as one Profile; uploads a new avatar.
 */
public class ProfilePresenter extends BasePresenter<ProfileView> {

    private ProfileApi api;

    /**
     * Created on the first call and reused by every later one.
     */
    private ProfileApi api() {
        if (api == null) {
            api = new ProfileApi();
        }
        return api;
    }

    @Override
    public void onViewReady() {
        getView().showLoading();
        // false marks this as a first load, so a failure replaces the screen with the
        // not-available state.
        load(false);
    }

    /** Loads the profile again (after an edit) without the loading view. */
    public void refreshData() {
        load(true);
    }

    private void load(final boolean refresh) {
        api().getProfileMetadata(new ListenerModel<BaseModel<List<Metadata>>, List<Metadata>>() {
            @Override
            public void success(final List<Metadata> metadata) {
                // Nested so the profile is fetched only once the metadata is in hand; if the
                // metadata request fails, this request is never made.
                api().getProfile(new Listener<Profile>() {
                    @Override
                    public void success(Profile profile) {
                        // Both requests finish asynchronously, so the view is checked here and in
                        // loadFailed before it is used.
                        if (!isViewAttached()) {
                            return;
                        }
                        profile.setMetadata(metadata);
                        getView().showProfile(profile);
                        getView().showContent();
                    }

                    @Override
                    public void failure(String error) {
                        loadFailed(refresh, error);
                    }
                });
            }

            @Override
            public void failure(String error) {
                loadFailed(refresh, error);
            }
        });
    }

    private void loadFailed(boolean refresh, String error) {
        if (!isViewAttached()) {
            return;
        }
        // A failed refresh keeps the profile already shown and only reports the error; a failed
        // first load also shows the not-available state.
        if (refresh) {
            getView().onRefreshFailed(error);
        } else {
            getView().onLoadFailed(error);
            getView().showProfileNotAvailable(error);
        }
    }

    public void updateAvatar(FilePart file) {
        api().updateAvatar(file, new ListenerModel<BaseModel<Avatar>, Avatar>() {
            @Override
            public void success(Avatar avatar) {
                // Results that arrive after the view detaches are dropped.
                if (isViewAttached()) {
                    getView().showUpdatedAvatar(avatar);
                }
            }

            @Override
            public void failure(String error) {
                if (isViewAttached()) {
                    getView().showUpdateAvatarFailed(error);
                }
            }
        });
    }
}
