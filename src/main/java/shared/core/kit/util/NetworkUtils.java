/*
 * Reports offline when the connectivity service is unavailable, when there is no active network,
 * or when the active one is not connected; only a connected active network counts as online.
 */
package shared.core.kit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** True when there is no connected network. */
    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
