// Stand-in for expo-modules-core's expo.modules.kotlin.AppContext: the host's context given to modules
// and views; only the member this project calls.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
