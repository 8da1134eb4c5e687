/*
 * An Expo view with no behavior of its own beyond ExpoView.
 */
package expo.modules.googleplacesint

import android.content.Context
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.views.ExpoView

class GooglePlacesIntView(context: Context, appContext: AppContext) : ExpoView(context, appContext)
