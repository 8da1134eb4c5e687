package sdk.loyalty.core.navigation;

import android.content.Context;

/**
 * Intent actions of the app's screens, for screens opened by action rather than by class.
 *
 * <p>Scheme: an action is {@code <package name>.<NAME>}, the app's package name (its
 * applicationId, {@link Context#getPackageName()}) then a dot and the upper-case screen name,
 * e.g. {@code com.tormelor.bakers.CONTENT_PAGE}. The target activity declares that action in an
 * intent filter in the manifest (with category DEFAULT), so only this app's screens match it.
 */
public final class IntentActions {

    private IntentActions() {
    }

    /** The action for the screen NAME, e.g. build(context, "LOGIN"). */
    public static String build(Context context, String name) {
        return context.getPackageName() + "." + name;
    }
}
