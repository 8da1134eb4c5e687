// Stand-in for expo-modules-core's expo.modules.kotlin.exception.CodedException: the error type a
// module rejects a Promise with.
package expo.modules.kotlin.exception

open class CodedException(message: String?) : Exception(message)
