// Stand-in for expo-modules-core's expo.modules.kotlin.views.ExpoView: the base of a module's native
// view, made by the host with the context and the app context.
package expo.modules.kotlin.views

import android.content.Context
import android.widget.LinearLayout
import expo.modules.kotlin.AppContext

open class ExpoView(context: Context, val appContext: AppContext) : LinearLayout(context)
