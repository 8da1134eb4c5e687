/*
 * Fills the about page once, in onCreate. The app name is the application label from the package
 * manager. The version name is inserted into the about_version string. The text below comes from
 * getAboutText, which subclasses may override. The views are protected fields, so a subclass can
 * change them after super.onCreate.
 */
package sdk.loyalty.ui.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tormelor.bakers.R;

/**
 * The "About" page: the app's name (its label), its version name and the about text of
 * {@link #getAboutText()}.
 */
public abstract class BaseAboutAppActivity extends AppCompatActivity {

    protected TextView appNameTextView;
    protected TextView versionTextView;
    protected TextView descriptionTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        appNameTextView = findViewById(R.id.app_name_text_view);
        versionTextView = findViewById(R.id.version_text_view);
        descriptionTextView = findViewById(R.id.description_text_view);

        appNameTextView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // The version name is passed as the format argument of about_version; an empty name leaves
        // only the string's fixed text.
        versionTextView.setText(getString(R.string.about_version, getVersionName()));
        descriptionTextView.setText(getAboutText());
    }

    /** The text under the version. */
    protected String getAboutText() {
        // Called from onCreate, so an override runs before a subclass's own onCreate code that
        // follows super.onCreate.
        return getString(R.string.about_text);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so this happens only if that lookup fails; the
            // version is then empty.
            return "";
        }
    }
}
