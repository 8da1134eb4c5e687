/*
 * Hands Expo the listener that sets up Places at application start.
 */
package expo.modules.googleplacesint

import android.content.Context

import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

class GooglePlacesIntPackage : Package {
  override fun createApplicationLifecycleListeners(context: Context): MutableList<ApplicationLifecycleListener> {
    // A new listener instance is built on each call.
    return mutableListOf(
      GooglePlacesIntApplicationLifecycleListener()
    )
  }
}
