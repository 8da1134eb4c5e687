/*
 * Tests GooglePlacesIntModule through its ModuleDefinitionData, the way the Expo host calls it:
 * each test invokes an async function by name with a list of arguments and a Promise that records
 * what it receives. setUp repeats the host's start-up order before every test: the package's
 * lifecycle listeners get onCreate, then the module gets an AppContext, its definition is built
 * and its OnCreate hook runs. After each call the helper idles Robolectric's main looper, so work
 * the module posts there finishes before the assertions read the promise. The tests cover
 * prediction order, place coordinates, the session token's lifetime and the rejection of an
 * unknown id.
 */
package expo.modules.googleplacesint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import expo.modules.core.interfaces.ApplicationLifecycleListener;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.Promise;
import expo.modules.kotlin.exception.CodedException;
import expo.modules.kotlin.modules.ModuleDefinitionData;

/** Calls the module the way the Expo host does: through its definition, with a Promise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePlacesIntModuleTest {
    /**
     * Rebuilt in setUp before each test, along with the module, so session state from one test
     * never carries into the next.
     */
    private ModuleDefinitionData definition;
    private GooglePlacesIntModule module;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // The package's listeners are started as the host starts them at application launch,
        // before the module object exists.
        for (ApplicationLifecycleListener listener :
                new GooglePlacesIntPackage().createApplicationLifecycleListeners(application)) {
            listener.onCreate(application);
        }
        module = new GooglePlacesIntModule();
        module.setAppContext(new AppContext(application));
        definition = module.definition();
        definition.runOnCreate();
    }

    @Test
    public void searchPlacesResolvesMatchingPredictionsNearestFirst() {
        // The arguments are a query and a latitude and longitude to bias toward. The expected list
        // is ordered, so it checks the ranking as well as which places match: Surry Hills first,
        // Brisbane last.
        RecordingPromise promise = call("searchPlaces", "bakery", -33.87, 151.21);

        assertNull(promise.error);
        assertEquals(Arrays.asList(
                prediction("pl-surry-hills", "Crown Street Bakery", "410 Crown St, Surry Hills NSW 2010, Australia"),
                prediction("pl-parramatta", "Church Street Bakery", "150 Church St, Parramatta NSW 2150, Australia"),
                prediction("pl-brisbane-cbd", "Queen Street Bakery", "201 Queen St, Brisbane City QLD 4000, Australia")),
                promise.value);
    }

    @Test
    public void getPlaceDetailsResolvesLatLng() {
        RecordingPromise promise = call("getPlaceDetails", "pl-melbourne-cbd");

        assertNull(promise.error);
        // Boxed Doubles compare exactly, and HashMap equality needs the same keys. The module must
        // therefore resolve a map with exactly the keys lat and lng, holding exactly these two
        // double values.
        Map<String, Object> expected = new HashMap<>();
        expected.put("lat", -37.8162);
        expected.put("lng", 144.9680);
        assertEquals(expected, promise.value);
    }

    @Test
    public void searchAndDetailsShareOneSession() {
        // The promises are ignored here; only the module's token is checked. It must be set once a
        // search completes and cleared once details are fetched.
        call("searchPlaces", "bakery", -33.87, 151.21);
        assertNotNull(module.getSessionToken());
        call("getPlaceDetails", "pl-surry-hills");
        assertNull(module.getSessionToken());
    }

    @Test
    public void getPlaceDetailsOfUnknownIdRejects() {
        // pl-nowhere is an id with no place behind it. The rejection's message must name it, and
        // resolve must not have been called.
        RecordingPromise promise = call("getPlaceDetails", "pl-nowhere");

        assertNull(promise.value);
        assertNotNull(promise.error);
        assertTrue(promise.error.getMessage().contains("pl-nowhere"));
    }

    /**
     * Robolectric holds work posted to the main looper until the looper is idled, so without
     * idle() the promise could still be empty when the test reads it. Number arguments box to
     * Double, for example -33.87.
     */
    private RecordingPromise call(String function, Object... args) {
        RecordingPromise promise = new RecordingPromise();
        definition.callAsyncFunction(function, Arrays.asList(args), promise);
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    private static Map<String, String> prediction(String placeId, String primary, String secondary) {
        Map<String, String> map = new HashMap<>();
        map.put("placeId", placeId);
        map.put("fullText", primary + ", " + secondary);
        map.put("primaryText", primary);
        map.put("secondaryText", secondary);
        return map;
    }

    /**
     * Keeps whatever the module last resolved or rejected with; if both fields stay null, the call
     * never finished.
     */
    private static final class RecordingPromise implements Promise {
        Object value;
        CodedException error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(CodedException exception) {
            error = exception;
        }
    }
}
