// Stand-in for expo-modules-core's expo.modules.core.interfaces.Package (the Expo host is not served
// from Maven): only the member this project calls.
package expo.modules.core.interfaces

import android.content.Context

interface Package {
  fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> = emptyList()
}
