package sdk.loyalty.core.app.base.tracking;

import androidx.annotation.StringRes;

/**
 * A screen (activity or fragment) that has a name for usage tracking.
 */
public interface TrackedScreen {

    /** The string resource holding this screen's tracking name. */
    @StringRes
    int getScreenName();
}
