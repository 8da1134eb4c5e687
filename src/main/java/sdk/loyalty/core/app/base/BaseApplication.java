package sdk.loyalty.core.app.base;

import android.app.Application;
import android.util.Log;

import com.tormelor.bakers.R;
import com.tormelor.corekit.models.module.Controller;

import sdk.base.core.common.TokenStore;
import sdk.loyalty.core.app.AppState;

/**
 * The application of an app on the loyalty SDK: onCreate starts the SDK's API client
 * (Controller.initialize) with the API base URL string resource {@code api_base_url}; a request
 * whose token the server rejects ends the session.
 */
public abstract class BaseApplication extends Application {

    private static final String TAG = "BaseApplication";

    public abstract AppState.ServicesProvider getServicesProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        Controller.initialize(this, getString(R.string.api_base_url), getUserAgent(),
                () -> TokenStore.clear(this),
                message -> Log.w(TAG, "Request without a token: " + message),
                (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        AppState.setServicesProvider(getServicesProvider());
    }

    /** "<app name>/<version name> (Android <release>)". */
    protected String getUserAgent() {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "";
        }
        return getString(R.string.app_name) + "/" + version + " (Android " + android.os.Build.VERSION.RELEASE + ")";
    }
}
