/*
 * Loads the field metadata first and, only if that succeeds, the member. The member then gets the
 * metadata attached and is kept in profile, and every collected field view is bound with its
 * value, its matching metadata and the edit flag from the arguments. Field views are gathered
 * again each time a view is created, and loading then starts over. Saving reads each field's
 * reported change, sends a non-empty set through the same api and finishes the host activity.
 * Errors from any request go to an alert dialog while the activity is alive.
 */
package shared.core.feature.profile.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormelor.corekit.models.BaseModel;
import com.tormelor.corekit.models.module.Listener;
import com.tormelor.corekit.models.module.ListenerModel;
import com.tormelor.profile.core.api.ProfileApi;
import com.tormelor.profile.core.model.MemberAttributes;
import com.tormelor.profile.core.model.Metadata;
import com.tormelor.profile.core.model.Profile;
import com.tormelor.profile.ui.widgets.ProfileFieldView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shared.core.common.dialog.AlertDialogHelper;

/**
 * A profile form: its layout's {@link ProfileFieldView}s are filled from the member
 * (api/profile) and the field metadata (api/profile/describe), each through
 * initialize(value, metadata); {@link #saveChanges()} sends what their getDataChanges() report.
 */
public abstract class ProfileViewEditFragment extends Fragment {

    /**
     * One api instance per fragment, used both for loading and for saving.
     */
    private final ProfileApi api = new ProfileApi();
    private final List<ProfileFieldView> fieldViews = new ArrayList<>();
    /**
     * Null until both load requests succeed; saveChanges does nothing while it is null.
     */
    private Profile profile;

    @LayoutRes
    protected abstract int getLayoutId();

    /** Called when the fields are filled. */
    protected void onProfileLoaded(Profile profile) {
    }

    /** Called while a save is running (true) and when it ended (false). */
    protected void onSaving(boolean saving) {
    }

    /** True in {@link Profile#EDIT} mode. */
    public boolean isEditMode() {
        // Missing arguments or any mode other than EDIT, including a null mode, count as view
        // mode.
        return getArguments() != null
                && Profile.EDIT.equals(getArguments().getString(ProfileViewEditActivity.EXTRA_VIEW_MODE));
    }

    public Profile getProfile() {
        return profile;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing first drops views from an earlier layout when the fragment gets a new view, so
        // they are not bound or read twice.
        fieldViews.clear();
        collectFieldViews(view, fieldViews);
        load();
    }

    private static void collectFieldViews(View view, List<ProfileFieldView> result) {
        // The search is depth-first in child order, so fieldViews follows layout order; the
        // children of a ProfileFieldView are not searched.
        if (view instanceof ProfileFieldView) {
            result.add((ProfileFieldView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectFieldViews(group.getChildAt(i), result);
            }
        }
    }

    private void load() {
        api.getProfileMetadata(new ListenerModel<BaseModel<List<Metadata>>, List<Metadata>>() {
            @Override
            public void success(final List<Metadata> metadata) {
                api.getProfile(new Listener<Profile>() {
                    @Override
                    public void success(Profile loaded) {
                        // The view may have been destroyed while the requests ran; binding then
                        // would touch stale field views, so the result is dropped.
                        if (getView() == null) {
                            return;
                        }
                        // The metadata must be attached before bindFields, since findMetadata
                        // reads it from the profile.
                        loaded.setMetadata(metadata);
                        profile = loaded;
                        bindFields();
                        onProfileLoaded(loaded);
                    }

                    @Override
                    public void failure(String error) {
                        showError(error);
                    }
                });
            }

            @Override
            public void failure(String error) {
                showError(error);
            }
        });
    }

    private void bindFields() {
        for (ProfileFieldView fieldView : fieldViews) {
            Metadata metadata = findMetadata(fieldView.getFieldName());
            fieldView.setIsInEditMode(isEditMode());
            if (metadata != null) {
                fieldView.setMaxLength(metadata);
            }
            // A field without matching metadata still gets its value, with null metadata and no
            // max length set.
            fieldView.initialize(profile.getAsString(fieldView.getFieldName()), metadata);
        }
    }

    private Metadata findMetadata(String name) {
        for (Metadata metadata : profile.getMetadata()) {
            // Names match ignoring case and the first match wins, e.g. a field named email picks
            // up metadata named Email.
            if (metadata.getName().equalsIgnoreCase(name)) {
                return metadata;
            }
        }
        return null;
    }

    /** The changed fields, field name to new value. */
    public Map<String, Object> getChanges() {
        Map<String, Object> changes = new LinkedHashMap<>();
        for (ProfileFieldView fieldView : fieldViews) {
            // A null change means the field is unchanged and is left out. The LinkedHashMap keeps
            // layout order, and a repeated field name keeps its first position but takes the last
            // value.
            String change = fieldView.getDataChanges();
            if (change != null) {
                changes.put(fieldView.getFieldName(), change);
            }
        }
        return changes;
    }

    /**
     * Sends the changes; on success the activity finishes with RESULT_OK. Without changes it
     * finishes with RESULT_CANCELED.
     */
    public void saveChanges() {
        // Before the load finishes there is nothing to compare against, so the call is ignored and
        // the activity stays open.
        if (profile == null) {
            return;
        }
        Map<String, Object> changes = getChanges();
        if (changes.isEmpty()) {
            requireActivity().setResult(Activity.RESULT_CANCELED);
            requireActivity().finish();
            return;
        }
        // onSaving(true) is called before the request so a subclass can show progress; both
        // callbacks later call onSaving(false).
        onSaving(true);
        api.updateProfile(changes, new ListenerModel<BaseModel<MemberAttributes>, MemberAttributes>() {
            @Override
            public void success(MemberAttributes data) {
                if (getActivity() == null) {
                    return;
                }
                onSaving(false);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void failure(String error) {
                onSaving(false);
                showError(error);
            }
        });
    }

    private void showError(String error) {
        // No dialog is shown once the fragment is detached or its activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialogHelper.show(getActivity(), error);
        }
    }
}
