package shared.core.feature.profile.edit;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tormelor.profile.R;
import com.tormelor.profile.core.model.Profile;

/**
 * Hosts a profile form ({@link #createProfileViewEditFragment()}); the intent's "view_mode"
 * extra ({@link Profile#VIEW} or {@link Profile#EDIT}, default VIEW) says whether the fields can
 * be edited. After a save the activity finishes with RESULT_OK.
 */
public abstract class ProfileViewEditActivity extends AppCompatActivity {

    public static final String EXTRA_VIEW_MODE = "view_mode";

    protected abstract ProfileViewEditFragment createProfileViewEditFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view_edit);
        if (savedInstanceState == null) {
            String mode = getIntent().getStringExtra(EXTRA_VIEW_MODE);
            ProfileViewEditFragment fragment = createProfileViewEditFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_VIEW_MODE, Profile.EDIT.equals(mode) ? Profile.EDIT : Profile.VIEW);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.profile_view_edit_container, fragment)
                    .commit();
        }
    }
}
