/*
 * Runnable demo that performs the Expo host's start-up for the module under Robolectric and prints
 * each promise's outcome. main runs the class's single test through JUnitCore, prints any failure
 * traces to stderr and exits with the run's result. The test chains two calls: it searches for
 * bakeries near a point, takes the first prediction's placeId from the resolved list, and asks for
 * that place's details. Each call is followed by idling the main looper, so the search result is
 * in hand before the details call reads it.
 */
package expo.modules.googleplacesint.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import expo.modules.core.interfaces.ApplicationLifecycleListener;
import expo.modules.googleplacesint.GooglePlacesIntModule;
import expo.modules.googleplacesint.GooglePlacesIntPackage;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.Promise;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.modules.ModuleDefinitionData;

/**
 * The Expo plug-in's example, not a test: does the Expo host's part for GooglePlacesInt under Robolectric (the
 * Android host) and prints what each promise receives. Run:
 * {@code mvn -o -q test-compile exec:java -Dmain.class=expo.modules.googleplacesint.example.GooglePlacesIntExample}
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePlacesIntExample {
    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, which reads the property at that
        // point. false makes Robolectric instrument the Android jars itself rather than use
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(GooglePlacesIntExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Robolectric's main looper thread never ends; exit so that exec:java does not wait for it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        // Same start-up order as in the unit test: lifecycle listeners first, then the AppContext,
        // the definition and OnCreate.
        for (ApplicationLifecycleListener listener :
                new GooglePlacesIntPackage().createApplicationLifecycleListeners(application)) {
            listener.onCreate(application);
        }
        GooglePlacesIntModule module = new GooglePlacesIntModule();
        module.setAppContext(new AppContext(application));
        ModuleDefinitionData definition = module.definition();
        definition.runOnCreate();

        PrintingPromise search = new PrintingPromise("searchPlaces(\"bakery\", -33.8688, 151.2093)");
        definition.callAsyncFunction("searchPlaces", Arrays.asList("bakery", -33.8688, 151.2093), search);
        shadowOf(Looper.getMainLooper()).idle();

        // Assumes the search resolved with a non-empty list of maps. A rejection leaves value
        // null, so this line throws NullPointerException; an empty list throws
        // IndexOutOfBoundsException. Either way the test fails and main exits with 1.
        String placeId = (String) ((Map<?, ?>) ((List<?>) search.value).get(0)).get("placeId");
        PrintingPromise details = new PrintingPromise("getPlaceDetails(\"" + placeId + "\")");
        definition.callAsyncFunction("getPlaceDetails", Collections.singletonList(placeId), details);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints each outcome under the call's label. Only resolve stores the value, which run reads
     * to chain the second call.
     */
    private static final class PrintingPromise implements Promise {
        private final String call;
        Object value;

        PrintingPromise(String call) {
            this.call = call;
        }

        @Override
        public void resolve(Object value) {
            this.value = value;
            System.out.println(call + " resolved: " + value);
        }

        @Override
        public void reject(CodedException exception) {
            System.out.println(call + " rejected: " + exception);
        }
    }
}
