/*
 * Initializes the Places SDK with the new Places API enabled when the application starts, reading
 * the API key from the app's manifest metadata.
 */
package expo.modules.googleplacesint

import android.app.Application
import android.content.pm.PackageManager

import com.google.android.libraries.places.api.Places

import expo.modules.core.interfaces.ApplicationLifecycleListener

class GooglePlacesIntApplicationLifecycleListener: ApplicationLifecycleListener {
  override fun onCreate(application: Application?) {
    val ai = application?.packageManager?.getApplicationInfo(
      application.packageName,
      PackageManager.GET_META_DATA
    )
    val apiKey: String? = ai?.metaData?.getString("GOOGLE_API_KEY")
    // Initialization is skipped if the application is null; a missing key is passed on as null.
    application?.applicationContext?.let {
      Places.initializeWithNewPlacesApiEnabled(
        it,
        apiKey
      )
    }
  }
}
