/*
 * Adds a save button to the SDK's profile form. The button is shown only in edit mode and is
 * enabled only after the profile has loaded, and never while a save is running.
 */
package com.tormelor.bakers.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tormelor.bakers.R;

import shared.core.feature.profile.edit.ProfileViewEditFragment;

/**
 * The Bakers profile form (fragment_profile_form): the member's fields in the Bakers widgets and,
 * in edit mode, a save button.
 */
public class ProfileFormFragment extends ProfileViewEditFragment {

    private View saveButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_form;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        saveButton = view.findViewById(R.id.profile_save_button);
        saveButton.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        // Stays disabled until onProfileLoaded, so a save cannot start before the member's data is
        // in the form.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChanges();
            }
        });
    }

    @Override
    protected void onProfileLoaded(com.tormelor.profile.core.model.Profile profile) {
        saveButton.setEnabled(true);
    }

    @Override
    protected void onSaving(boolean saving) {
        // Turned off during a save, so a second tap cannot start another one.
        saveButton.setEnabled(!saving);
    }
}
