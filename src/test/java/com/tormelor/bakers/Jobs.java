/*
 * Builds job parameters through reflection, and registers a package-manager match so that a VIEW
 * intent for a given URL resolves to an activity in Robolectric tests.
 */
package com.tormelor.bakers;

import android.app.job.JobParameters;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PersistableBundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;

/** Test support for job services: the parameters the scheduler would pass, a browser that can open links. */
public final class Jobs {

    private Jobs() {
    }

    /** Job parameters carrying these extras (built through JobParameters' hidden constructor). */
    public static JobParameters params(PersistableBundle extras) throws Exception {
        // Takes the first declared constructor, in reflection order, that has at least two
        // parameters and does not start with a Parcel.
        for (Constructor<?> constructor : JobParameters.class.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length < 2 || types[0] == android.os.Parcel.class) {
                continue;
            }
            // Every PersistableBundle parameter receives the extras, and primitive parameters get
            // zero or false; all other reference parameters stay null.
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == PersistableBundle.class) {
                    args[i] = extras;
                } else if (types[i] == int.class) {
                    args[i] = 0;
                } else if (types[i] == long.class) {
                    args[i] = 0L;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                }
            }
            // setAccessible lets a non-public constructor be called; reflective failures reach the
            // test through throws Exception.
            constructor.setAccessible(true);
            return (JobParameters) constructor.newInstance(args);
        }
        throw new IllegalStateException("no JobParameters constructor");
    }

    /** Makes a browser activity resolve links to this URL. */
    public static void installBrowserFor(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.BrowserActivity";
        // The match is registered for an ACTION_VIEW intent with this parsed URL, on the shadow of
        // the application's package manager.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }
}
