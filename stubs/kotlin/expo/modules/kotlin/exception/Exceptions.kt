// Stand-in for expo-modules-core's expo.modules.kotlin.exception.Exceptions: only the exception this
// project throws.
package expo.modules.kotlin.exception

class Exceptions {
  class ReactContextLost : CodedException("The react context has been lost")
}
