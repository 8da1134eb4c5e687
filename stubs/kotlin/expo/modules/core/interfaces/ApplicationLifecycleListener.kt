// Stand-in for expo-modules-core's expo.modules.core.interfaces.ApplicationLifecycleListener: only the
// member this project calls. The host calls onCreate when the application starts.
package expo.modules.core.interfaces

import android.app.Application

interface ApplicationLifecycleListener {
  fun onCreate(application: Application?) {}
}
