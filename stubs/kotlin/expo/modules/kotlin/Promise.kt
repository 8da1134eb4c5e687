// Stand-in for expo-modules-core's expo.modules.kotlin.Promise: the host passes one to an async function
// and receives its result or error through it.
package expo.modules.kotlin

import expo.modules.kotlin.exception.CodedException

interface Promise {
  fun resolve(value: Any?)

  fun reject(exception: CodedException)
}
