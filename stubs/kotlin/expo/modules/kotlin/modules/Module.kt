// Stand-in for expo-modules-core's expo.modules.kotlin.modules.Module: a native module; the host gives it
// its app context and reads its definition.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData
}
